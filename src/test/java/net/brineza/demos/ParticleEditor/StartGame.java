/*
 * Runs the game once from start to finish on Robolectric's simulated device, making the plugin
 * calls that the game's native code makes. It then prints the log and what a recording plugin
 * heard. System properties choose the video source, the video length and the analytics settings.
 * The media shadow reports every source with the configured length, and the main looper is idled
 * for that length so the autoplayed video can reach its end before the activity is torn down.
 */
package net.brineza.demos.ParticleEditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.brineza.helper.VPlayHelper;
import net.brineza.plugins.RecordingListener;
import net.brineza.plugins.flurry.FlurryItem;
import net.brineza.plugins.videoview.VideoViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game with Robolectric as the device, and does what the game's native code would do.
 * Settings: flurry.applicationKey, flurry.sessionAutostart, video.source (an asset name or a
 * path) and video.millis (its length). See README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void run() {
        // Sends Android log output to the console.
        ShadowLog.stream = System.out;
        int videoMillis = Integer.getInteger("video.millis", 2000);
        // The second argument is the preparation delay, and 0 lets a source prepare as soon as the
        // looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(videoMillis, 0));
        List<String> heard = new ArrayList<String>();
        VPlayHelper.getInstance().addPluginActivityListener(new RecordingListener.Item("plugin", heard));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Sets up the plugin after create, in the same order as the game's native code.
        FlurryItem.getInstance();
        controller.start().resume().visible().windowFocusChanged(true);

        FlurryItem.startSession(FlurryItem.getApplicationKey());
        FlurryItem.logEvent("gameStarted");
        FlurryItem.logTimedEvent("level1");
        FlurryItem.endTimedEvent("level1");

        VideoViewItem video = new VideoViewItem();
        video.setObjectReference(1);
        video.componentComplete();
        video.setSource(System.getProperty("video.source", "clip.mp4"));
        video.setAutoPlay(true);
        video.updateFrame(0, 0, 320, 240);
        // idle runs the queued preparation so autoplay starts, and idleFor then moves the clock
        // forward by the clip length.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(videoMillis));

        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        FlurryItem.endSession();
        System.out.println("Plugins heard: " + heard);
    }
}
