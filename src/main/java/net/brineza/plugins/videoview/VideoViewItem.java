package net.brineza.plugins.videoview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import net.brineza.helper.VPlayHelper;
import net.brineza.plugins.IPluginActivity;

/**
 * VideoViewItem.java class is responsible for controlling the video view.
 */
public class VideoViewItem implements IPluginActivity {
    /** Display name. */
    private static final String LOG_TAG = "VideoViewItem [java]";
    /** Video view. */
    private VideoView videoView = null;
    /** Whether or not to run the video in full screen. */
    private boolean showFullscreen = false;
    /**
     * Handed back unchanged to the native callbacks. It stays -1 until setObjectReference is
     * called.
     */
    private long objectReference = -1;

    public VideoViewItem() {
        Log.d(LOG_TAG, "Init new VideoViewItem Java object...");
        VPlayHelper.getInstance().addPluginActivityListener(this);
    }

    @Override
    public void onPluginCreate(Bundle savedInstanceState) {
        // Empty
    }

    @Override
    public void onPluginResume() {
        // Empty
    }

    @Override
    public void onPluginPause() {
        // Empty
    }

    @Override
    public void onPluginDestroy() {
        // The activity is gone: release the player and let the helper drop this item.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        VPlayHelper.getInstance().removePluginActivityListener(this);
    }

    @Override
    public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {
        // Empty
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empty
    }

    /**
     * Create a videoview after all properties have been set.
     */
    public void componentComplete() {
        // Every method posting to the UI thread needs a current activity in the helper; with none
        // set it throws NullPointerException.
        Log.d(LOG_TAG, "Component complete...");

        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        // The view is created asynchronously on the UI thread. Setters that run on the UI thread
        // before this runnable see a null videoView and have no effect. Calls made afterwards from
        // other threads queue behind it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView = new VideoView(activity);
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        Log.e(LOG_TAG, "Error what: " + what + " extra: " + extra);
                        return false;
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d(LOG_TAG, "Video playback completed.");
                        // The reference is read when the callback fires, so a value set after
                        // componentComplete is still used.
                        onEnded(getObjectReference());
                    }
                });
                videoView.setOnStartedListener(new VideoView.OnStartedListener() {
                    @Override
                    public void onStarted(MediaPlayer mp) {
                        Log.d(LOG_TAG, "Video started...");
                        VideoViewItem.onStarted(getObjectReference());
                    }
                });
                videoView.setOnPausedListener(new VideoView.OnPausedListener() {
                    @Override
                    public void onPaused(MediaPlayer mp) {
                        VideoViewItem.onPaused(getObjectReference());
                    }
                });
                videoView.setZOrderMediaOverlay(true);

                // VERY IMPORTANT: To make sure that the videoview doesn't
                // hide the opengl surface, we need to make it overlay.
                // If this is not done, the videoView will be hidden under
                // the opengl layer.
                activity.getWindow().addContentView(
                    videoView,
                    new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                );
            }
        });
    }

    /**
     * Play video.
     */
    public void play() {
        Log.i(LOG_TAG, "Start video...");

        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.start();
                }
            }
        });
    }

    /**
     * Pause video playback.
     */
    public void pause() {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.pause();
                }
            }
        });
    }

    /**
     * Stop video playback.
     */
    public void stop() {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.stopPlayback();
                }
            }
        });
    }

    /**
     * Update the frame.
     *
     * @param x X position.
     * @param y Y position.
     * @param width Width.
     * @param height Height.
     */
    public void updateFrame(final int x, final int y, final int width, final int height) {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    // The cast matches the FrameLayout.LayoutParams given in componentComplete.
                    // The params are null until the view is added to the window.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                    if (params != null) {
                        // With LEFT|TOP gravity, the margins act as an offset from the top-left
                        // corner. For example, x=100, y=50, width=320, height=240 puts a 320x240
                        // view at pixel (100, 50).
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        // Fullscreen ignores all four arguments and uses the display size with
                        // zero margins. The flag is read when this runnable runs.
                        if (showFullscreen) {
                            DisplayMetrics dm = new DisplayMetrics();
                            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                            params.width = dm.widthPixels;
                            params.height = dm.heightPixels;
                            params.leftMargin = 0;
                            params.topMargin = 0;
                        } else {
                            params.width = width;
                            params.height = height;
                            params.leftMargin = x;
                            params.topMargin = y;
                        }
                        videoView.setLayoutParams(params);
                        videoView.invalidate();
                    }
                }
            }
        });
    }

    /**
     * Set the visibility of the view.
     *
     * @param visible True to show the view
     */
    public void setVisible(final boolean visible) {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    if (visible) {
                        videoView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE hides the video but keeps its place in the layout.
                        videoView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public void setOpacity(final float opacity) {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    // The animation goes from opacity to the same opacity with zero duration.
                    // setFillAfter keeps that alpha after it ends, until a later call replaces it.
                    // 0 is fully transparent and 1 opaque.
                    AlphaAnimation animation = new AlphaAnimation(opacity, opacity);
                    animation.setDuration(0);
                    animation.setFillAfter(true);
                    videoView.startAnimation(animation);
                }
            }
        });
    }

    /**
     * Set the file to be played.
     * @param videoPath Path of the video file, or name of an asset.
     */
    public void setSource(final String videoPath) {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    Log.d(LOG_TAG, "Set source to " + videoPath);

                    try {
                        // Any value containing "/" is treated as a file path. A bare name is
                        // opened from the app's assets.
                        if (videoPath.contains("/")) {
                            videoView.setVideoPath(videoPath);
                        } else {
                            // try to open as asset
                            AssetFileDescriptor afd = activity.getAssets().openFd(videoPath);
                            // openFd throws an IOException for a missing or compressed asset,
                            // which is caught below.
                            videoView.setVideoAssetFileDescriptor(afd);
                        }
                    } catch (IOException ex) {
                        // The failure is only logged; no native callback reports it.
                        Log.e(LOG_TAG, "Could not load '" + videoPath + "', " + ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Set looping of the view.
     *
     * @param looping True to loop, false otherwise.
     */
    public void setLooping(final boolean looping) {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    Log.d(LOG_TAG, "Set looping to " + looping);
                    videoView.setLooping(looping);
                }
            }
        });
    }

    /**
     * Set whether or not to show in full screen.
     *
     * @param fullscreen True to run full screen, false otherwise.
     */
    public void setFullscreen(final boolean fullscreen) {
        // Not posted to the UI thread. It takes effect at the next updateFrame call.
        showFullscreen = fullscreen;
    }

    /**
     * Set whether or not to enable the auto play feature.
     *
     * @param autoplay True to enable the auto play, false otherwise.
     */
    public void setAutoPlay(final boolean autoplay) {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    Log.d(LOG_TAG, "Set autoplay to " + autoplay);
                    videoView.setAutoPlay(autoplay);
                }
            }
        });
    }

    /**
     * Set whether or not to show the controls.
     *
     * @param showControls True to show controls, false otherwise.
     */
    public void setControlsEnabled(final boolean showControls) {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    Log.d(LOG_TAG, "Set controls enabled: " + showControls);
                    if (showControls) {
                        // A new controller is attached each time controls are enabled; passing
                        // null removes them.
                        videoView.setMediaController(
                            new MediaController(VPlayHelper.getInstance().getCurrentActivity())
                        );
                    } else {
                        videoView.setMediaController(null);
                    }
                }
            }
        });
    }

    /**
     * Set fill mode.
     *
     * @param fillMode An integer representing the fill mode.
     */
    public void setFillMode(final int fillMode) {
        final Activity activity = VPlayHelper.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    Log.d(LOG_TAG, "Set fillMode to: " + fillMode);
                    videoView.setFillMode(fillMode);
                }
            }
        });
    }

    public long getObjectReference() {
        return objectReference;
    }

    public void setObjectReference(long objectReference) {
        this.objectReference = objectReference;
    }

    /**
     * on video ended.
     */
    private static native void onEnded(long objectReference);

    /**
     * on video started.
     */
    private static native void onStarted(long objectReference);

    /**
     * on video paused.
     */
    private static native void onPaused(long objectReference);
}
