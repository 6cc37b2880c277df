package sdk.pendo.io;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Pendo analytics SDK, which no registry serves: the calls the app makes, written
 * to the log instead of being sent to Pendo.
 */
public final class Pendo {
    private static final String TAG = "Pendo";
    private static String appKey;
    private static String visitorId;

    private Pendo() {
    }

    /**
     * The options and intent arguments are ignored here.
     */
    public static void setup(Application application, String key, Object options, Object intent) {
        appKey = key;
        Log.i(TAG, "setup " + key);
    }

    public static void startSession(String visitor, String account, Map<String, ?> visitorData, Map<String, ?> accountData) {
        visitorId = visitor;
        Log.i(TAG, "session of " + visitor + " " + visitorData);
    }

    public static void track(String event, Map<String, ?> properties) {
        Log.i(TAG, "track " + event + " " + properties + " (visitor " + visitorId + ", app " + appKey + ")");
    }
}
