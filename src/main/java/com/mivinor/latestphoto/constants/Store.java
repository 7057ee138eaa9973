/*
 * Process-wide static fields that any screen can read or overwrite, plus a few constants such as
 * the base server address and image extensions.
 */
package com.mivinor.latestphoto.constants;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

public class Store extends Application {

    public static int pos;
    public static int screenWidth;
    public static int screenHeight;
    public static String random;
    public static String result;
    public static String nameP;
    public static String[] IMAGES;
    public static String Position;
    public static String url;
    public static int total;
    public static int totalClick;
    public static int ran;
    public static String baseUrl="http://photoapp.example/";
    public static String image_message;

    /**
     * These start as empty strings, unlike the other String fields here, which stay null until
     * assigned.
     */
    public static String DeviceId = "";
    public static String name = "";
    public static String email = "";
    public static String mPhoneNumber = "";
    public static String track_country = "";
    public static String package_name = "";


    public static String id;
    public static String idkey;
    public static int pos1;
    /**
     * Holds lowercase extensions without dots. Arrays.asList returns a fixed-size list, so calling
     * add or remove throws UnsupportedOperationException.
     */
    public static final List<String> FILE_EXT = Arrays.asList("jpg", "jpeg", "png"); //image file extensions
    /**
     * Groups fixed key strings for the image list and the selected image position.
     */
    public static class Extra {
        public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
    }
    public static String apk_url;
}
