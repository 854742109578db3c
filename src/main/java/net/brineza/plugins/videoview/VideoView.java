/*
 * Plays one video source on its own surface through a MediaPlayer that is thrown away and rebuilt
 * for every new source. Each new player gets this view's listeners, its looping flag and the
 * current surface. Preparation runs asynchronously: a start request made before onPrepared is
 * remembered and carried out there, as is autoplay, and the control queries return neutral values
 * until then. The surface callbacks attach and detach the display as the surface comes and goes.
 * onMeasure sizes the view from the player's reported video size and the fill mode, and a
 * MediaController, when set, is shown on touch and drives playback through the same control
 * methods.
 */
package net.brineza.plugins.videoview;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * Surface view that plays a video through a MediaPlayer. Driven by VideoViewItem.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener {
    /** Fill modes, in the order the game's native video item uses. */
    public static final int FILL_MODE_STRETCH = 0;
    public static final int FILL_MODE_PRESERVE_ASPECT_FIT = 1;
    public static final int FILL_MODE_PRESERVE_ASPECT_CROP = 2;

    /** Called when playback starts. */
    public interface OnStartedListener {
        void onStarted(MediaPlayer mp);
    }

    /** Called when playback pauses. */
    public interface OnPausedListener {
        void onPaused(MediaPlayer mp);
    }

    /** Player of the current source; null until a source is set and after stopPlayback. */
    private MediaPlayer player = null;
    /**
     * True only between onPrepared and the next release, and it guards every call that needs a
     * prepared player.
     */
    private boolean prepared = false;
    /** Set when start is called before the source is prepared. */
    private boolean startWhenPrepared = false;
    /**
     * Read only in onPrepared, so a change after preparation has no effect until the next source
     * is set.
     */
    private boolean autoPlay = false;
    /**
     * Kept here so that each new player gets it, not only the current one.
     */
    private boolean looping = false;
    private int fillMode = FILL_MODE_PRESERVE_ASPECT_FIT;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Holds the last percent the player reported, and release sets it back to 0.
     */
    private int bufferPercentage = 0;
    /** Surface to draw on; null until it is created. */
    private SurfaceHolder surfaceHolder = null;
    private MediaController mediaController = null;
    private MediaPlayer.OnErrorListener onErrorListener = null;
    private MediaPlayer.OnCompletionListener onCompletionListener = null;
    private OnStartedListener onStartedListener = null;
    private OnPausedListener onPausedListener = null;

    public VideoView(Context context) {
        super(context);
        // Registers for surface callbacks so that surfaceCreated and surfaceDestroyed can attach
        // and detach the player's display.
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) throws IOException {
        newPlayer().setDataSource(path);
        // prepareAsync returns at once and onPrepared runs later, so a start before then only sets
        // startWhenPrepared.
        player.prepareAsync();
    }

    public void setVideoAssetFileDescriptor(AssetFileDescriptor afd) throws IOException {
        try {
            newPlayer().setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            // The player keeps its own copy of the descriptor.
            afd.close();
        }
        // This is not reached if setDataSource throws, though the finally block has already closed
        // the descriptor.
        player.prepareAsync();
    }

    /**
     * Replaces any earlier player with one that has this view's listeners and settings.
     */
    private MediaPlayer newPlayer() {
        // Releasing first leaves at most one player alive and resets prepared, so nothing from the
        // old source carries over to the new one.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnBufferingUpdateListener(this);
        // Copies listeners set earlier, because the setters can only update a player that already
        // exists.
        player.setOnErrorListener(onErrorListener);
        player.setOnCompletionListener(onCompletionListener);
        player.setLooping(looping);
        // If the surface does not exist yet, surfaceCreated attaches it later.
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        return player;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercentage = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Sends the size known at preparation through the same path as later size changes, so the
        // view is measured again.
        onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
        if (autoPlay || startWhenPrepared) {
            start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void start() {
        // Before preparation the request is only recorded; onPrepared then calls start again, and
        // this time it takes this branch.
        if (prepared) {
            startWhenPrepared = false;
            player.start();
            if (onStartedListener != null) {
                onStartedListener.onStarted(player);
            }
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        // Clears any pending start, so a pause before preparation cancels it; the listener hears
        // only a real pause of playback.
        startWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
            if (onPausedListener != null) {
                onPausedListener.onPaused(player);
            }
        }
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        // stop is called only on a prepared player, and release then drops the player, so later
        // queries return neutral values until a new source is set.
        if (prepared) {
            player.stop();
        }
        release();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
        if (player != null) {
            player.setOnErrorListener(listener);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    public void setOnStartedListener(OnStartedListener listener) {
        onStartedListener = listener;
    }

    public void setOnPausedListener(OnPausedListener listener) {
        onPausedListener = listener;
    }

    /**
     * Shows the controller when the view is touched; null removes it.
     */
    public void setMediaController(MediaController controller) {
        // Hides the previous controller so that it does not stay on screen bound to this view.
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mediaController == null) {
            return super.onTouchEvent(event);
        }
        // Consumes every touch while a controller is set; without one, the SurfaceView's own
        // handling decides.
        mediaController.show();
        return true;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
        requestLayout();
    }

    /**
     * Stretch takes the whole frame; the other modes keep the video's aspect, inside the frame
     * (fit) or covering it (crop).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec size under EXACTLY or AT_MOST and falls back to the video
        // size only when the spec is unspecified.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // In stretch mode, or while no video size is known, the view keeps these default sizes.
        if (fillMode != FILL_MODE_STRETCH && videoWidth > 0 && videoHeight > 0) {
            // Compares the two aspect ratios by cross-multiplying instead of dividing. For
            // example, a 640x360 video in a 300x300 frame gives 640*300 = 192000 > 300*360 =
            // 108000, so the video is wider.
            boolean videoWider = videoWidth * height > width * videoHeight;
            // Fit scales along the video's wider side and crop along the other. For the 640x360
            // video in a 300x300 frame, fit gives height 300*360/640 = 168 (integer division drops
            // .75) and crop gives width 300*640/360 = 533.
            if (videoWider == (fillMode == FILL_MODE_PRESERVE_ASPECT_FIT)) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display along with the surface, and the next surfaceCreated attaches the
        // new one.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    public int getDuration() {
        // Returns -1 while no prepared player exists.
        return prepared ? player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        // Checking prepared first also covers the null player after release.
        return prepared && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // Returns 0 while no player exists.
        return player != null ? player.getAudioSessionId() : 0;
    }
}
