// Stand-in for the StartApp SDK's interstitial, which is not rebuilt here. A load answers later on
// the main thread; showAd puts up a toast in place of the full-screen ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public static boolean showAd(Context context) {
        Toast.makeText(context, "StartApp interstitial", Toast.LENGTH_SHORT).show();
        return true;
    }

    public boolean loadAd(final AdEventListener listener) {
        return answerLater(this, listener);
    }

    public void onResume() {
    }

    /** Tells the listener that the ad was received, once the main thread comes to it. */
    public static boolean answerLater(final Ad ad, final AdEventListener listener) {
        return new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(ad);
            }
        });
    }
}
