package com.mivinor.latestphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mivinor.latestphoto.Activity.FirstActivity;
import com.mivinor.latestphoto.Activity.HomeActivity;
import com.mivinor.latestphoto.Activity.SplashScreen;
import com.mivinor.latestphoto.constants.Store;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Serves a copy of stubs/data from the stub server for each test and walks the app from its
 * start, as the app joins its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected File data;

    @Before
    public void serveData() throws IOException, InterruptedException {
        // A task that an earlier test left on AsyncTask's serial executor (the category page's URL
        // list) runs before this marker, so it can't write the shared state after it is reset.
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        assertTrue("an earlier test's background task did not end", drained.await(10, TimeUnit.SECONDS));
        data = Files.createTempDirectory("latestphoto").resolve("data").toFile();
        Path from = new File("stubs/data").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, data.toPath().resolve(from.relativize(path).toString()));
            }
        }
        ads(1, 1, 100, 30);
        StubServer.start(data);
        Store.totalClick = 0;
        Store.total = 0;
        Store.IMAGES = null;
        HomeActivity.appAd = null;
        HomeActivity.appAdList.clear();
        HomeActivity.interstitialcount = 0;
    }

    /** Writes the ad settings that the server hands out. */
    protected void ads(int admob, int startapp, int clickTime, int bannerTime) throws IOException {
        try (Writer out = new FileWriter(new File(data, "ads.properties"))) {
            out.write("appAdsAdmob=" + admob + "\nappAdsStartapp=" + startapp
                    + "\nappAdsClickTime=" + clickTime + "\nappAdsBannerTime=" + bannerTime + "\n");
        }
    }

    /** Agrees to the disclaimer and waits for the categories and the ad settings on home. */
    protected HomeActivity home() throws InterruptedException {
        Robolectric.buildActivity(SplashScreen.class).setup();
        click(button(DialogInterface.BUTTON_POSITIVE));
        HomeActivity home = start(HomeActivity.class);
        GridView grid = home.findViewById(R.id.gvcatelist);
        until("the categories and the ad settings", () -> grid.getCount() > 0 && HomeActivity.appAd != null);
        return home;
    }

    /** Taps the category at the position on home and opens the category page it starts. */
    protected FirstActivity category(HomeActivity home, int position) {
        ((GridView) home.findViewById(R.id.gvcatelist)).performItemClick(null, position, position);
        return start(FirstActivity.class);
    }

    /** The controller of the activity that start opened last. */
    protected static ActivityController<? extends Activity> started;

    /** Opens the activity that the app started last, passing over permission requests. */
    protected static <T extends Activity> T start(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started = controller;
        return controller.get();
    }

    /** Lets the main looper and its clock run until the condition holds, for ten seconds at most. */
    protected static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, when it is still showing. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static View button(int which) {
        Dialog dialog = dialog();
        return dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
    }

    /** Every text shown in the dialog, one a line. */
    protected static String texts(Dialog dialog) {
        StringBuilder texts = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void texts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    protected static File folder() {
        return new File(Environment.getExternalStorageDirectory() + AppConstant.IMAGE_DIRECTORY_NAME);
    }
}
