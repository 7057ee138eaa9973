// Stand-in for one StartApp native ad, which is not rebuilt here: an impression goes nowhere.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public class NativeAdDetails {
    public void sendImpression(Context context) {
    }
}
