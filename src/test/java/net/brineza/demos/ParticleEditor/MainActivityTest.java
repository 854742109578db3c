/*
 * Drives MainActivity through its lifecycle under Robolectric and checks what reaches the shared
 * VPlayHelper singleton: the activity and GL view it registers, and the order of plugin callbacks.
 * A recording plugin item writes each callback into events. setUp registers it before the activity
 * is built so it hears create, and tearDown removes it so the singleton carries no listener into
 * later tests. One test adds a plain listener to show which callbacks go only to plugin items, and
 * another checks that window focus switches GL rendering.
 */
package net.brineza.demos.ParticleEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brineza.helper.VPlayHelper;
import net.brineza.plugins.RecordingListener;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> events = new ArrayList<String>();
    /** Also notes whether the GL view still renders when the plugin hears the pause. */
    private final RecordingListener.Item plugin = new RecordingListener.Item("item", events) {
        @Override
        public void onPluginPause() {
            // Reads the GL view through the helper at pause time, and the expected "rendering
            // false" requires the activity to stop rendering before it notifies plugins.
            record("pause, rendering " + VPlayHelper.getInstance().getCurrentGlView().isRendering());
        }
    };
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        VPlayHelper.getInstance().addPluginActivityListener(plugin);
        controller = Robolectric.buildActivity(MainActivity.class);
    }

    @After
    public void tearDown() {
        VPlayHelper.getInstance().removePluginActivityListener(plugin);
    }

    @Test
    public void startShowsLayoutAndRegistersWithHelper() {
        MainActivity activity = controller.create().get();
        Cocos2dxGLSurfaceView glView = activity.findViewById(R.id.game_gl_surfaceview);

        assertEquals("net.brineza.demos.ParticleEditor", activity.getEnginePackageName());
        assertSame(activity.findViewById(R.id.textField), glView.getTextField());
        assertSame(activity, VPlayHelper.getInstance().getCurrentActivity());
        assertSame(glView, VPlayHelper.getInstance().getCurrentGlView());
        // Only create has run, so the item has heard just that one callback.
        assertEquals(Arrays.asList("item create"), events);
    }

    @Test
    public void lifecycleReachesPlugins() {
        MainActivity activity = controller.setup().windowFocusChanged(true).get();
        // Drops the callbacks from setup, so only those from the steps below are compared.
        events.clear();
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        // RESULT_OK is -1, which appears with request code 7 in the expected result event.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        controller.pause().resume().saveInstanceState(new Bundle()).destroy();

        // No stop step runs in this sequence, so no stop event is expected.
        assertEquals(Arrays.asList("item result 7 -1", "item pause, rendering false", "item resume",
            "item save", "item destroy"), events);
    }

    @Test
    public void startBackPressAndStopReachOnlyPluginItems() {
        RecordingListener plain = new RecordingListener("plain", events);
        VPlayHelper.getInstance().addPluginActivityListener(plain);
        MainActivity activity = controller.create().start().get();
        activity.onBackPressed();
        controller.stop();
        VPlayHelper.getInstance().removePluginActivityListener(plain);

        // The plain listener hears create but not start, back press or stop, and it comes after
        // the item because it was added later.
        assertEquals(Arrays.asList("item create", "plain create", "item start", "item back", "item stop"),
            events);
    }

    @Test
    public void windowFocusResumesAndPausesGlView() {
        Cocos2dxGLSurfaceView glView = controller.setup().get().findViewById(R.id.game_gl_surfaceview);

        controller.windowFocusChanged(true);
        // Gaining focus resumes rendering and losing it pauses rendering.
        assertTrue(glView.isRendering());
        controller.windowFocusChanged(false);
        assertFalse(glView.isRendering());
    }
}
