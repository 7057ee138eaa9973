// Stand-in for the AdMob SDK's banner view, which is not rebuilt here: a text line that shows or
// hides as the app tells it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("AdMob banner");
    }

    public void loadAd(AdRequest adRequest) {
    }
}
