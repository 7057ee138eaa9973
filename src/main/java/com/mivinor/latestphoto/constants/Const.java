package com.mivinor.latestphoto.constants;

public final class Const {
    public static String[] IMAGES;
    public static String[] URL;

    /**
     * Copied once when this class is first loaded; later changes to Scripts.scriptPath do not reach
     * it.
     */
    public static String scriptPath = Scripts.scriptPath;
}
