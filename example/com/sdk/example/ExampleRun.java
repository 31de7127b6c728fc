package com.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example's GameActivity under Robolectric until the SDK's init has answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void runGame() throws InterruptedException {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        long end = System.currentTimeMillis() + 20000;
        while (game.result == null && System.currentTimeMillis() < end) {
            // Idling runs the tasks queued on the main looper, and the sleep gives other threads
            // time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // onDestroy stops the portal, so this must run before the assertion can throw.
        controller.destroy();
        if (game.result == null) {
            throw new AssertionError("the init did not answer");
        }
    }
}
