/*
 * Displays the image at Store.url through the Universal Image Loader singleton and, on each tap of
 * the download button, streams that same URL's bytes into a new file in the app's folder on
 * external storage. Store.url is read at creation and again at every tap, so it has to be set
 * before the activity starts. A toast reports both success and failure.
 */
package com.mivinor.latestphoto.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivinor.latestphoto.AppConstant;
import com.mivinor.latestphoto.R;
import com.mivinor.latestphoto.constants.Store;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Shows the photo tapped on the category page (Store.url) and saves it into the app's folder.
 */
public class SecondActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        ImageLoader.getInstance().displayImage(Store.url, (ImageView) findViewById(R.id.ivPhoto));
        findViewById(R.id.btnDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
    }

    /**
     * Copies the photo's bytes into the folder under a new name with the photo's own extension.
     */
    private void saveImage() {
        File directory = new File(Environment.getExternalStorageDirectory() + AppConstant.IMAGE_DIRECTORY_NAME);
        // Creates the folder and any missing parents; when the folder already exists, nothing
        // changes.
        directory.mkdirs();
        // The name keeps the URL's last-dot suffix, so a URL ending "/06.png" saved at millisecond
        // 1234 becomes POSTION_IMAGE_NAME + "_1234.png"; the stamp keeps repeated saves of one
        // photo apart.
        File file = new File(directory, AppConstant.POSTION_IMAGE_NAME + "_" + System.currentTimeMillis()
                + Store.url.substring(Store.url.lastIndexOf('.')));
        try {
            InputStream in = new URL(Store.url).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks and writes only the count each read returned; -1 marks end of
            // stream.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            Toast.makeText(this, "Photo saved in " + AppConstant.PHOTO_ALBUM, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
        }
    }
}
