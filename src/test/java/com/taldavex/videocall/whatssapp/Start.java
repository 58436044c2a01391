package com.taldavex.videocall.whatssapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric as a launcher does, and is not part of the test run:
 * {@code mvn test -Dtest=Start [-Dtap=id,id...]}. It starts the manifest's launcher activity, lets
 * the app's timers and threads run, starts each activity the app opens, and for each screen prints
 * its name and visible text and writes target/screens/NN-Name.png. When the app opens nothing
 * more, it taps the next view, menu item or dialog button named by id in -Dtap (a screen a tap
 * leaves is not shown again), and ends when none is left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Time without a new screen after which the app is taken to wait for a tap. */
    static final long QUIET_MS = 3000;
    /**
     * Clock step and real sleep per pass of run; QUIET_MS is counted in these steps.
     */
    static final long STEP_MS = 100;

    Application app = RuntimeEnvironment.getApplication();
    int shots = 0;

    @Test
    public void start() throws Exception {
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("tap", "").split(",")));
        // An empty -Dtap splits to one empty string, which this drops; remove drops only the first
        // empty entry.
        taps.remove("");
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (true) {
            // A tap that opens an activity skips showing the screen it left; a launched screen is
            // always shown.
            boolean tapped = next == null;
            if (next != null) {
                // Taps go to the last launched activity.
                activity = launch(next);
            } else if (!taps.isEmpty()) {
                tap(activity, taps.poll());
            } else {
                break;
            }
            // With taps left, stop after QUIET_MS; with none, also wait until no timer is pending
            // so the last screen is final.
            next = run(taps.isEmpty());
            if (next == null || !tapped) {
                show(activity);
            }
        }
    }

    /** Creates, starts and resumes the activity that an intent names, as the system would. */
    static Activity launch(Intent intent) throws ClassNotFoundException {
        // An intent without a component throws NullPointerException; a class that is not an
        // Activity throws ClassCastException.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Runs the clock in real time until the app opens an activity, or has opened none for
     * QUIET_MS and, when no tap is left, has no timer pending either.
     */
    Intent run(boolean untilIdle) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // getNextScheduledTaskTime is zero when nothing is scheduled.
        for (long quiet = 0; quiet < QUIET_MS || untilIdle && !looper.getNextScheduledTaskTime().isZero();
                quiet += STEP_MS) {
            // Sleeping as well lets threads the app starts run in real time alongside the clock.
            Thread.sleep(STEP_MS);
            looper.idleFor(STEP_MS, TimeUnit.MILLISECONDS);
            // Read from the application, so a start from any activity counts.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    void tap(Activity activity, String name) {
        System.out.println("tap " + name);
        // The app's package is tried first, then android, so ids like button1 work; an unknown
        // name gives 0.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes the tap instead of the activity.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : activity.findViewById(id);
        if (view != null) {
            view.performClick();
        } else {
            // No such view, so the id is taken as a menu item.
            shadowOf(activity).clickMenuItem(id);
        }
    }

    void show(Activity activity) throws Exception {
        snap(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            snap(activity.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    void snap(String name, View root) throws Exception {
        System.out.println("== " + name);
        print(root);
        // Uses the laid-out size; a root with width or height 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // shots numbers files in order, e.g. the third screen shown from Main6Activity is
        // target/screens/03-Main6Activity.png.
        File file = new File(String.format("target/screens/%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + file + ")");
    }

    void print(View view) {
        // Only shown, non-empty text is printed, so hidden views are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
