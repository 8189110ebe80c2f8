package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for FirebaseRemoteConfig (Firebase Remote Config, a cloud service no registry serves).
 * There is no server: the values are the in-app defaults (setDefaultsAsync with a defaults XML of
 * entry/key/value elements, read from the application's resources), fetchAndActivate completes
 * successfully, activating over them what {@link #console} holds (true when it holds any), and
 * reset clears the active values.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();
    /** The values published in the (absent) console: only a test's own call puts any here. */
    public static final Map<String, String> console = new java.util.concurrent.ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** There is no fetch for the settings to tune. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads the defaults XML resource; 0 sets nothing. */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        if (resourceId == 0) return Tasks.forResult(null);
        Resources resources = ActivityThread.currentApplication().getResources();
        try (XmlResourceParser xml = resources.getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT;
                 event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = xml.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = xml.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName())) {
                        // Defaults share the map with activated values and overwrite them; Remote
                        // Config keeps activated values ahead.
                        if (key != null) values.put(key, value == null ? "" : value);
                        key = value = null;
                    }
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> ensureInitialized() {
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        values.putAll(console);
        // True on every call while console is non-empty; Remote Config gives false for values
        // already active.
        return Tasks.forResult(!console.isEmpty());
    }

    public synchronized String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** True for "1", "true", "t", "yes", "y" and "on" (any case), as Remote Config reads them. */
    public boolean getBoolean(String key) {
        return getString(key).toLowerCase().matches("1|true|t|yes|y|on");
    }

    public synchronized Task<Void> reset() {
        values.clear();
        return Tasks.forResult(null);
    }
}
