// Stand-in for the push SDK me.pushy.sdk.Pushy (the vendor's SDK is served by no registry).
// Written for this project from its callers; it is not the vendor's code. It delivers no pushes:
// a subscription with a topic succeeds, one without fails, as the app's callers expect.
package me.pushy.sdk;

import android.content.Context;

public class Pushy {
    private Pushy() {
    }

    /** The app calls it once it starts; with no pushes to deliver there is nothing to start. */
    public static void listen(Context context) {
    }

    public static void subscribe(String topic, Context context) throws Exception {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("topic is required");
        }
    }

    public static void unsubscribe(String topic, Context context) throws Exception {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("topic is required");
        }
    }
}
