package com.mivinor.latestphoto.constants;

import android.app.Application;

/**
 * Endpoint URLs, each built once when this class is first loaded.
 */
public class trojan extends Application {

    public static String url_allimage_category = Store.baseUrl + Const.scriptPath + "all_image_common.php";
    public static String url = Store.baseUrl + Const.scriptPath + "singeImage.php";
    public static String url_all = Store.baseUrl + Const.scriptPath + "wall.php";
    public static String url_like = Store.baseUrl + Const.scriptPath + "like.php";
    public static String url_download = Store.baseUrl + Const.scriptPath + "download.php";
    public static String uuu= Store.baseUrl + Const.scriptPath + "image_url_common.php";
    /**
     * Idiots is read during class loading, before anything can assign it, so this URL always holds
     * "null" in its place; setting Idiots later does not change it.
     */
    public static String uuuu=Store.baseUrl + Const.scriptPath +ruff.error+trojan.Idiots+"&id=";
    public static String url1=Store.baseUrl + Const.scriptPath +ruff.subCategoryScript;
    public static String frstw=Store.baseUrl + Const.scriptPath +ruff.categoryScript;

    public static String Idiots;

}
