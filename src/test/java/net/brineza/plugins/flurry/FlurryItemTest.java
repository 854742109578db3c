/*
 * Checks how FlurryItem turns the activity lifecycle and its own static calls into analytics
 * reports, read back as the messages logged under the agent's tag. setUp sets the application key,
 * creates MainActivity and then sets up the plugin. tearDown ends any open session and clears
 * autostart, so each test begins without a session.
 */
package net.brineza.plugins.flurry;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.brineza.demos.ParticleEditor.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryItemTest {
    private ActivityController<MainActivity> controller;

    /** What reached the analytics stand-in. */
    private static List<String> reports() {
        // Keeps only the message text, in the order the messages were logged.
        List<String> reports = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Before
    public void setUp() {
        // Each session report is expected to carry this key when the session starts from the
        // lifecycle.
        System.setProperty("flurry.applicationKey", "native-key");
        // As in the game: the activity is created, then its native code sets up the plugin.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        FlurryItem.getInstance();
    }

    @After
    public void tearDown() {
        // Ending with no session open adds no report, as the explicit-session test shows.
        FlurryItem.endSession();
        // Only autostart is cleared, because every setUp sets the key again.
        System.clearProperty("flurry.sessionAutostart");
    }

    @Test
    public void autostartRunsSessionFromResumeToPauseOrDestroy() {
        System.setProperty("flurry.sessionAutostart", "true");
        controller.start().resume().pause().resume().destroy();

        // Each resume starts a session and the next pause or destroy ends it, so two spans give
        // two pairs of start and end reports.
        assertEquals(Arrays.asList("session started with key native-key", "session ended",
            "session started with key native-key", "session ended"), reports());
    }

    @Test
    public void withoutAutostartOnlyExplicitSessionsRunOnce() {
        controller.start().resume().pause();
        FlurryItem.startSession("first");
        FlurryItem.startSession("second");
        FlurryItem.endSession();
        FlurryItem.endSession();

        // Without autostart, the pause before these calls ends nothing. A second start while a
        // session runs adds no report, and neither does a second end after the session has closed.
        assertEquals(Arrays.asList("session started with key first", "session ended"), reports());
    }

    @Test
    public void reportsReachAnalytics() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("level", "3");
        FlurryItem.logEvent("won");
        FlurryItem.logEvent("won", params);
        FlurryItem.logTimedEvent("boss");
        FlurryItem.logTimedEvent("shop", params);
        FlurryItem.endTimedEvent("boss");
        FlurryItem.logEvent("crash", "out of memory");
        FlurryItem.setUserId("player1");
        FlurryItem.setUserAge(30);
        FlurryItem.setUserGender(true);
        FlurryItem.setUserGender(false);

        // Robolectric's clock stands still unless the test moves it forward, so the timed event
        // ends after 0 ms. The gender flag is reported as 1 for true and 0 for false.
        assertEquals(Arrays.asList("event won", "event won {level=3}", "timed event boss",
            "timed event shop {level=3}", "timed event boss ended after 0 ms",
            "error crash: out of memory ()", "user id player1", "age 30", "gender 1", "gender 0"),
            reports());
    }
}
