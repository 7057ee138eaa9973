/*
 * Shared fixed values: three grid columns with 2 units of padding, the accepted image extensions,
 * and the folder, file and album names for saved images.
 */
package com.mivinor.latestphoto;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

    public static final int NUM_OF_COLUMNS = 3;
    public static final int GRID_PADDING = 2;
    /**
     * Extensions are lowercase with no dot. Arrays.asList gives a fixed-size list, so adding or
     * removing throws.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    public static final String IMAGE_DIRECTORY_NAME = "/Latest Photo";
    public static final String SHARE_IMAGE_NAME = "/share_LatestPhoto";
    public static final String SCREENSHOT_IMSGE_NAME = "LatestPhoto";
    public static final String POSTION_IMAGE_NAME = "Latest_Photo";
    public static final String PHOTO_ALBUM = "Latest Photo";
}
