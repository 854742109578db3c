package net.brineza.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import net.brineza.plugins.IPluginActivity;
import net.brineza.plugins.IPluginItem;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * VPlayHelper singleton.
 * This will provide plugins with current activity and current gl view.
 * Also, this class will forward calls from the activity in order
 * to notify plugins.
 */
public class VPlayHelper {
    /** String used for logging. */
    public static final String LOG_TAG = "VPlayHelper-Java";

    /** Instance to the singleton object. */
    private static VPlayHelper instance = null;
    
    /** Current activity. */
    private Activity currentActivity = null;
    
    /** Current GL view. */
    private Cocos2dxGLSurfaceView glView = null;
    
    /** Plugin listeners. */
    private ArrayList<IPluginActivity> activityListeners = new ArrayList<IPluginActivity>();

    /**
     * Private constructor.
     */
    private VPlayHelper() {
    }
    
    /**
     * Get singleton instance.
     * 
     * @return The instance.
     */
    public static VPlayHelper getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) instance = new VPlayHelper();

        return instance;
    }
    
    /**
     * Get the current activity.
     * 
     * @return Current activity.
     */
    public Activity getCurrentActivity() {
        // Null until setCurrentActivity is called. The warning is only logged, so callers must
        // handle null themselves.
        if (currentActivity == null) {
            Log.w(LOG_TAG, "getCurrentActivity: activity is null!");
        }
        return currentActivity;
    }
    
    /**
     * Set the current activity.
     * 
     * @param currentActivity Current activity.
     */
    public void setCurrentActivity(Activity currentActivity) {
        // Replaces any earlier activity; the helper holds only one at a time.
        this.currentActivity = currentActivity;
    }
    
    /**
     * Get the current GL view.
     *
     * @return Current glView.
     */
    public Cocos2dxGLSurfaceView getCurrentGlView() {
        if (glView == null) {
            Log.w(LOG_TAG, "getCurrentGlView: glView is null!");
        }
        return glView;
    }
    
    /**
     * Set the current GL view.
     * 
     * @param glView Current glView.
     */
    public void setCurrentGlView(Cocos2dxGLSurfaceView glView) {
        // Replaces any earlier view; only one GL view is held.
        this.glView = glView;
    }
    
    /**
     * Add a new activity listener.
     * 
     * @param pluginActivity IPluginActivity object.
     */
    public void addPluginActivityListener(IPluginActivity pluginActivity) {
        // Duplicates are not checked. A listener added twice is notified twice per event.
        activityListeners.add(pluginActivity);
    }
    
    /**
     * Remove a listener.
     * 
     * @param pluginActivity IPluginActivity object.
     */
    public void removePluginActivityListener(IPluginActivity pluginActivity) {
        // Removes the first equal entry only. Does nothing if the listener is absent.
        activityListeners.remove(pluginActivity);
    }
    
    /**
     * Notify plugins when OnCreate is called.
     */
    public void notifyPluginsCreate(Bundle savedInstanceState) {
        // Listeners run in registration order. Adding or removing a listener from inside a
        // callback throws ConcurrentModificationException from this loop.
        for (IPluginActivity pluginActivity : activityListeners) {
            pluginActivity.onPluginCreate(savedInstanceState);
        }
    }

    /**
     * Notify plugins when OnResume is called.
     */
    public void notifyPluginsResume() {
        for (IPluginActivity pluginActivity : activityListeners) {
            pluginActivity.onPluginResume();
        }
    }
    
    /**
     * Notify plugins when OnPause is called.
     */
    public void notifyPluginsPause() {
        for (IPluginActivity pluginActivity : activityListeners) {
            pluginActivity.onPluginPause();
        }
    }
    
    /**
     * Notify plugins when OnDestroy is called.
     */
    public void notifyPluginsDestroy() {
        // A copy, because a plugin may remove itself when it hears of the destroy.
        for (IPluginActivity pluginActivity : new ArrayList<IPluginActivity>(activityListeners)) {
            pluginActivity.onPluginDestroy();
        }
    }
    
    /**
     * Notify plugins when an OnActivityResult is called.
     */
    public void notifyPluginsActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPluginActivity pluginActivity : activityListeners) {
            pluginActivity.onPluginActivityResult(
                requestCode,
                resultCode,
                data
            );
        }
    }
    
    /**
     * Notify plugins when an OnSaveInstanceState is called.
     */
    public void notifyPluginsSaveInstanceState(Bundle outState) {
        for (IPluginActivity pluginActivity : activityListeners) {
            // The plugin method has no "onPlugin" prefix, unlike the other callbacks.
            pluginActivity.onSaveInstanceState(outState);
        }
    }

    /**
     * Notify plugins when onStart is called.
     */
    public void notifyPluginsStart() {
        // Start, stop and back-press reach only listeners that also implement IPluginItem. Plain
        // IPluginActivity listeners are skipped.
        for (IPluginActivity pluginActivity : activityListeners) {
            if (pluginActivity instanceof IPluginItem) {
                IPluginItem pluginItem = (IPluginItem) pluginActivity;
                pluginItem.onPluginStart();
            }
        }
    }

    /**
     * Notify plugins when onStop is called.
     */
    public void notifyPluginsStop() {
        for (IPluginActivity pluginActivity : activityListeners) {
            if (pluginActivity instanceof IPluginItem) {
                IPluginItem pluginItem = (IPluginItem) pluginActivity;
                pluginItem.onPluginStop();
            }
        }
    }

    /**
     * Notify plugins when the back button is pressed.
     */
    public void notifyPluginsBackPressed() {
        for (IPluginActivity pluginActivity : activityListeners) {
            if (pluginActivity instanceof IPluginItem) {
                IPluginItem pluginItem = (IPluginItem) pluginActivity;
                pluginItem.onPluginBackPressed();
            }
        }
    }
}
