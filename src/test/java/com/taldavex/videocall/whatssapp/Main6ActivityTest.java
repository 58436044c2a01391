/*
 * Drives Main6Activity on Robolectric's paused main looper. idle moves simulated time forward, so
 * the timed typing and navigation run the same way every time. JUnit makes a new instance for each
 * test, so each test gets a fresh activity from the fields. The tests cover the typing and its
 * hand-off to Main7Activity, recreating or destroying the activity before the end, the settings
 * menu dialog, and the btn4 and btn5 buttons. Screens the activity opens are started through
 * Start.launch and read through layoutText.
 */
package com.taldavex.videocall.whatssapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Main6ActivityTest {

    /**
     * setup() runs create, start and resume, so anything those steps post is already queued before
     * a test body runs.
     */
    ActivityController<Main6Activity> controller = Robolectric.buildActivity(Main6Activity.class).setup();
    Main6Activity activity = controller.get();

    /**
     * Moves the main looper's clock forward by ms and runs each task that falls due in that span.
     * Nothing queued runs between calls.
     */
    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Starts the activity that an intent names and returns the text of its layout. */
    static String screenText(Intent intent) throws Exception {
        return layoutText(Start.launch(intent).findViewById(android.R.id.content));
    }

    /**
     * Assumes the group's first child is a TextView. Any other first child throws
     * ClassCastException and fails the test.
     */
    static String layoutText(ViewGroup parent) {
        return ((TextView) parent.getChildAt(0)).getText().toString();
    }

    @Test
    public void typesTheMessageThenOpensMain7Activity() throws Exception {
        TextView terminal = activity.findViewById(R.id.terminalOutput);
        // After 300 ms at least five characters must show, and they must be a prefix of message.
        // This means typing starts at the message's first character and keeps its order.
        idle(300);
        String typed = terminal.getText().toString();
        assertTrue(typed.length() >= 5);
        assertTrue(activity.message.startsWith(typed));
        idle(300);
        assertTrue(terminal.length() > typed.length());
        // Null means nothing was started while typing is still going on.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 50 s of simulated time is taken to be past the end of the message, so by then
        // Main7Activity must have been started.
        idle(50000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main7Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getString(R.string.done), screenText(next));
    }

    @Test
    public void rotatingOrLeavingBeforeTheEndLeavesOneMain7ActivityOrNone() {
        idle(300);
        // recreate rebuilds the activity partway through typing. The two reads that follow require
        // exactly one start of Main7Activity, not one per instance.
        controller.recreate();
        idle(50000);
        assertEquals(Main7Activity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller = Robolectric.buildActivity(Main6Activity.class).setup();
        idle(300);
        // Destroying before the end must stop the pending work, so nothing is started once the
        // time has passed.
        controller.pause().stop().destroy();
        idle(50000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void settingsItemShowsTheAboutDialogAndOkClosesIt() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.about_text),
                layoutText(dialog.findViewById(R.id.custom)));

        // button1 is the dialog's positive button. The short idle lets any dismissal queued on the
        // looper run before isShowing is checked.
        dialog.findViewById(android.R.id.button1).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void btn4OpensHelpAndBtn5OpensAbout() throws Exception {
        activity.findViewById(R.id.btn4).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        assertEquals(activity.getString(R.string.help_text), screenText(help));

        activity.findViewById(R.id.btn5).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        assertEquals(activity.getString(R.string.about_text), screenText(about));
    }
}
