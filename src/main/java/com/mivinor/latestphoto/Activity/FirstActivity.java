/*
 * Shows one category's images four at a time, with numbered page buttons, prev/next arrows, and
 * rotating banner and interstitial ads. onCreate reads the category name from the intent, fetches
 * the total image count, builds one button per four images, loads page 1 synchronously through
 * loadList, and starts loadUrls to fetch the category's full URL list in the background into
 * Store.IMAGES. Page buttons and the arrows share n and pageId, clear the four imag fields and
 * call loadList again. Tapping a slot hands its id and URL to SecondActivity through Store and
 * intent extras. Taps are counted in Store.totalClick, which loadAds turns into interstitials,
 * while IsAdVisible and setADsFlag rotate the two banners on a timer that restarts itself.
 */
package com.mivinor.latestphoto.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mivinor.latestphoto.R;
import com.mivinor.latestphoto.application;
import com.mivinor.latestphoto.apputility.ConnectionDetector;
import com.mivinor.latestphoto.constants.Store;
import com.mivinor.latestphoto.constants.Urls;
import com.mivinor.latestphoto.httprequest.JSONParser;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four image slots, both arrows and the download button;
 * onClick tells them apart by view id.
 */
public class FirstActivity extends ListActivity implements View.OnClickListener {


    /**
     * Data for the four grid slots, filled by loadList and read by onClick: idN comes from the
     * JSON key "count", nameN from "name" and imagN is the image URL passed to the image loader.
     */
    String id1, name1, imag1;
    String id2, name2, imag2;
    String id3, name3, imag3;
    String id4, name4, imag4;

    private TextView tvTitle;

    /**
     * A frame gets the placeholder background when its slot has no image on the current page.
     */
    FrameLayout frame1, frame2, frame3, frame4;

    /**
     * barN is the loading indicator that imgLoad shows while the matching imageN downloads.
     */
    private ImageView image1, image2, image3, image4, bar1, bar2, bar3, bar4;
    /**
     * All three rows are hidden together when the server answers with a non-success flag.
     */
    private LinearLayout ln1, ln2, ln3;
    private ImageButton ibPrev, ibNext, ibDownloadManager;

    ListAdapter adapter;


    /**
     * Set by Btnfooter; also the upper bound the Next arrow stops at.
     */
    private int noOfBtns;
    private Button[] btns;

    String pageUrl, categoryName;
    String[] imageArray;

    /**
     * n is the current 1-based page used by the arrows; it stays 0 until a page button or Next
     * sets it, so Prev does nothing before that.
     */
    int j, n, i, butt;

    String pageId;


    JSONParser jParser = new JSONParser();
    /**
     * Stays 0 when the count request fails, which makes Btnfooter create no page buttons.
     */
    public int TOTAL_LIST_ITEMS;
    /**
     * Btnfooter divides the total by this, while loadList fills at most four slots whatever the
     * server returns.
     */
    public int NUM_ITEMS_PAGE = 4;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION_CODE = 23;

    /**
     * Holds the array of the page last loaded by loadList; loadUrls uses a local of the same name
     * instead.
     */
    JSONArray image = null;

    /**
     * Endpoint that answers with the "total" image count for a category name.
     */
    private static String url_all_category = Urls.url_allimage_category;

    private static final String TAG_SUCCESS = "success";
    /**
     * Key of the result array in both the page response and the URL-list response.
     */
    private static final String TAG_PRODUCTS = "final";
    static String TAG_ID = "count";
    static String TAG_IMAGE = "screenshot";
    static String TAG_NAME = "name";
    static String TAG_COUNT = "count";
    static String TAG_PID = "parent_id";
    static String ID = "id";
    static String TAG_DOWNLOAD = "download";
    static String TAG_LIKE = "like";

    /**
     * Set once in onCreate and decides between loading data and showing the offline dialog.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";


    /**
     * Only startAppAd.onResume is called on this object; banners go through startAppBanner.
     */
    private StartAppAd startAppAd = null;
    private StartAppNativeAd startAppNativeAd = null;
    Banner startAppBanner;


    private static InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The SDK is set up before the layout with the StartApp banner is inflated; splash and
        // automatic interstitials are turned off so interstitials come through loadAds instead.
        StartAppSDK.init(this, getString(R.string.startappads_app_id), true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();

        setContentView(R.layout.activity_first);
        Window window = getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        // Without a category name there is nothing to load: finish() only schedules the close,
        // so onCreate returns here.
        Bundle bundle = getIntent().getExtras();
        categoryName = bundle == null ? null : bundle.getString("sub_cat_name");
        if (categoryName == null) {
            finish();
            return;
        }


        tvTitle = (TextView) findViewById(R.id.tvCatgName1);
        tvTitle.setText(categoryName);

        frame1 = (FrameLayout) findViewById(R.id.fl1);
        frame2 = (FrameLayout) findViewById(R.id.fl2);
        frame3 = (FrameLayout) findViewById(R.id.fl3);
        frame4 = (FrameLayout) findViewById(R.id.fl4);

        image1 = (ImageView) findViewById(R.id.imageView1);
        image2 = (ImageView) findViewById(R.id.imageView2);
        image3 = (ImageView) findViewById(R.id.imageView3);
        image4 = (ImageView) findViewById(R.id.imageView4);

        bar1 = (ImageView) findViewById(R.id.loading1);
        bar2 = (ImageView) findViewById(R.id.loading2);
        bar3 = (ImageView) findViewById(R.id.loading3);
        bar4 = (ImageView) findViewById(R.id.loading4);


        ln1 = (LinearLayout) findViewById(R.id.ln1); //(Linearlayout)
        ln2 = (LinearLayout) findViewById(R.id.ln2); //(Linearlayout)
        ln3 = (LinearLayout) findViewById(R.id.lnlyt3); //(Linearlayout)


        ibDownloadManager = (ImageButton) findViewById(R.id.ibDownloadFileManager);
        ibPrev = (ImageButton) findViewById(R.id.ibPrevMain);
        ibNext = (ImageButton) findViewById(R.id.ibNextMain);


        startAppAd = new StartAppAd(this);
        startAppNativeAd = new StartAppNativeAd(this);
        // Both banners start hidden or pending; IsAdVisible then picks which one is shown and
        // starts the rotation timer.
        startAppBanner = (Banner) findViewById(R.id.startAppBanner);
        startAppBanner.hideBanner();
        mAdView = (AdView) findViewById(R.id.ad_view);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        IsAdVisible(HomeActivity.appAd.getAppAdsAdmob());

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        ibDownloadManager.setOnClickListener(this);
        ibPrev.setOnClickListener(this);
        ibNext.setOnClickListener(this);


        // permitAll lifts StrictMode's network-on-main-thread check, which the synchronous
        // makeHttpRequest calls in onCreate and loadList rely on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        cd = new ConnectionDetector(FirstActivity.this);

        // Connectivity is checked once here; nothing later re-checks it before the page loads.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            // Building Parameters
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            // name
            params1.add(new BasicNameValuePair("name", categoryName));

            // getting JSON string from URL
            JSONObject json1 = jParser.makeHttpRequest(url_all_category, "GET", params1);
            // A null response or a missing "total" throws into the empty catch, leaving
            // TOTAL_LIST_ITEMS at 0 and Store.total unchanged.
            try {

                // total count
                TOTAL_LIST_ITEMS = json1.getInt("total");
                Store.total = TOTAL_LIST_ITEMS;

            } catch (Exception ignored) {

            }

            // Order matters: Btnfooter creates btns, which CheckBtnBackGroud indexes, and loadList
            // fills page 1 before its button is highlighted.
            Btnfooter(); //call for button image
            loadList();
            CheckBtnBackGroud(0);
            // Runs in the background after page 1 is on screen; its result only reaches
            // Store.IMAGES, not the visible slots.
            new loadUrls().execute();
        } else {
            // Not cancelable, so the user must pick OK or Setting.
            AlertDialog.Builder builder = new AlertDialog.Builder(FirstActivity.this);

            builder.setTitle("No Network Connection");
            builder.setMessage(msg);
            builder.setCancelable(false);
            // ok
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK sends the user to the home screen and closes this activity.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                    finish();
                }
            });
            //setting
            builder.setNegativeButton("Setting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Settings are opened and the count and page 1 are requested again straight
                    // away, without waiting for the user to return; loadUrls is not started on
                    // this path.
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    // Building Parameters
                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();

                    // name=categoryName
                    params1.add(new BasicNameValuePair("name", categoryName));

                    // getting JSON string from URL
                    JSONObject json1 = jParser.makeHttpRequest(url_all_category, "GET", params1);
                    try {
                        // total count
                        TOTAL_LIST_ITEMS = json1.getInt("total");
                        Store.total = TOTAL_LIST_ITEMS;
                    } catch (Exception ignored) {
                    }
                    // Same order as the connected path, for the same reason.
                    Btnfooter(); //call for button
                    loadList();
                    CheckBtnBackGroud(0);
                }
            });
            builder.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Activity.onTouchEvent only receives touches no child view consumed, so this counts taps
        // on empty areas; each finger lift adds one to the shared counter.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                Store.totalClick = Store.totalClick + 1;
                loadAds();
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Shown when the page request returns null; OK opens HomeActivity on top without finishing
     * this screen.
     */
    protected void errorMessage() {
        AlertDialog alertDialog = new AlertDialog.Builder(FirstActivity.this).create();
        alertDialog.setTitle("Info..");
        alertDialog.setMessage("The server not responding. Please try again later after one hour..!!!");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
            }
        });
        alertDialog.show();
    }

    /**
     * Example: 10 items with 4 per page gives 10 % 4 = 2, so val becomes 1 and noOfBtns = 10 / 4 +
     * 1 = 3; 8 items give exactly 2 buttons, and 0 items give none.
     */
    private void Btnfooter() {
        // one page button per NUM_ITEMS_PAGE items
        int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        val = val == 0 ? 0 : 1;
        noOfBtns = TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
        LinearLayout ll = (LinearLayout) findViewById(R.id.btnLay);

        // btns is replaced each call, but the buttons added to btnLay before are not removed.
        btns = new Button[noOfBtns];

        for (int i = 0; i < noOfBtns; i++) {

            btns[i] = new Button(this);
            btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
            btns[i].setText("   " + (i + 1) + "   ");

            // Fixed width of 80 pixels, with height wrapping the label.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.addView(btns[i], params);


            // A final copy of the loop index, so each listener keeps its own page.
            final int j = i;
            btns[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Page ids sent to the server are 1-based. n and pageId hold the same page, so
                    // prev/next continue from the clicked page.
                    pageId = String.valueOf(j + 1);
                    n = Integer.parseInt(pageId);

                    // The fields are cleared so that a slot the new page does not fill ends up
                    // with the placeholder and stops taking clicks after loadList.
                    imag1 = "";
                    imag2 = "";
                    imag3 = "";
                    imag4 = "";
                    loadList();
                    CheckBtnBackGroud(j);
                    Store.totalClick = Store.totalClick + 1;
                    loadAds();
                }
            });
        }
    }

    /**
     * Highlights the button at index and resets the rest; an index outside 0..noOfBtns-1 leaves
     * every button plain, and with no buttons the loop does nothing.
     */
    protected void CheckBtnBackGroud(int index) {

        for (int i = 0; i < noOfBtns; i++) {
            if (i == index) {

                // btns[index] is btns[i] here, since this branch runs only when i equals index.
                btns[index].setBackgroundDrawable(getResources().getDrawable(R.drawable.b14box));
                btns[i].setTextColor(getResources().getColor(android.R.color.white));

            } else {

                btns[i].setBackgroundColor(getResources().getColor(android.R.color.transparent));
                btns[i].setTextColor(getResources().getColor(android.R.color.black));
            }
        }
    }

    /**
     * Fetches one page of up to four images on the calling thread. The page defaults to "1" while
     * pageId is null.
     */
    protected void loadList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // onCreate and the offline Setting path reach here with pageId still null, so they load
        // page 1.
        if (pageId == null) {
            pageId = String.valueOf(1);
        }

        // The query is assembled by hand, so params stays empty and the name is encoded here.
        pageUrl = "http://photos.example/android_app_2017/script/image_pagination_common.php?name="
                + Uri.encode(categoryName) + "&id=" + pageId; // for url

        // Blocks the calling thread, which is the main thread for every caller in this class.
        JSONObject json = jParser.makeHttpRequest(pageUrl,
                "GET", params); //images

        try {

            // A null response shows the server error dialog; a non-success flag hides the rows and
            // shows a toast.
            if (json != null) {

                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {
                    image = json.getJSONArray(TAG_PRODUCTS);
                    List items = new ArrayList();

                    // The array is copied into a list so the slot loop can test each entry's type.
                    for (int i = 0; i < image.length(); i++)
                        items.add(image.get(i));

                    // Every slot and indicator is hidden first; imgLoad makes a slot visible again
                    // only when an entry fills it.
                    bar1.setVisibility(View.GONE);
                    bar2.setVisibility(View.GONE);
                    bar3.setVisibility(View.GONE);
                    bar4.setVisibility(View.GONE);
                    image1.setVisibility(View.GONE);
                    image2.setVisibility(View.GONE);
                    image3.setVisibility(View.GONE);
                    image4.setVisibility(View.GONE);

                    // Entries after the fourth are ignored; with fewer than four, the remaining
                    // slots stay hidden.
                    for (int k = 0; k < items.size(); k++) {

                        if (k == 0) {
                            // Entries that are not JSON objects leave their slot hidden and keep
                            // its previous field values.
                            if (items.get(0) instanceof JSONObject) {
                                JSONObject f = (JSONObject) items.get(0);
                                id1 = f.getString(TAG_ID);
                                imag1 = f.getString(TAG_IMAGE);
                                name1 = f.getString(TAG_NAME);
                                imgLoad(bar1, imag1, image1, frame1);
                            }
                        } else if (k == 1) {
                            if (items.get(1) instanceof JSONObject) {

                                JSONObject f = (JSONObject) items.get(1);
                                id2 = f.getString(TAG_ID);
                                imag2 = f.getString(TAG_IMAGE);
                                name2 = f.getString(TAG_NAME);
                                imgLoad(bar2, imag2, image2, frame2);
                            }
                        } else if (k == 2) {
                            if (items.get(2) instanceof JSONObject) {

                                JSONObject f = (JSONObject) items.get(2);
                                id3 = f.getString(TAG_ID);
                                imag3 = f.getString(TAG_IMAGE);
                                name3 = f.getString(TAG_NAME);
                                imgLoad(bar3, imag3, image3, frame3);
                            }
                        } else if (k == 3) {
                            if (items.get(3) instanceof JSONObject) {

                                JSONObject f = (JSONObject) items.get(3);
                                id4 = f.getString(TAG_ID);
                                imag4 = f.getString(TAG_IMAGE);
                                name4 = f.getString(TAG_NAME);
                                imgLoad(bar4, imag4, image4, frame4);
                            }
                        }
                    }


                } else {
                    // hide the layouts
                    ln1.setVisibility(View.GONE); //(Linearlayout)
                    ln2.setVisibility(View.GONE); //(Linearlayout)
                    ln3.setVisibility(View.GONE); //(Linearlayout)

                    //Toast when data not available
                    Toast.makeText(getApplicationContext(), "Data not found!!!", Toast.LENGTH_SHORT).show();

                }
            } else errorMessage();
        } catch (Exception ignored) {

        }
        // Runs even after the error paths; on the first load the imag fields are still null rather
        // than "", so every slot keeps this activity as its listener.
        if (imag1 == "") {
            image1.setClickable(false);
            frame1.setBackgroundResource(R.drawable.backpng);
        } else {
            image1.setOnClickListener(this);
        }
        if (imag2 == "") {

            image2.setClickable(false);
            frame2.setBackgroundResource(R.drawable.backpng);
        } else {
            image2.setOnClickListener(this);

        }
        if (imag3 == "") {
            image3.setClickable(false);
            frame3.setBackgroundResource(R.drawable.backpng);
        } else {
            image3.setOnClickListener(this);

        }
        if (imag4 == "") {
            image4.setClickable(false);
            frame4.setBackgroundResource(R.drawable.backpng);
        } else {
            image4.setOnClickListener(this);

        }
    }


    /**
     * Makes the slot visible and starts an asynchronous download; the listener toggles bar while
     * it runs, so bar must be the indicator that belongs to image.
     */
    public void imgLoad(final ImageView bar, String imgurl, final ImageView image, FrameLayout frame) {
        image.setVisibility(View.VISIBLE);

        // The shared ImageLoader is initialised with a default configuration on every call, before
        // displayImage uses it.
        ImageLoaderConfiguration config1 = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config1);
        // An empty URL shows backpng and a failed load shows splash_screen; the view is cleared
        // first so the previous page's picture is not left during the 300 ms fade-in.
        ImageLoader.getInstance().displayImage(imgurl, image, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.backpng)
                .showImageOnFail(R.drawable.splash_screen)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                bar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                // Failure types without a case here, such as IO errors, leave message null for the
                // toast.
                String message = null;
                switch (failReason.getType()) {
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                    default:
                        break;
                }
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
                bar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                bar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Background Async Task to load all image URLs by making HTTP Request
     */
    class loadUrls extends AsyncTask<String, String, String> {
        /**
         * Fetches every image URL of the category as a list of strings; views are only changed
         * through runOnUiThread.
         */
        @Override
        protected String doInBackground(String... args) {


            // getting JSON string from URL

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Unlike loadList, the category name goes through the parser's parameter list.
            params.add(new BasicNameValuePair("name", categoryName));
            // Locals, not the fields that loadList uses on the main thread at the same time.
            String listUrl = "http://photos.example/android_app_2017/script/image_url_common.php";
            JSONObject json = jParser.makeHttpRequest(listUrl, "GET", params); //url
            try {

                if (json != null) {

                    int success = json.getInt(TAG_SUCCESS);
                    List imgarr = new ArrayList();

                    if (success == 1) {
                        // A local array, so the field used by loadList is not overwritten from
                        // this thread.
                        JSONArray image = json.getJSONArray(TAG_PRODUCTS);

                        for (int i = 0; i < image.length(); i++) {
                            imgarr.add(image.getString(i));
                        }
                        // convert arraylist to String array
                        imageArray = (String[]) imgarr.toArray(new String[imgarr.size()]);

                    } else {
                        // Views, toasts and dialogs are only touched on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // hide the layouts
                                ln1.setVisibility(View.GONE); //(Linearlayout)
                                ln2.setVisibility(View.GONE); //(Linearlayout)
                                ln3.setVisibility(View.GONE); //(Linearlayout)

                                //Toast when data not available
                                Toast.makeText(getApplicationContext(), "Data not found!!!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        errorMessage();
                    }
                });

            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Toast when data not available
                        Toast.makeText(getApplicationContext(), "Data not found!!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Runs on every path, so after a failed first fetch Store.IMAGES is set to null.
            Store.IMAGES = imageArray;

            return null;
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            // Each slot counts the tap, then passes its id both through Store and as the "image"
            // extra; Store.url carries the slot's image URL.
            case R.id.imageView1: {
                Store.totalClick = Store.totalClick + 1;
                loadAds();
                // The category name is forwarded so SecondActivity receives the same
                // "sub_cat_name" extra this screen read.
                Intent i1 = new Intent(FirstActivity.this, SecondActivity.class); //product image list
                Store.url = imag1;
                Store.id = id1;
                i1.putExtra("image", id1);
                i1.putExtra("sub_cat_name", categoryName);

                startActivity(i1);
                break;
            }

            case R.id.imageView2: {
                Store.totalClick = Store.totalClick + 1;
                loadAds();

                Intent i2 = new Intent(FirstActivity.this, SecondActivity.class); //product image list
                Store.url = imag2;
                Store.id = id2;
                i2.putExtra("image", id2);
                i2.putExtra("sub_cat_name", categoryName);

                startActivity(i2);
                break;
            }
            case R.id.imageView3: {
                Store.totalClick = Store.totalClick + 1;
                loadAds();

                Intent i3 = new Intent(FirstActivity.this, SecondActivity.class); //product image list
                Store.url = imag3;
                Store.id = id3;
                i3.putExtra("image", id3);
                i3.putExtra("sub_cat_name", categoryName);

                startActivity(i3);
                break;
            }
            case R.id.imageView4: {
                Store.totalClick = Store.totalClick + 1;
                loadAds();

                Intent i4 = new Intent(FirstActivity.this, SecondActivity.class); //product image list
                Store.url = imag4;
                Store.id = id4;
                i4.putExtra("image", id4);
                i4.putExtra("sub_cat_name", categoryName);

                startActivity(i4);

                break;
            }

            // Prev only acts from page 2 upward; reaching page 1 makes the arrow unclickable.
            case R.id.ibPrevMain:
                Store.totalClick = Store.totalClick + 1;
                loadAds();

                // Example: with n = 3, Prev sets n = 2, loads page "2" and highlights button index
                // 1.
                if (n > 1) {
                    n--;
                    if (n == 1) {
                        ibPrev.setClickable(false);
                    }
                    if (n <= noOfBtns) {
                        ibNext.setClickable(true);
                    }

                    pageId = String.valueOf(n);
                    imag1 = "";
                    imag2 = "";
                    imag3 = "";
                    imag4 = "";

                    loadList();
                    CheckBtnBackGroud(n - 1);
                }

                break;

            // Example with 3 buttons and n = 0: n becomes 1, then 2, page "2" loads and button
            // index 1 is highlighted; a second Next moves to 3 and makes Next unclickable.
            case R.id.ibNextMain:
                Store.totalClick = Store.totalClick + 1;
                loadAds();

                // Treats "no page chosen yet" as page 1, so the first Next goes to page 2.
                if (n == 0) {
                    n = 1;
                }
                if (n < noOfBtns) {
                    n++;
                    if (n >= 1) {
                        ibPrev.setClickable(true);
                    }
                    if (n == noOfBtns) {
                        ibNext.setClickable(false);
                    }

                    pageId = String.valueOf(n);
                    imag1 = "";
                    imag2 = "";
                    imag3 = "";
                    imag4 = "";

                    loadList();
                    CheckBtnBackGroud(n - 1);

                }
                break;
            // With read permission granted the download screen opens at once; otherwise the
            // permission request is raised and the screen is still opened right after, before the
            // user answers.
            case R.id.ibDownloadFileManager:
                Store.totalClick = Store.totalClick + 1;
                loadAds();
                if (isReadStorageAllowed()) {

                    Intent intent = new Intent(FirstActivity.this, DownloadImageActivity.class);
                    startActivity(intent);
                    return;
                }
                // Checked again here, and it reaches this point only when the first check failed,
                // because the granted path returns.
                if (!isReadStorageAllowed()) {
                    //If the app has not the permission then asking for the permission
                    requestStoragePermission();
                    Intent intent = new Intent(FirstActivity.this, DownloadImageActivity.class);
                    startActivity(intent);

                }
                break;
        }
    }


    /**
     * Checks only READ_EXTERNAL_STORAGE, although the request below asks for write permission as
     * well.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private boolean requestStoragePermission() {

        // The rationale result is not used; the request is made in every case and the method
        // returns false.
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        return false;
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0) {
            // Only the first grant result, the read permission, is read.
            int result = grantResults[0];
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner timer reschedules itself and holds this screen, so it ends with the screen.
        if (waitTimer != null) {
            waitTimer.cancel();
        }
    }


    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs.
     */
    public void BackToMainCateg(View view) {
        // Let's finish Activity (go back)
        onBackPressed();
    }


    /**
     * Shows an interstitial when the shared click counter reaches the configured click count,
     * then resets the counter. With a count of 5, the fifth counted tap triggers it.
     * interstitialcount picks the network: 0 for AdMob, 1 for StartApp.
     */
    public void loadAds() {
        // Runs on every counted tap; nothing happens until the counter reaches the click count
        // from HomeActivity.appAd.
        Log.e("Constraints", "loadAds: ");
        if (HomeActivity.appAd != null) {
            if (Store.totalClick >= HomeActivity.appAd.getAppAdsClickTime()) {
                Log.e("Constraints", "loadAds: " + Store.totalClick);
                // Any interstitialcount other than 0 or 1 resets it to 0 without showing an ad,
                // but the click counter is still cleared.
                if (HomeActivity.interstitialcount == 0) {
                    IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsAdmob());
                } else if (HomeActivity.interstitialcount == 1) {
                    IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsStartapp());
                } else {
                    HomeActivity.interstitialcount = 0;
                }
                // Reset whenever the threshold was reached, whether or not an ad was shown.
                Store.totalClick = 0;
            }
        }
    }

    /**
     * A key of 1 means the chosen network is enabled; each shown ad alternates the counter between
     * the AdMob and StartApp loaders in application.
     */
    private void IsAdInterstitialsVisible(int interstitialAdKey) {
        Log.e("Constraints", "IsAdInterstitialsVisible: ");

        if (interstitialAdKey == 1) {

            if (HomeActivity.interstitialcount == 0) {
                new application().intersitialAdsLoad(this);
                HomeActivity.interstitialcount++;
            } else if (HomeActivity.interstitialcount == 1) {
                new application().startappAdsLoad(this);
                HomeActivity.interstitialcount = 0;
            }

        } else {
            // Disabled network: the counter is advanced and the other network's flag is tried.
            // Example: AdMob 0, StartApp 1, counter 0 gives counter 1, then StartApp's flag 1
            // shows a StartApp ad and sets the counter back to 0; with both flags 0 nothing is
            // shown.
            if (HomeActivity.appAd.getAppAdsAdmob() != 0 || HomeActivity.appAd.getAppAdsStartapp() != 0) {

                HomeActivity.interstitialcount++;
                if (HomeActivity.interstitialcount == 0) {
                    IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsAdmob());
                } else if (HomeActivity.interstitialcount == 1) {
                    IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsStartapp());
                } else {
                    HomeActivity.interstitialcount = 0;
                    IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsAdmob());
                }
            }
        }


    }

    CountDownTimer waitTimer;

    /**
     * Starts the banner rotation timer only when HomeActivity has ad settings loaded; each call
     * replaces waitTimer, and onDestroy cancels only the latest one.
     */
    private void setADsFlag() {
        Log.e("Constraints", "setADsFlag " + HomeActivity.appAdList.size());

        if (HomeActivity.appAdList.size() != 0) {

            // Banner time is in seconds; for example 30 gives a 30000 ms countdown ticking every
            // second.
            waitTimer = new CountDownTimer(HomeActivity.appAd.getAppAdsBannerTime() * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    Log.e("Constraints", "onTick: time second" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    // count picks which network's flag the next rotation uses; IsAdVisible then
                    // calls setADsFlag again, so the timer keeps restarting.
                    if (count == 0) {
                        IsAdVisible(HomeActivity.appAd.getAppAdsAdmob());
                    } else if (count == 1) {
                        IsAdVisible(HomeActivity.appAd.getAppAdsStartapp());
                    } else {
                        count = 0;
                    }
                }
            }.start();
        }
    }

    /**
     * Rotation index for the banners: 0 means AdMob shows next, 1 means StartApp.
     */
    int count = 0;

    /**
     * Both banners are hidden first, so at most one is visible after each call.
     */
    private void IsAdVisible(int adKey) {
        Log.e("Constraints", "IsAdVisible: " + adKey);
        mAdView.setVisibility(View.GONE);
        startAppBanner.hideBanner();

        // Enabled network: show the banner count selects, flip count, and schedule the next
        // rotation through setADsFlag.
        if (adKey == 1) {
            if (count == 0) {
                mAdView.setVisibility(View.VISIBLE);
                startAppBanner.hideBanner();
                count++;
            } else if (count == 1) {
                startAppBanner.showBanner();
                mAdView.setVisibility(View.GONE);
                count = 0;

            } else {
                count = 0;
            }
            setADsFlag();
        } else {
            // With both networks off, banners stay hidden and no timer is started, so the rotation
            // stops.
            if (HomeActivity.appAd.getAppAdsAdmob() == 0 && HomeActivity.appAd.getAppAdsStartapp() == 0) {
                mAdView.setVisibility(View.GONE);
                startAppBanner.hideBanner();
            } else {
                // The disabled network is skipped by advancing count and trying the other
                // network's flag; past 1, count wraps to 0 and AdMob's flag is tried again.
                count++;
                if (count == 0) {
                    IsAdVisible(HomeActivity.appAd.getAppAdsAdmob());
                } else if (count == 1) {
                    IsAdVisible(HomeActivity.appAd.getAppAdsStartapp());
                } else {
                    count = 0;
                    mAdView.setVisibility(View.GONE);
                    startAppBanner.hideBanner();
                    IsAdVisible(HomeActivity.appAd.getAppAdsAdmob());
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle call to the StartApp ad object created in onCreate.
        startAppAd.onResume();

    }

}
