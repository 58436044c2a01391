/*
 * Checks in Robolectric that clicking the btn6 view of a fully set up Main0Activity records a
 * start of Main6Activity.
 */
package com.taldavex.videocall.whatssapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main0ActivityTest {

    @Test
    public void buttonOpensTheTerminal() {
        Main0Activity activity = Robolectric.buildActivity(Main0Activity.class).setup().get();
        // performClick calls the handler directly, so the started intent is already recorded when
        // the assert reads it.
        activity.findViewById(R.id.btn6).performClick();

        assertEquals(Main6Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
