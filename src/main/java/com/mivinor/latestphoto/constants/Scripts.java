/*
 * Static fields shared across the app: the pieces of server script paths, plus values that other
 * code assigns.
 */
package com.mivinor.latestphoto.constants;

import android.app.Application;

public class Scripts extends Application {


    public static String scriptPath="/android_app_2017/script/";
    public static String categoryScript="cat_name.php";
    public static String subCategoryScript="sub_cat_name.php";
    /**
     * Ends with "name=", so a value must be appended before use.
     */
    public static String paginationScript="image_pagination_common.php?name=";
    public static String cateName;
    public static String album;
     public static String showimage;
    public static String namefid;
    public static String subname;
    public static String name;
    public static String songs_url;
    public static int pos;

}
