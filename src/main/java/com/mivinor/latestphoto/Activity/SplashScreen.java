/*
 * Shows a disclaimer dialog over the splash layout, which the user must answer before reaching the
 * home screen.
 */
package com.mivinor.latestphoto.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.mivinor.latestphoto.R;

public class SplashScreen extends AppCompatActivity {
    private static int SPLASH_TIME_OUT;
    private static final String TAG = "SplashScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Disclaimer:");
        builder.setMessage("All the content provides in this Latest Photo application has the copyright of their respective owner's. We don't claim right's on any file, documents or photos in this application. If you are owner of any photo just email us, we will removed your photo with in 4 working days. Thank You!");
        // Back presses and outside taps cannot close it, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The splash screen is not finished, so it stays beneath HomeActivity in the back
                // stack.
                Intent i = new Intent(SplashScreen.this, HomeActivity.class);
                startActivity(i);
            }
        });
        builder.setNegativeButton("Dis Agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining sends the task to the background without opening HomeActivity.
                moveTaskToBack(true);
            }
        });
        builder.create();
        builder.show();

    }
}
