/*
 * Drives a VideoViewItem the way the game's native code would, inside a running MainActivity, with
 * the media shadow reporting every source as VIDEO_MS long. Native callbacks are read back as
 * messages logged under the "game" tag. The VideoView that the item adds to the content view is
 * checked directly for layout, visibility, opacity, touch and measuring. play moves the main
 * looper's clock forward, which lets preparation finish and playback progress.
 */
package net.brineza.plugins.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brineza.demos.ParticleEditor.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoViewItemTest {
    private static final int VIDEO_MS = 1000;

    private Activity activity;
    private VideoViewItem item;
    private VideoView videoView;

    /** What reached the game's native stand-in. */
    private static List<String> nativeCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("game")) {
            calls.add(log.msg);
        }
        return calls;
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() {
        // The second argument is the preparation delay, and 0 means preparation finishes as soon
        // as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        item = new VideoViewItem();
        item.setObjectReference(42);
        item.componentComplete();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Once componentComplete has run, the item's view is the last child of the content view.
        videoView = (VideoView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void assetPlaysPausesAndEndsWithNativeCallbacks() {
        item.setSource("clip.mp4");
        item.play();
        // Zero millis runs pending tasks without moving the clock, so the source prepares and the
        // pending play starts.
        play(0);
        item.pause();
        item.play();
        // After the second play, moving the clock forward by the full length runs the clip to its
        // end, which gives the ended callback.
        play(VIDEO_MS);

        assertEquals(Arrays.asList("video started, object 42", "video paused, object 42",
            "video started, object 42", "video ended, object 42"), nativeCalls());
    }

    @Test
    public void pathWithAutoplayLoopsUntilStopped() {
        item.setLooping(true);
        item.setSource("/sdcard/clip.mp4");
        item.setAutoPlay(true);
        // With looping on, three lengths of time still leave the video playing, and no end is ever
        // reported.
        play(3 * VIDEO_MS);
        assertTrue(videoView.isPlaying());
        item.stop();

        assertFalse(videoView.isPlaying());
        // Stopping reports neither a pause nor an end.
        assertEquals(Arrays.asList("video started, object 42"), nativeCalls());
    }

    @Test
    public void missingAssetIsLogged() {
        item.setSource("missing.mp4");

        assertTrue(ShadowLog.getLogsForTag("VideoViewItem [java]").stream()
            .anyMatch(log -> log.msg.startsWith("Could not load 'missing.mp4'")));
    }

    @Test
    public void viewCoversGlViewThenFollowsFrameOrFullscreen() {
        // Before any frame is given, the view fills the content view.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().width);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, videoView.getLayoutParams().height);

        item.updateFrame(100, 50, 320, 240);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        assertEquals(Arrays.asList(100, 50, 320, 240),
            Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

        item.setFullscreen(true);
        // In fullscreen mode the frame is ignored and the view takes the whole display.
        item.updateFrame(100, 50, 320, 240);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        assertEquals(Arrays.asList(0, 0, dm.widthPixels, dm.heightPixels),
            Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
    }

    @Test
    public void visibilityAndOpacity() {
        item.setVisible(false);
        assertEquals(View.INVISIBLE, videoView.getVisibility());
        item.setVisible(true);
        assertEquals(View.VISIBLE, videoView.getVisibility());

        item.setOpacity(0.5f);
        Transformation transformation = new Transformation();
        // Opacity is applied as an animation, so its alpha is read from a Transformation at the
        // current time.
        videoView.getAnimation().getTransformation(SystemClock.uptimeMillis(), transformation);
        assertEquals(0.5f, transformation.getAlpha(), 0.001f);
    }

    @Test
    public void touchShowsControlsOnlyWhenEnabled() {
        // A single press at 10,10, and the same event is dispatched twice.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        item.setControlsEnabled(true);
        assertTrue(videoView.dispatchTouchEvent(touch));
        item.setControlsEnabled(false);
        // Without controls, the SurfaceView's default handling does not consume the touch.
        assertFalse(videoView.dispatchTouchEvent(touch));
    }

    @Test
    public void fillModesKeepVideoAspectInsideOrOverFrame() {
        // Sets the size directly with no player, because onVideoSizeChanged does not use its
        // player argument.
        videoView.onVideoSizeChanged(null, 640, 360);
        // An exact 300x300 frame, so measuring takes the frame's size rather than the video's.
        int frame = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);

        item.setFillMode(1);
        videoView.measure(frame, frame);
        // Fit: 640x360 is wider than the square frame, so width stays 300 and height is
        // 300*360/640 = 168 after integer division.
        assertEquals(Arrays.asList(300, 168), Arrays.asList(videoView.getMeasuredWidth(), videoView.getMeasuredHeight()));
        item.setFillMode(2);
        videoView.measure(frame, frame);
        // Crop scales the other way: height stays 300 and width is 300*640/360 = 533.
        assertEquals(Arrays.asList(533, 300), Arrays.asList(videoView.getMeasuredWidth(), videoView.getMeasuredHeight()));
        item.setFillMode(0);
        videoView.measure(frame, frame);
        // Stretch ignores the aspect ratio and takes the whole frame.
        assertEquals(Arrays.asList(300, 300), Arrays.asList(videoView.getMeasuredWidth(), videoView.getMeasuredHeight()));
    }
}
