/*
 * main hands the class to JUnit so that start runs under the Robolectric runner. start reads the
 * port from the api_base_url resource and brings up Backend on it. It then builds the launcher
 * activity and any activity that one starts at once, and passes each to show; finally stops the
 * backend even when a step throws. show lets queued main-thread work run and lays the window out
 * at full display size. It then passes the view tree to printTexts and draws it into a PNG.
 */
package com.prisavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the backend stand-in on this machine's loopback, then starts
 * the launcher activity under Robolectric as a device's launcher would, prints the texts each screen
 * shows and saves PNGs of them under target/. Not a test (surefire doesn't pick this name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // runClasses honours @RunWith, so start gets the Robolectric environment; every failure's
        // stack trace is printed, and the exit status is 0 only when the run passed.
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uri.getPort gives -1 when the URL names no port explicitly.
        int port = Uri.parse(context.getString(R.string.api_base_url)).getPort();
        Backend backend = Backend.start(port, null);
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
            // If no activity answers the launcher Intent, get(0) throws IndexOutOfBoundsException;
            // the finally block still stops the backend.
            String name = found.get(0).activityInfo.name;
            launcher.setClassName(context, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity main = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher)
                    .setup().get();
            show(main, "main");
            // Robolectric records activities started during setup without creating them, so the
            // first one the launcher activity started is built here from its class name; only that
            // one is shown.
            Intent onTop = shadowOf(main).getNextStartedActivity();
            if (onTop != null) {
                Activity top = Robolectric.buildActivity(
                        Class.forName(onTop.getComponent().getClassName()).asSubclass(Activity.class), onTop)
                        .setup().get();
                show(top, "top");
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(Activity activity, String file) throws Exception {
        // Fifty rounds of draining the main looper with 20 ms pauses, about one second in all,
        // give background work time to post its results before the screen is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring with EXACTLY specs and laying out at the display's pixel size makes the decor
        // view fill a whole screen, although no real window hosts it.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        System.out.println("== " + activity.getClass().getName() + " shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException when the target directory does not exist.
        File png = new File("target", "start-" + file + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getPath());
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped with its whole subtree; TextView subclasses
        // such as Button print too, and children are visited depth first in child order.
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
