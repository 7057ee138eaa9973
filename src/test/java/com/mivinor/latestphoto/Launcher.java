/*
 * Turns a Robolectric run into an interactive session. A back stack of activity controllers
 * mirrors the app's screens, and each command acts on the top screen or the dialog showing over
 * it. After each command the main looper is settled, newly started activities are pushed, finished
 * ones are popped, and the top screen is printed as an indented view tree. main sets the stub.data
 * property before handing the class to JUnit, since run reads it to start the server. The
 * answered, toasts and movedToBack fields remember what was already printed, so each request,
 * toast and move to back appears once.
 */
package com.mivinor.latestphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinor.latestphoto.Activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would, under Robolectric and against the stub server: starts
 * SplashScreen, opens each activity that the app starts, reads one command a line from standard
 * input and prints the screen as text after each. start.sh runs it; its argument is the data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Back stack, oldest first; the last controller is the screen that commands and print act on.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Activities whose move to the back has already been announced.
     */
    private final List<Activity> movedToBack = new ArrayList<>();
    /**
     * The request last answered with allow or deny; print compares by identity so it stops
     * offering that request.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Toast count already printed; a higher shownToastCount means a new toast.
     */
    private int toasts;

    public static void main(String[] args) {
        // The property carries the folder into the test method, which JUnit calls with no
        // arguments.
        System.setProperty("stub.data", args.length > 0 ? args[0] : "stubs/data");
        List<Failure> failures = JUnitCore.runClasses(Launcher.class).getFailures();
        for (Failure failure : failures) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when the run had no failures.
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer.start(new File(System.getProperty("stub.data", "stubs/data")));
        stack.add(Robolectric.buildActivity(SplashScreen.class).setup());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop starts with an empty line, so the first pass only settles and prints the splash
        // screen; end of input or "quit" stops it.
        for (String line = ""; line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                command(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("could not do that: " + e);
            }
            // Settling first lets started activities and finished flags appear before follow looks
            // for them.
            settle();
            follow();
            // An empty stack means the last screen has finished.
            if (stack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            print();
        }
    }

    private void command(String[] words) {
        Activity activity = stack.get(stack.size() - 1).get();
        Dialog dialog = dialog();
        switch (words[0]) {
            case "":
                break;
            case "tap":
                int last = words.length - 1;
                // A trailing number is an occurrence index only after at least one target word, so
                // "tap 3" looks for the text "3" while "tap OK 2" clicks the second "OK".
                boolean counted = last > 1 && words[last].matches("\\d+");
                String target = String.join(" ", Arrays.copyOfRange(words, 1, counted ? last : last + 1));
                List<View> found = new ArrayList<>();
                // A showing dialog takes the tap, not the screen beneath it.
                find(dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), target, found);
                int n = counted ? Integer.parseInt(words[last]) : 1;
                if (found.size() < n) {
                    System.out.println("no shown view " + target + (counted ? " " + n : ""));
                } else {
                    // Occurrences count from 1 in depth-first view order.
                    found.get(n - 1).performClick();
                }
                break;
            case "item":
                AdapterView<?> grid = grid(activity.getWindow().getDecorView());
                int position = Integer.parseInt(words[1]);
                // Positions are adapter positions; the row view passed is found by subtracting the
                // first visible position, and it is null when that row is not laid out.
                grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, grid.getItemIdAtPosition(position));
                break;
            case "allow":
            case "deny":
                // Answers the activity's latest permission request, giving every permission in it
                // the same result.
                answered = shadowOf(activity).getLastRequestedPermission();
                boolean allow = words[0].equals("allow");
                int[] results = new int[answered.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (allow) {
                    // Granting on the application as well makes later checkSelfPermission calls
                    // see the permission, not only the callback.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(answered.requestedPermissions);
                }
                activity.onRequestPermissionsResult(answered.requestCode, answered.requestedPermissions, results);
                break;
            case "back":
                if (dialog != null) {
                    // Back goes to a showing dialog first, as on a device.
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "wait":
                // Moves the looper's clock forward by the given seconds, running delayed work such
                // as banner swaps.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                break;
            default:
                System.out.println("commands: tap <view id name or shown text> [n], item <n>, allow, deny, back, wait <seconds>, quit");
        }
    }

    /**
     * Lets the main looper run, its clock keeping pace with real time, until it has found nothing
     * to do for half a second.
     */
    private static void settle() throws InterruptedException {
        // quiet counts consecutive idle checks and drops to 0 whenever work is pending, so it
        // takes five idle checks in a row, 100 ms apart; the real sleep gives background threads
        // time to post their results.
        for (int quiet = 0; quiet < 5; ) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Opens the activities that the app started and closes those that finished. */
    @SuppressWarnings("unchecked")
    private void follow() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            // Permission intents are skipped; allow or deny answers the request itself.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                continue;
            }
            // Only this app's activities are built; intents with no component or another package,
            // such as home or settings, are only printed.
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                // The covered screen is paused and stopped before the new one is set up.
                stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity((Class<Activity>) Class.forName(component.getClassName()), intent).setup());
                // Settling after each push lets the new screen start further activities, which
                // this same loop then picks up.
                settle();
            } else {
                System.out.println("-> leaves the app: " + intent);
            }
        }
        // Pops finished screens from the top and restarts and resumes the one beneath; a screen
        // that finishes below the top stays until it surfaces.
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    private void print() {
        Activity activity = stack.get(stack.size() - 1).get();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Offers the latest request only while it is not the one already answered.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            System.out.println("permission request " + request.requestCode + ": " + Arrays.toString(request.requestedPermissions) + " (allow / deny)");
        }
        if (shadowOf(activity).isTaskMovedToBack() && !movedToBack.contains(activity)) {
            movedToBack.add(activity);
            System.out.println("-> the task moved to the back");
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        String description = describe(view);
        if (description != null) {
            System.out.println(indent + description);
            // Children indent under a described view; undescribed containers add no level.
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Rows are labelled with adapter positions, the numbers that item takes.
                if (group instanceof AdapterView) {
                    System.out.println(indent + "row " + (((AdapterView<?>) group).getFirstVisiblePosition() + i) + ":");
                }
                print(group.getChildAt(i), indent + (group instanceof AdapterView ? "  " : ""));
            }
        }
    }

    /** The view's class, id, text and state, or null when it has no id, text or description. */
    private static String describe(View view) {
        String name = name(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        // Views with neither an id, text nor a description are left out of the printout.
        if (name == null && text.isEmpty() && view.getContentDescription() == null) {
            return null;
        }
        return view.getClass().getSimpleName() + (name != null ? " #" + name : "")
                + (text.isEmpty() ? "" : " \"" + text + "\"")
                + (view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "")
                + (view instanceof ImageView ? (((ImageView) view).getDrawable() != null ? " (image)" : " (no image)") : "")
                + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " (checked)" : " (unchecked)") : "")
                + (view instanceof AdapterView ? " (" + ((AdapterView<?>) view).getCount() + " items)" : "");
    }

    private static String name(View view) {
        try {
            // Views with no id, or with an id that has no resource entry, get no name.
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static void find(View view, String target, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        // A view matches by id name, trimmed text or content description; a null description
        // becomes "null" and so matches only that word.
        if (target.equals(name(view)) || (view instanceof TextView && target.equals(((TextView) view).getText().toString().trim()))
                || target.equals(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), target, found);
            }
        }
    }

    private static AdapterView<?> grid(View view) {
        // Returns the first shown AdapterView in depth-first order, or null when there is none.
        if (view instanceof AdapterView && view.isShown()) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> grid = grid(((ViewGroup) view).getChildAt(i));
            if (grid != null) {
                return grid;
            }
        }
        return null;
    }

    /** The dialog shown last of those still showing. */
    private static Dialog dialog() {
        // Walks shown dialogs newest first, so when the top dialog closes the one beneath it is
        // used.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }
}
