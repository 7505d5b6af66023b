/*
 * Drives the app from its launch intent under Robolectric with native graphics. For 40 rounds it
 * answers permission prompts and follows activity starts, then reports and draws the final screen.
 * main runs the test through JUnitCore so it can be started as a program, and its exit code tells
 * whether it passed.
 */
package com.quamerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.zhuangshilian.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app as Android would, under Robolectric (the README's start command): launches the
 * launcher activity, grants each permission request as a user would, lets time run, follows each
 * activity the app starts, then prints the screen it ends on and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Prints each failure's stack trace, then exits with 0 if the test passed and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = start(intent);
        // Holds the request already answered. getLastRequestedPermission keeps returning the same
        // request, so this stops it being granted twice.
        ShadowActivity.PermissionsRequest answered = null;
        for (int round = 0; round < 40; round++) {
            // Each round moves the main looper 500 ms ahead in virtual time and waits 100 ms of
            // real time so background threads can post their results. The 40 rounds cover 20 s of
            // app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("granting " + Arrays.toString(request.requestedPermissions));
                // Grants on the shadow application first so later permission checks pass. It then
                // reports the result to the activity as the system would, with one
                // PERMISSION_GRANTED per requested name.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // Drains every intent the current activity started. An intent with no component is
            // skipped; each explicit one becomes the new current activity, and the loop goes on
            // reading from that activity.
            for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    current = start(next);
                }
            }
        }
        View screen = current.getWindow().getDecorView();
        System.out.println("screen: " + current.getClass().getName());
        // Prefers the navigation bar's title view when the screen has one, else the activity's own
        // title.
        View title = current.findViewById(R.id.apps_navigation_title);
        System.out.println("title: " + (title instanceof TextView ? ((TextView) title).getText() : current.getTitle()));
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
        // fill it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the target folder under the working directory must already exist, or
        // the stream fails to open.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless and ignores the quality argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("starting " + intent.getComponent().getClassName());
        // Loads the component's class by name; asSubclass throws ClassCastException if it is not
        // an Activity. setup then runs the activity through create, start and resume, as a launch
        // would.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Skips a hidden or gone view together with all its children. Text views with empty text
        // print nothing, and children are visited depth first in order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
