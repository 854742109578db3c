package net.brineza.plugins.flurry;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import net.brineza.helper.VPlayHelper;
import net.brineza.plugins.IPluginActivity;

/**
 * Flurry plugin.
 * Allows hooking up to Flurry analytics.
 */
public class FlurryItem implements IPluginActivity {
    /** Instance object.*/
    private static FlurryItem instance = null;

    /** default log tag. */
    private static final String LOG_TAG = "FlurryItem [java]";

    /** true to enable logging, false otherwise. */
    public static final boolean DEBUG = false;

    /**
     * Messages are dropped unless DEBUG is true. The string concatenation at each call site still
     * runs.
     */
    private static void log(String message) {
        if (DEBUG) Log.d(LOG_TAG, message);
    }

    /** Whether a flurry session has been started or not. */
    boolean sessionStarted = false;

    /**
     * Constructor.
     */
    private FlurryItem() {
        // The plugin receives lifecycle callbacks only from the first getInstance call onward.
        VPlayHelper.getInstance().addPluginActivityListener(this);
    }

    @Override
    public void onPluginCreate(Bundle savedInstanceState) { }

    /**
     * Opens a session only when native code enables autostart and none is running. Together with
     * onPluginPause, each resume/pause pair opens and closes one session.
     */
    @Override
    public void onPluginResume() {
        // auto-start a session
        if (FlurryItem.getSessionAutostart() && !getInstance().sessionStarted) {
            log("Auto-resume session...");
            FlurryItem.startSession(FlurryItem.getApplicationKey());
        }
    }

    /**
     * Ends the session on every pause while autostart is on; the next resume starts a new one.
     */
    @Override
    public void onPluginPause() {
        // auto-pause a session
        if (FlurryItem.getSessionAutostart() && getInstance().sessionStarted) {
            log("Auto-pause session...");
            FlurryItem.endSession();
        }
    }

    /**
     * After a pause has already ended the session, this does nothing.
     */
    @Override
    public void onPluginDestroy() {
        // auto-end a session
        if (FlurryItem.getSessionAutostart() && getInstance().sessionStarted) {
            log("Auto-destroy session...");
            FlurryItem.endSession();
        }
    }

    @Override
    public void onPluginActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public void onSaveInstanceState(Bundle outState) { }


    /**
     * Get the instance of this class.
     * The first call will also initialize the plugin.
     * @return instance object.
     */
    public static FlurryItem getInstance() {
        // The first call also registers the plugin with VPlayHelper.
        if (instance == null) {
            instance = new FlurryItem();
        }

        return instance;
    }

    /**
     * Despite the shared name, this overload reports an error through onError with an empty third
     * argument, not an event.
     */
    public static void logEvent(String name, String message) {
        log("logError: " + name);
        FlurryAgent.onError(name, message, "");
    }

    public static void logEvent(String event) {
        log("logEvent: " + event);
        FlurryAgent.logEvent(event);
    }

    public static void logEvent(String event, HashMap<String, String> params) {
        // A null params throws NullPointerException here even when DEBUG is false, before Flurry
        // is called.
        log("logEventWithParams: " + event + ", " + params.toString());
        FlurryAgent.logEvent(event, params);
    }

    public static void logTimedEvent(String event) {
        log("logTimedEvent: " + event);
        // Passing true makes the event timed. It ends when endTimedEvent is called with the same
        // name.
        FlurryAgent.logEvent(event, true);
    }

    public static void logTimedEvent(String event, HashMap<String, String> params) {
        log("logTimedEventWithParams: " + event + ", " + params.toString());
        FlurryAgent.logEvent(event, params, true);
    }

    public static void endTimedEvent(String event) {
        log("endTimedEvent: " + event);
        FlurryAgent.endTimedEvent(event);
    }

    public static void startSession(String key) {
        // Repeated calls while a session runs do nothing; the key from a later call is ignored.
        if (!getInstance().sessionStarted) {
            log("startSession: " + key);
            FlurryAgent.setLogEnabled(DEBUG);
            FlurryAgent.setLogLevel(Log.WARN);
            FlurryAgent.setLogEvents(true);

            // Uses the helper's current activity, which is null if none was set yet.
            FlurryAgent.onStartSession(VPlayHelper.getInstance().getCurrentActivity(), key);
            getInstance().sessionStarted = true;
        }
    }

    public static void endSession() {
        // No-op when no session is running, so pause followed by destroy ends a session only once.
        if (getInstance().sessionStarted) {
            log("endSession");
            FlurryAgent.onEndSession(VPlayHelper.getInstance().getCurrentActivity());
            getInstance().sessionStarted = false;
        }
    }

    public static void setUserId(String userId) {
        log("setUserId:" + userId);
        FlurryAgent.setUserId(userId);
    }

    /**
     * Set the age of the user.
     */
    public static void setUserAge(int age) {
        log("setUserAge:" + age);
        FlurryAgent.setAge(age);
    }

    /**
     * Set the gender of the user. Provide false if the user is a female.
     */
    public static void setUserGender(boolean isMale) {
        log("setUserGender: isMale:" + isMale);
        if (isMale) {
            // Male maps to 1; any other input maps to 0.
            FlurryAgent.setGender((byte)1);
        } else {
            FlurryAgent.setGender((byte)0);
        }
    }

    /**
     * Get the application key from native code.
     */
    public static native String getApplicationKey();

    /**
     * Whether the session should be automatically started and stopped.
     *
     * @return true if the session should be started and stopped automatically, false otherwise
     */
    public static native boolean getSessionAutostart();
}
