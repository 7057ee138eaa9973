/*
 * Multidex Application that shows an interstitial ad on demand from either of two ad SDKs. Each
 * method puts up a modal spinner on the given activity, starts loading one ad and dismisses the
 * spinner from the SDK callbacks. The ad is shown only once it has loaded. Every call builds its
 * own dialog and ad object, and nothing is kept between calls.
 */
package com.mivinor.latestphoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class application extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

    }
    public void intersitialAdsLoad(final Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ad Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // The back button cannot close it, so it stays up until one of the listener callbacks
        // dismisses it.
        progressDialog.setCancelable(false);


        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);

        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_id_2));

        mInterstitialAd.loadAd(adRequest);


        // Every callback dismisses the spinner. On an already dismissed dialog, dismiss does
        // nothing, so closing after opening causes no trouble.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                progressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                progressDialog.dismiss();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                progressDialog.dismiss();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                progressDialog.dismiss();
                // The ad is shown only after loading succeeds and the spinner is gone.
                mInterstitialAd.show();
            }
        });
    }

    public void startappAdsLoad(final Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Ad Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
        // The SDK is initialised on every call, with the app id taken from resources.
        StartAppSDK.init(activity, activity.getString(R.string.startappads_app_id), true);
        StartAppAd.disableSplash();
        // Turning off the splash and automatic interstitials leaves this explicit request as the
        // only ad shown.
        StartAppAd.disableAutoInterstitial();
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                progressDialog.dismiss();
                // Shown through the static showAd with the activity, not through the startAppAd
                // instance.
                StartAppAd.showAd(activity);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // On failure the spinner closes and nothing is shown, with no retry.
                progressDialog.dismiss();
            }

        });

    }

}
