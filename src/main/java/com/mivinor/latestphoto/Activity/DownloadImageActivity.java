/*
 * Shows the files saved in the "Latest Photo" folder on external storage as a checkable grid,
 * deletes the checked files on request, and opens a full-screen viewer when a thumbnail is tapped.
 * onCreate scans the folder into imageList, which ImageAdpter reads directly for its count and
 * thumbnails, while the adapter's own SparseBooleanArray holds checkbox state by position. Taps on
 * the back button or a thumbnail bump the shared Store.totalClick counter and call loadAds, which
 * may load an interstitial once the configured click time is reached. Banner ads swap between an
 * AdMob view and a StartApp banner through IsAdVisible and the countdown in setADsFlag, with the
 * banner index kept in count and the interstitial index in HomeActivity.interstitialcount.
 */
package com.mivinor.latestphoto.Activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivinor.latestphoto.AppConstant;
import com.mivinor.latestphoto.R;
import com.mivinor.latestphoto.Utils;
import com.mivinor.latestphoto.application;
import com.mivinor.latestphoto.apputility.ConnectionDetector;
import com.mivinor.latestphoto.constants.Store;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadImageActivity extends Activity {

    private Utils utils;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private GridViewImageAdapter adapter;
    PendingIntent contentIntent;
    CharSequence contentTitle ,contentText ,tickerText;
    Context context;
    int icon;
    ConnectionDetector cd;
    private static final String TAG = "DownloadImageActivity";
    HashMap<String, String> resultp = new HashMap<String, String>();
    int loader = 0;
    Boolean isInternetPresent = false;
    NotificationManager notificationManager;
    NotificationCompat.Builder mBuilder;
    int HELLO_ID=1;
    String abc;
    String buffer;
    String songstitle;
    public String radiolink;
    long time;
    int currentPosition;
    TextView textView;
    File file;
    private ImageButton  ibShare;
    private ImageButton ibDelete;
    private ProgressDialog pDialog;
    CountDownTimer waitTimer;
    private DisplayImageOptions options;
    private GridView gridView;
    private int columnWidth;
    private ImageButton back;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    ArrayList<String> imageList;
    File directory;
    File[] listfiles;
    private DisplayImageOptions opt;
    ArrayList<HashMap<String, String>> menuItems;
    /**
     * Check state is keyed by grid position, not by file, so a selection belongs to a slot and is
     * dropped whenever a new adapter is built.
     */
    public class ImageAdpter extends BaseAdapter {
        Context mContext;
        LayoutInflater mInflater;
        SparseBooleanArray mSparse;
        ArrayList<String> mList = new ArrayList<String>();
        public ImageAdpter(Context context, ArrayList<String> list) {
            mContext= context;
            // mList is assigned twice and ends as the passed list, which in this activity is the
            // same imageList object the grid count reads.
            mInflater = LayoutInflater.from(mContext); mSparse = new SparseBooleanArray(); mList = new ArrayList<String>(); this.mList = list;
        }
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();
            // Positions never touched read as false from SparseBooleanArray.get, so only boxes the
            // user ticked are returned, in grid order.
            for(int i=0;i<mList.size();i++) {  if(mSparse.get(i)) { mTempArry.add(mList.get(i)); } }
            return  mTempArry;
        }
        /**
         * The count follows the activity's imageList, which the delete handler refills in place.
         */
        @Override   public int getCount() { return imageList.size();  }
        @Override   public Object getItem(int arg0) {  return null;  }
        @Override   public long getItemId(int arg0) { return arg0;  }
        @Override       public View getView(final int position, View convertView, ViewGroup parent) {
            final View v;
            if(convertView == null) {  v = mInflater.inflate(R.layout.image_grid, null); }else { v = convertView; }
            CheckBox chkBox =  (CheckBox) v.findViewById(R.id.checkBoxImageGrid);
            ImageView image = (ImageView)v.findViewById(R.id.imageViewImageGrid);
            ImageLoader.getInstance().displayImage("file://" + imageList.get(position), image, options);
            // The tag is set before setChecked because a recycled checkbox still carries the
            // shared listener: setChecked fires it, and with the new tag it only rewrites this
            // position's own value instead of copying state onto the row the view showed before.
            chkBox.setTag(position);chkBox.setChecked(mSparse.get(position));   chkBox.setOnCheckedChangeListener(mCheckedChangeListener);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap counts toward the interstitial threshold before the viewer opens;
                    // only the grid position is handed over.
                    Store.totalClick+=1;
                    loadAds();
                    Intent i = new Intent(mContext,
                            FullScreenViewActivity.class);
                    i.putExtra("position", position);
                    mContext.startActivity(i);
                }
            });
            return v; }

        /**
         * One listener serves every row; it finds its row through the Integer tag set in getView.
         */
        CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  mSparse.put((Integer)buttonView.getTag(), isChecked);  }};
    }
    private static InterstitialAd mInterstitialAd;
    private StartAppNativeAd startAppNativeAd = null;
    Banner startAppBanner;

    private com.startapp.android.publish.adsCommon.StartAppAd startAppAd = null;
    AdView mAdView;
    AdRequest adRequest;
    ImageAdpter imageAdpter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView creates the StartApp Banner in this layout;
        // splash and automatic interstitials are turned off, so StartApp interstitials come only
        // from application().startappAdsLoad.
        StartAppSDK.init(this, getString(R.string.startappads_app_id), true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        setContentView(R.layout.activity_download_image);
        Window window = getWindow();
        // setStatusBarColor only takes effect with system bar backgrounds drawn and translucent
        // status cleared; the colour itself is applied only from API 24 up.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        back = (ImageButton) findViewById(R.id.ibbackkk);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Store.totalClick+=1;
                loadAds();
                onBackPressed();
            }
        });
        gridView = (GridView) findViewById(R.id.grid_view);
        ibDelete=(ImageButton)findViewById(R.id.ibDeleteGrid);
        startAppAd = new com.startapp.android.publish.adsCommon.StartAppAd(this);
        startAppNativeAd = new StartAppNativeAd(this);
        startAppBanner = (Banner) findViewById(R.id.startAppBanner);
        // Both banners start hidden and IsAdVisible chooses one; with count at 0, an AdMob flag of
        // 1 shows the AdMob banner first and starts the timer.
        startAppBanner.hideBanner();
        mAdView = (AdView) findViewById(R.id.ad_view);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        IsAdVisible(HomeActivity.appAd.getAppAdsAdmob());
        imageList = new ArrayList<String>();
        // Only the top level of this folder is listed, and paths are added in listFiles order.
        // When the folder does not exist or cannot be listed, the grid stays empty.
        directory = new File(Environment.getExternalStorageDirectory()+ File.separator +"Latest Photo");
        if (directory.isDirectory()) {
            listfiles = directory.listFiles();
            if (listfiles != null && listfiles.length > 0) {
                for (int i = 0; i < listfiles.length; i++) {
                    String filepath = listfiles[i].getAbsolutePath();
                    imageList.add(filepath);
                }
            }
        }
        // The launcher icon stands in while a thumbnail loads and for an empty URI; decoded images
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .cacheInMemory().cacheOnDisc().build();
        // utils must exist before InitilizeGridLayout, which takes the screen width from it.
        utils = new Utils(this);
        // Initilizing Grid View
        InitilizeGridLayout();
        // loading all image paths from SD card
        imagePaths = utils.getFilePaths();
        // Gridview adapter
        adapter = new GridViewImageAdapter(DownloadImageActivity.this, imagePaths,
                columnWidth);
        imageAdpter = new ImageAdpter(this,imageList);
        gridView.setAdapter(imageAdpter);
        ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come from the adapter's ticked positions; with none ticked only a toast is
                // shown and nothing changes.
                ArrayList<String> mTempArry = imageAdpter.getCheckedItems();
                if(mTempArry.size() == 0){
                    Toast.makeText(DownloadImageActivity.this,"No Image Selected",Toast.LENGTH_SHORT).show();
                }else {
                    for(String str: mTempArry) {
                        File fdelete = new File(str);
                        fdelete.delete();
                    }
                    // After the deletes the list is emptied and rebuilt from a fresh folder scan,
                    // so the grid shows what is actually left on disk.
                    imageList.clear();
                    imageAdpter.notifyDataSetChanged();
                    directory = new File(Environment.getExternalStorageDirectory()+ File.separator +"Latest Photo");
                    if (directory.isDirectory()) {
                        listfiles = directory.listFiles();
                        if (listfiles != null && listfiles.length > 0) {
                            for (int i = 0; i < listfiles.length; i++) {
                                String filepath = listfiles[i].getAbsolutePath();
                                imageList.add(filepath);
                            }
                        }
                    }
                    // A fresh adapter starts with an empty SparseBooleanArray, so no box stays
                    // ticked at a position that now holds a different file.
                    imageAdpter = new ImageAdpter(DownloadImageActivity.this,imageList);
                    gridView.setAdapter(imageAdpter);
                }

            }
        });

    }
    /**
     * Method to initialized grid layout
     * Uses the screen width to size three equal columns with 2dp padding
     */
    private void InitilizeGridLayout() {
        // The padding constant is in dp and is converted to pixels for this screen's density.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                AppConstant.GRID_PADDING, getResources().getDisplayMetrics());
        // For example, with a 1080 px screen, 6 px padding and 3 columns, each column is (1080 -
        // 24) / 3 = 352 px; the int cast drops any fraction.
        columnWidth = (int) ((utils.getScreenWidth() - (4.0f * padding)) / AppConstant.NUM_OF_COLUMNS);gridView.setNumColumns(AppConstant.NUM_OF_COLUMNS);     gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps the columns at exactly the computed width instead of widening them to
        // fill leftover space.
        gridView.setStretchMode(GridView.NO_STRETCH);gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }
    public void loadAds() {
        Log.e(TAG, "loadAds: ");
        if (HomeActivity.appAd != null) {
            // An interstitial is tried only when the click counter reaches the configured click
            // time, and the counter then goes back to zero. With no appAd, nothing
            // happens.
            if (Store.totalClick >= HomeActivity.appAd.getAppAdsClickTime()) {          Log.e(TAG, "loadAds: "+ Store.totalClick);
                // interstitialcount picks the network flag: 0 passes the AdMob flag, 1 the
                // StartApp flag; any other value is only reset to 0, so that round loads nothing
                // while totalClick is still cleared.
                if (HomeActivity.interstitialcount == 0) { IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsAdmob()); }else if (HomeActivity.interstitialcount == 1){
                    IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsStartapp()); }else { HomeActivity.interstitialcount = 0;
                }Store.totalClick = 0;
            }
        }
    }
    /**
     * A key of 1 means the chosen network is on: index 0 loads an AdMob interstitial and moves to
     * 1, index 1 loads a StartApp one and returns to 0. Another key steps the index and retries
     * with that network's flag, wrapping to AdMob past 1. For example, with AdMob 0, StartApp 1
     * and index 0, the call steps to 1, recurses with flag 1, loads StartApp and resets to 0. With
     * both flags 0 nothing loads.
     */
    private void IsAdInterstitialsVisible(int key) {        Log.e(TAG, "IsAdInterstitialsVisible: ");
        if (key == 1) {        if (HomeActivity.interstitialcount == 0) {          new application().intersitialAdsLoad(this);     HomeActivity.interstitialcount += 1;       }
            else if (HomeActivity.interstitialcount == 1) { new application().startappAdsLoad(this); HomeActivity.interstitialcount = 0;        }
        } else {
            if (HomeActivity.appAd.getAppAdsAdmob() != 0 || HomeActivity.appAd.getAppAdsStartapp() != 0) {
                HomeActivity.interstitialcount += 1;
                if (HomeActivity.interstitialcount == 0) {       IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsAdmob());
                } else if (HomeActivity.interstitialcount == 1) {     IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsStartapp());
                } else {    HomeActivity.interstitialcount = 0; IsAdInterstitialsVisible(HomeActivity.appAd.getAppAdsAdmob());   }
            }
        }
    }

    /**
     * Runs only when HomeActivity.appAdList is non-empty. A banner time of 10 gives a 10000 ms
     * timer ticking each second, where ticks only log. On finish, count picks which flag to pass
     * to IsAdVisible; a flag of 1 there calls back here, which keeps the banners swapping. A count
     * other than 0 or 1 is reset and no new timer starts.
     */
    private void setADsFlag() {             Log.e(TAG, "setADsFlag "+ HomeActivity.appAdList.size() );
        if (HomeActivity.appAdList.size() != 0) {
            int time =HomeActivity.appAd.getAppAdsBannerTime();
            waitTimer = new CountDownTimer(time * 1000, 1000) {     @Override           public void onTick(long millisUntilFinished) {        Log.e(TAG, "onTick: time second" + (millisUntilFinished / 1000));  }
                @Override           public void onFinish() {       if (count == 0) {       IsAdVisible(HomeActivity.appAd.getAppAdsAdmob());      } else if (count == 1) {   IsAdVisible(HomeActivity.appAd.getAppAdsStartapp());
                    } else {        count = 0;         } }  }.start();
        }
    }

    /**
     * Banner index for this screen: 0 means the AdMob banner is next, 1 the StartApp banner.
     */
    int count = 0;
    /**
     * Both banners are hidden first so at most one is visible afterwards. A key of 1 shows the
     * banner for the current index, advances it, and starts the next timer. Another key steps the
     * index and retries with that network's flag. For example, with AdMob 0, StartApp 1 and count
     * 0, count becomes 1, the call recurses with flag 1, shows the StartApp banner, sets count to
     * 0 and starts the timer.
     */
    private void IsAdVisible(int key) { Log.e(TAG, "IsAdVisible: " + key);
        mAdView.setVisibility(View.GONE); startAppBanner.hideBanner();
        if (key == 1) {
            if (count == 0) {
                mAdView.setVisibility(View.VISIBLE);          startAppBanner.hideBanner();    count += 1; }
            else if (count == 1) {        startAppBanner.showBanner();         mAdView.setVisibility(View.GONE);        count = 0;
            } else {        count = 0;  }
            setADsFlag();
        } else {
            // With both networks off the banners stay hidden and no timer is started, so the
            // rotation stops here.
            if (HomeActivity.appAd.getAppAdsAdmob() == 0 && HomeActivity.appAd.getAppAdsStartapp() == 0) { mAdView.setVisibility(View.GONE);   startAppBanner.hideBanner();
            } else {
                count += 1;
                if (count == 0) {            IsAdVisible(HomeActivity.appAd.getAppAdsAdmob());
                } else if (count == 1) {     IsAdVisible(HomeActivity.appAd.getAppAdsStartapp());
                } else {            count = 0;
                    mAdView.setVisibility(View.GONE);      startAppBanner.hideBanner();     IsAdVisible(HomeActivity.appAd.getAppAdsAdmob());  }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
     * Grid view image adapter
     * */
    private class GridViewImageAdapter extends BaseAdapter {

        private Activity _activity;
        private ArrayList<String> _filePaths = new ArrayList<String>();
        private int imageWidth;

        /**
         * Holds the path list by reference and the square cell size in pixels used both for
         * decoding and for the view's layout.
         */
        public GridViewImageAdapter(Activity activity,
                                    ArrayList<String> filePaths, int imageWidth) {
            this._activity = activity;
            this._filePaths = filePaths;
            this.imageWidth = imageWidth;
        }

        @Override
        public int getCount() {
            return this._filePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return this._filePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {

                imageView = new ImageView(_activity);
            } else {
                imageView = (ImageView) convertView;
            }

            // The file is decoded again on every bind, scaled down to about the cell size rather
            // than loaded at full resolution.
            Bitmap image = decodeFile(_filePaths.get(position),
                    imageWidth, imageWidth);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Layout params fix each cell to a square of imageWidth, and FIT_XY fills it even when
            // the picture is not square.
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth,
                    imageWidth));
            imageView.setImageBitmap(image);


            // image view click listener
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Store.totalClick+=1;
                    loadAds();
                    Intent i = new Intent(_activity, FullScreenViewActivity.class);
                    i.putExtra("position", position);
                    _activity.startActivity(i);
                }
            });

            return imageView;
        }
        /**
         * Reads the image twice: first only its size, then the pixels at a power-of-two sample
         * size. For a 4000 x 3000 image and a 352 px target, scale goes 1, 2, 4, 8 and stops
         * because 4000 / 8 / 2 = 250 is under 352, giving a 500 x 375 bitmap that is still at
         * least the target size.
         */
        public  Bitmap decodeFile(String path, int WIDTH, int HIGHT) {
            try {
                File f=new File(path);

                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new FileInputStream(f), null, o);

                int scale = 1;
                // If the size read fails, outWidth and outHeight are -1, the loop never runs and
                // the full image is decoded at scale 1.
                while (o.outWidth / scale / 2 >= WIDTH && o.outHeight / scale / 2 >= HIGHT) {
                    scale *= 2;
                }
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
            } catch (FileNotFoundException e) { e.printStackTrace(); }
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // StartApp's ad object is told about each resume of this screen.
        startAppAd.onResume();
    }
}
