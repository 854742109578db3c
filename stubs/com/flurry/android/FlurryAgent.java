/*
 * Stand-in for the analytics SDK, whose reports go to its maker's servers, which can't be reached
 * here. Only the members FlurryItem calls; each report is written to android.util.Log instead.
 */
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FlurryAgent {
    private static final String LOG_TAG = "FlurryAgent";

    /** Start times of the timed events still running, by name. */
    private static final Map<String, Long> timedEvents = new HashMap<String, Long>();

    private FlurryAgent() {
    }

    // The stand-in reports every call, whatever these settings say.
    public static void setLogEnabled(boolean enabled) { }

    public static void setLogLevel(int level) { }

    public static void setLogEvents(boolean logEvents) { }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(LOG_TAG, "session started with key " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(LOG_TAG, "session ended");
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, null, false);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        logEvent(eventId, parameters, false);
    }

    public static void logEvent(String eventId, boolean timed) {
        logEvent(eventId, null, timed);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        if (timed) {
            timedEvents.put(eventId, SystemClock.uptimeMillis());
        }
        Log.i(LOG_TAG, (timed ? "timed event " : "event ") + eventId
            + (parameters == null ? "" : " " + parameters));
    }

    public static void endTimedEvent(String eventId) {
        Long start = timedEvents.remove(eventId);
        Log.i(LOG_TAG, "timed event " + eventId + (start == null
            ? " ended, but it was not started" : " ended after " + (SystemClock.uptimeMillis() - start) + " ms"));
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.i(LOG_TAG, "error " + errorId + ": " + message + " (" + errorClass + ")");
    }

    public static void setUserId(String userId) {
        Log.i(LOG_TAG, "user id " + userId);
    }

    public static void setAge(int age) {
        Log.i(LOG_TAG, "age " + age);
    }

    public static void setGender(byte gender) {
        Log.i(LOG_TAG, "gender " + gender);
    }
}
