/*
 * Uses the intent's "position" extra, 0 when absent, as an index into a fresh Utils.getFilePaths
 * listing and decodes that file into the full-screen view, so the index has to match the folder's
 * current listing order.
 */
package com.mivinor.latestphoto.Activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.mivinor.latestphoto.R;
import com.mivinor.latestphoto.Utils;

/**
 * Shows the saved photo at the grid position it is opened with.
 */
public class FullScreenViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        String path = new Utils(this).getFilePaths().get(getIntent().getIntExtra("position", 0));
        ((ImageView) findViewById(R.id.ivFullScreen)).setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
