/*
 * Supplies list rows built from a list of SubCategory items, where each position is also the index
 * into that list. Each row shows the item's title and an image that Picasso loads asynchronously.
 * A tinted spinner in the row stays visible until that load ends, whether it succeeds or fails.
 */
package com.mivinor.latestphoto.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivinor.latestphoto.R;
import com.mivinor.latestphoto.model.SubCategory;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SubCategoryAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<SubCategory> subCategoryList;
    private Context context;
    private static final String TAG = "SubCategoryAdapter";


    public SubCategoryAdapter(Context context, List<SubCategory> subCategoryList)
    {
        this.context = context;
        this.subCategoryList = subCategoryList;
        // The inflater is fetched once here and reused for every row that getView builds.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return subCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return subCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row. Passing false with the parent
        // applies the parent's layout params without attaching the row to it.
        View itemLayout = mLayoutInflater.inflate(R.layout.homelist_row, parent, false);
        final AppCompatImageView imageView = (AppCompatImageView) itemLayout.findViewById(R.id.ivDpimage);
        imageView.setVisibility(View.VISIBLE);
        final TextView titleView = (TextView) itemLayout.findViewById(R.id.tv_categoryname);
        titleView.setVisibility(View.VISIBLE);
        final ProgressBar progressBar = (ProgressBar) itemLayout.findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        SubCategory subCategory = subCategoryList.get(position);
        titleView.setText(subCategory.getCategoryTitle());

        // SRC_IN keeps the spinner's shape and alpha but replaces its colour with the primary
        // colour.
        Drawable mDrawable =  progressBar.getIndeterminateDrawable();
        mDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        // Both callbacks hide the spinner, so it disappears after either a loaded image or an
        // error. The views are final locals so the anonymous callback can reach them.
        Picasso.with(context).load(subCategory.getCategoryImage()).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "onSuccess: ");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                Log.e(TAG, "onError: ");
                progressBar.setVisibility(View.GONE);
            }
        });
        return itemLayout;
    }
}
