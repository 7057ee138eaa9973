package com.mivinor.latestphoto.model;

/**
 * Ad settings: a flag of 1 turns a network on, ClickTime is the taps between interstitials and
 * BannerTime the seconds between banner swaps.
 */
public class AppAd {

    private int appAdsAdmob;
    private int appAdsStartapp;
    private int appAdsClickTime;
    private int appAdsBannerTime;

    public int getAppAdsAdmob() {
        return appAdsAdmob;
    }

    public int getAppAdsStartapp() {
        return appAdsStartapp;
    }

    public int getAppAdsClickTime() {
        return appAdsClickTime;
    }

    public int getAppAdsBannerTime() {
        return appAdsBannerTime;
    }
}
