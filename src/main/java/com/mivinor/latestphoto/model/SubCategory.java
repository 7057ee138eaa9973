/*
 * Exposes one category's title, link and image strings through getters only; nothing in the class
 * sets them, so each stays null until filled from the reply.
 */
package com.mivinor.latestphoto.model;

/**
 * One category of the home feed.
 */
public class SubCategory {

    private String categoryTitle;
    private String categoryLink;
    private String categoryImage;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCategoryLink() {
        return categoryLink;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
