/*
 * Carries the ad settings as a list of AppAd entries.
 */
package com.mivinor.latestphoto.model;

import java.util.List;

/**
 * The ad settings' reply.
 */
public class AppAdsResponse {

    private List<AppAd> appAds;

    public List<AppAd> getAppAds() {
        return appAds;
    }
}
