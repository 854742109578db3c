/*
 * Checks the VPlayHelper singleton: lookups of an unset activity or GL view give null and log a
 * warning. Plugin listeners hear notifications in the order they were added, until they are
 * removed.
 */
package net.brineza.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brineza.plugins.RecordingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VPlayHelperTest {
    private final VPlayHelper helper = VPlayHelper.getInstance();
    private final List<String> events = new ArrayList<String>();

    @Test
    public void lookupsWarnAndGiveNullBeforeSet() {
        helper.setCurrentActivity(null);
        helper.setCurrentGlView(null);

        assertNull(helper.getCurrentActivity());
        assertNull(helper.getCurrentGlView());
        // Expects one logged entry per null lookup, two in all, under the helper's tag.
        assertEquals(2, ShadowLog.getLogsForTag(VPlayHelper.LOG_TAG).size());
    }

    @Test
    public void listenersHearInOrderUntilRemoved() {
        RecordingListener first = new RecordingListener("first", events);
        RecordingListener second = new RecordingListener("second", events);
        helper.addPluginActivityListener(first);
        helper.addPluginActivityListener(second);

        helper.notifyPluginsResume();
        helper.removePluginActivityListener(first);
        helper.notifyPluginsPause();
        helper.removePluginActivityListener(second);
        helper.notifyPluginsDestroy();

        // first misses the pause because it was removed, and destroy, sent after both were
        // removed, reaches no one.
        assertEquals(Arrays.asList("first resume", "second resume", "second pause"), events);
    }
}
