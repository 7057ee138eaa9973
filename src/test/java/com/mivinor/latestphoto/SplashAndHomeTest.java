/*
 * Drives the splash screen and HomeActivity under Robolectric: the agreement dialog, the category
 * grid and banners fed by the stub server, the no-network and failed-reply dialogs, the
 * storage-permission result and back press. Robolectric shadows are used to read which activity
 * was started next, whether the task moved back and which dialog was shown last.
 */
package com.mivinor.latestphoto;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinor.latestphoto.Activity.HomeActivity;
import com.mivinor.latestphoto.Activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashAndHomeTest extends AppTestBase {

    @Test
    public void agreeOpensHomeWithItsGridBannersAndTitle() throws Exception {
        HomeActivity home = home();
        // The Application instance Robolectric created must be the app's own subclass,
        // application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof application);
        assertEquals("Latest Photo", ((TextView) home.findViewById(R.id.tvSubCateTitle)).getText().toString());
        // One grid entry per category folder in the test data: Flowers, Mountains and Sea.
        assertEquals(3, ((GridView) home.findViewById(R.id.gvcatelist)).getCount());
        assertEquals(VISIBLE, home.findViewById(R.id.ad_view).getVisibility());
        assertEquals(GONE, home.findViewById(R.id.startAppBanner).getVisibility());
    }

    @Test
    public void disagreeSendsTheTaskBack() {
        // setup() runs the activity through create, start and resume, so the agreement dialog is
        // already showing.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        click(button(DialogInterface.BUTTON_NEGATIVE));
        // Disagreeing only moves the task back; the asserts check that no activity is started.
        assertTrue(shadowOf(splash).isTaskMovedToBack());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeGridShowsEachCategoryOfTheFeedWithItsImage() throws Exception {
        GridView grid = home().findViewById(R.id.gvcatelist);
        // Rows and their images load asynchronously, so this waits for all three rows and for the
        // last row's image before checking titles and spinners.
        until("the rows' images", () -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2).findViewById(R.id.ivDpimage)).getDrawable() != null);
        String[] titles = {"Flowers", "Mountains", "Sea"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_categoryname)).getText().toString());
            assertEquals(GONE, grid.getChildAt(i).findViewById(R.id.progress).getVisibility());
        }
    }

    @Test
    public void withoutNetworkHomeShowsConnectionErrorWhoseOkFinishes() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the dialog is checked right after
        // setup, without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(texts(dialog()).contains("Connection Error!"));
        click(button(DialogInterface.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());
    }

    @Test
    public void failedReplyShowsTheServerDialogWhoseOkSendsTheTaskBack() throws Exception {
        // Without ads.properties, the stub server's ad endpoint fails to open the file and replies
        // 500, which should bring up the "Info!" dialog.
        new File(data, "ads.properties").delete();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        until("the server dialog", () -> dialog() != null && texts(dialog()).contains("Info!"));
        click(button(DialogInterface.BUTTON_POSITIVE));
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void storageDeniedForGoodShowsSettingsDialogWhoseYesOpensAppDetails() throws Exception {
        HomeActivity home = home();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // Request code 2 is the storage request. With no rationale set, a denial counts as
        // permanent, so the app must offer its settings dialog.
        home.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settings = dialog();
        assertTrue(texts(settings).contains("storage"));
        click(settings.findViewById(R.id.txtyes));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The intent must open this app's own details page, with the package name in the data URI.
        assertEquals("package:com.mivinor.latestphoto", intent.getDataString());
    }

    @Test
    public void storageGrantedDeniedWithRationaleOrCancelledShowsNoSettingsDialog() throws Exception {
        HomeActivity home = home();
        // The latest dialog is captured so that each following result can be checked not to open
        // another one.
        Dialog before = ShadowDialog.getLatestDialog();
        // Empty arrays stand for a cancelled request.
        home.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertSame(before, ShadowDialog.getLatestDialog());
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // With rationale on, the denial is not permanent, so no settings dialog should appear.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        home.onRequestPermissionsResult(2, read, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(before, ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(read);
        home.onRequestPermissionsResult(2, read, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backMovesTheTaskBack() throws Exception {
        HomeActivity home = home();
        // Back moves the task to the background instead of finishing the activity.
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
    }
}
