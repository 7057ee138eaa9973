/*
 * Fixed values: the app's title string and two remote endpoints.
 */
package com.mivinor.latestphoto.constants;

public interface Constants {

    public static final String Link= "Latest Photo";

    /**
     * Ends with an empty package_name value that callers append to.
     */
    public static final String ADs_URL= "http://photoapp.example/AppAds/android_api/get_app_ads_detail_api.php?device_type=AND&&package_name=";
    public static final String JSON_LIKE= "http://photoapp.example/owner/latestphoto.json";
}
