/*
 * Routes storage permission requests for subclasses and forwards each outcome to the calling
 * activity, which must implement MarshMallowPermission.MarshPermissionable.
 * permissionForReadAndWrite stores the listener and the caller's string, asks for read and then
 * write access, and reports at once if both are held. onRequestPermissionsResult turns each system
 * answer into a pair of flags, hasPermission and showSetting, and passes them to
 * permissionCallback. That method forwards the pair to the listener. For request codes 11 and 12
 * it instead opens a dialog leading to the app's settings page when showSetting is set.
 */
package com.mivinor.latestphoto.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.mivinor.latestphoto.R;
import com.mivinor.latestphoto.apputility.API;
import com.mivinor.latestphoto.apputility.MarshMallowPermission;

public class BaseActivity extends AppCompatActivity {

    /**
     * Set only by permissionForReadAndWrite, so that method must run before any result other than
     * the settings-dialog path reaches permissionCallback.
     */
    private MarshMallowPermission.MarshPermissionable marshPermissionable;
    /**
     * Caller's string, handed back unchanged with every forwarded result.
     */
    private String intent;
    private static final String TAG = "BaseActivity";
    /**
     * Read by the button listeners at click time, when it already holds the dialog created in
     * showSettingDialog.
     */
    private AlertDialog alertDialog = null;

    static {
        // Runs once when the class loads, letting AppCompat views use vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected Toolbar toolbar;

    public BaseActivity() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Replaces the thread policy with one permitting everything, so StrictMode flags no
            // disk or network work on the thread that creates the activity.
            StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(tp);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        // Zero for both resources turns off the enter and exit animations for this transition.
        overridePendingTransition(0, 0);


    }

    /**
     * Asks for read first. Only when read is already held does it check write. Each request
     * answers through onRequestPermissionsResult, which forwards that request's own code. A read
     * grant is therefore reported with the read code, and write is not requested again from here.
     */
    public void permissionForReadAndWrite(AppCompatActivity activity, String intentdata) {
        Log.e(TAG, "permissionForReadAndWrite: ");
        intent = intentdata;
        // Throws ClassCastException if the activity does not implement MarshPermissionable.
        marshPermissionable = (MarshMallowPermission.MarshPermissionable) activity;
        // Built on this activity, so the checks and requests run against it and not against the
        // argument.
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (!marshMallowPermission.checkPermissionForReadExternalStorage()) {
            marshMallowPermission.requestPermissionForReadExternalStorage();
        } else {
            if (!marshMallowPermission.checkPermissionForWriteExternalStorage()) {
                marshMallowPermission.requestPermissionForWriteExternalStorage();
            } else {
                // Both permissions are held, so the listener is told at once with the write
                // request code and no dialog appears.
                permissionCallback(true, false, MarshMallowPermission.WRITE_EXTERNAL_STORAGE_REQUEST_CODE, intentdata);

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");

        switch (requestCode) {
            case MarshMallowPermission.READ_EXTERNAL_STORAGE_REQUEST_CODE:
            case MarshMallowPermission.WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // A cancelled request arrives with empty arrays, so the length check keeps the
                // index in range.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionCallback(true, false, requestCode, intent);

                } else {
                    Log.e(TAG, "onRequestPermissionsResult: Denied");
                    // A denial with rationale still allowed, or a request cancelled with empty
                    // arrays, means the user can be asked again, so showSetting is false.
                    if (permissions.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        permissionCallback(false, false, requestCode, intent);

                    } else {
                        // The system reported a denial, yet the permission is now held. This is
                        // passed on as a plain denial with no settings prompt.
                        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                            permissionCallback(false, false, requestCode, intent);

                        } else {
                            // No rationale and still not granted means the user picked "don't ask
                            // again", so only the settings screen can change it.
                            permissionCallback(false, true, requestCode, intent);
                            Log.e(TAG, "onRequestPermissionsResult: Never ask again");
                        }

                    }
                }
                break;
            // These codes get the same grant and denial handling as the storage codes.
            // permissionCallback then routes them through its network-check branch.
            case 11:
            case 12:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "onRequestPermissionsResult: Access");
                    permissionCallback(true, false, requestCode, intent);

                } else {
                    if (permissions.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        permissionCallback(false, false, requestCode, intent);

                    } else {
                        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                            permissionCallback(false, false, requestCode, intent);

                        } else {
                            permissionCallback(false, true, requestCode, intent);
                            Log.e(TAG, "onRequestPermissionsResult: Never ask again");
                        }

                    }
                }
                break;
        }

    }

    private void permissionCallback(boolean hasPermission, boolean showSetting, int requestCode, String intent) {
        Log.e(TAG, "permissionCallback: ");
        switch (requestCode) {
            case 11:
            case 12:
                // Grants always carry showSetting false. A grant with no connection therefore
                // falls to the last branch and is forwarded with the same arguments.
                if ((hasPermission) && (API.isNetworkConnected(this))) {
                    marshPermissionable.onPermissionResult(hasPermission, showSetting, requestCode, intent);
                } else if (showSetting) {
                    String name = "internet";
                    // The same word is passed three times as format arguments to the resource
                    // string.
                    String result = String.format(getString(R.string.msg_dialog_settings_internet), name, name, name);
                    showSettingDialog(result);
                } else {
                    marshPermissionable.onPermissionResult(hasPermission, showSetting, requestCode, intent);
                }
                break;
            default:
                // Includes both storage request codes, which never open the settings dialog here.
                marshPermissionable.onPermissionResult(hasPermission, showSetting, requestCode, intent);
                break;
        }

    }


    public void showSettingDialog(String message) {
        Log.e(TAG, "showSettingDialog: ");
        Rect rectangle = new Rect();
        Window window = getWindow();
        // Fills rectangle with the part of the screen the window can see. Its width sizes the
        // dialog.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this, R.style.YourDialogStyle);
        View promptView = LayoutInflater.from(this).inflate(R.layout.dialog_settings, null);
        // At least 90% of the visible width, for example 1080 px gives a minimum of 972 px.
        promptView.setMinimumWidth((int) (rectangle.width() * 0.9f));
        alertDialogbuilder.setView(promptView);
        AppCompatTextView txtmessagealert = (AppCompatTextView) promptView.findViewById(R.id.txtmessagealert);
        AppCompatTextView txtyes = (AppCompatTextView) promptView.findViewById(R.id.txtyes);
        AppCompatTextView txtno = (AppCompatTextView) promptView.findViewById(R.id.txtno);
        txtmessagealert.setText(message);
        txtno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        txtyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Builds a URI of the form package:<this app's package>, which opens this app's
                // own details page in Settings.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        // Assigned before show, so neither button can be clicked while the field still holds an
        // older dialog or null.
        alertDialog = alertDialogbuilder.create();
        alertDialog.show();
    }


}
