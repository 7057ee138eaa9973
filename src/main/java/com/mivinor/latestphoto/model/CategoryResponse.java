/*
 * Carries the home feed's categories as a list of SubCategory entries.
 */
package com.mivinor.latestphoto.model;

import java.util.List;

/**
 * The home feed's reply.
 */
public class CategoryResponse {

    private List<SubCategory> subCategory;

    public List<SubCategory> getSubCategory() {
        return subCategory;
    }
}
