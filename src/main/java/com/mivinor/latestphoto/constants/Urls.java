package com.mivinor.latestphoto.constants;

import android.app.Application;

/**
 * Endpoint URLs, each built once when this class is first loaded.
 */
public class Urls extends Application {

    public static String url_allimage_category = Store.baseUrl + Const.scriptPath + "all_image_common.php";
    public static String url = Store.baseUrl + Const.scriptPath + "singeImage.php";
    public static String url_all = Store.baseUrl + Const.scriptPath + "wall.php";
    public static String url_like = Store.baseUrl + Const.scriptPath + "like.php";
    public static String url_download = Store.baseUrl + Const.scriptPath + "download.php";
    public static String url_image_urls= Store.baseUrl + Const.scriptPath + "image_url_common.php";
    /**
     * categoryName is read during class loading, before anything can assign it, so this URL always
     * holds "null" in its place; setting categoryName later does not change it.
     */
    public static String url_image_pagination=Store.baseUrl + Const.scriptPath +Scripts.paginationScript+Urls.categoryName+"&id=";
    public static String url_sub_category=Store.baseUrl + Const.scriptPath +Scripts.subCategoryScript;
    public static String url_category=Store.baseUrl + Const.scriptPath +Scripts.categoryScript;

    public static String categoryName;

}
