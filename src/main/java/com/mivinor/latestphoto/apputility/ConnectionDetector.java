/*
 * Holds a Context so callers can ask API.isNetworkConnected about connectivity without passing one
 * each time.
 */
package com.mivinor.latestphoto.apputility;

import android.content.Context;

public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        return API.isNetworkConnected(context);
    }
}
