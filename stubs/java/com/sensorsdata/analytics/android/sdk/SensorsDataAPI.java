/*
 * Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), an outside
 * analytics service that is not rebuilt. It keeps what the app hands it (server and configure URLs,
 * super properties, tracked events, running timers) and logs each event; it sends nothing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SensorsDataAPI {
    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    private static SensorsDataAPI instance;
    /** Answers sharedInstance() before the SDK is set up; it records nothing, as the SDK's empty instance. */
    private static final SensorsDataAPI EMPTY = new SensorsDataAPI(null, null, DebugMode.DEBUG_OFF);

    private final String serverUrl;
    private final String configureUrl;
    private final DebugMode debugMode;
    private boolean logEnabled;
    private final JSONObject superProperties = new JSONObject();
    private final Map<String, Long> timers = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();

    private SensorsDataAPI(String serverUrl, String configureUrl, DebugMode debugMode) {
        this.serverUrl = serverUrl;
        this.configureUrl = configureUrl;
        this.debugMode = debugMode;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl,
            DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(serverUrl, configureUrl, debugMode);
        }
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        return instance != null ? instance : EMPTY;
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (this == EMPTY || properties == null) {
            return;
        }
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            Log.w("SensorsDataAPI", e);
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        if (this == EMPTY) {
            return;
        }
        try {
            // Events carry only the super properties, the given properties and the name; the
            // SensorsData SDK also adds the event time and preset properties such as the OS and
            // library, and checks names and keys first.
            JSONObject event = new JSONObject(superProperties.toString());
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, properties.get(key));
                }
            }
            event.put("event", eventName);
            // Kept under every debug mode, whereas the SDK's DEBUG_ONLY checks events without
            // storing them.
            events.add(event);
            if (logEnabled || debugMode != DebugMode.DEBUG_OFF) {
                Log.i("SensorsDataAPI", serverUrl + " <- " + event);
            }
        } catch (JSONException e) {
            Log.w("SensorsDataAPI", e);
        }
    }

    public synchronized void trackTimerBegin(String eventName) {
        timers.put(eventName, System.currentTimeMillis());
    }

    public synchronized void trackTimerEnd(String eventName, JSONObject properties) {
        Long start = timers.remove(eventName);
        if (start == null) {
            return;
        }
        try {
            JSONObject p = properties == null ? new JSONObject() : new JSONObject(properties.toString());
            p.put("event_duration", (System.currentTimeMillis() - start) / 1000.0);
            track(eventName, p);
        } catch (JSONException e) {
            Log.w("SensorsDataAPI", e);
        }
    }
}
