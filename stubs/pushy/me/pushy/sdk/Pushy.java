// Stand-in for the push SDK me.pushy.sdk.Pushy (the vendor's SDK is served by no registry).
// Written for this project from its callers; it is not the vendor's code. It delivers no pushes:
// it keeps which topics the app subscribed, for the life of the process.
package me.pushy.sdk;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class Pushy {
    private static final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

    private Pushy() {
    }

    /** The app calls it once it starts; with no pushes to deliver there is nothing to start. */
    public static void listen(Context context) {
    }

    public static void subscribe(String topic, Context context) throws Exception {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("topic is required");
        }
        topics.add(topic);
    }

    public static void unsubscribe(String topic, Context context) throws Exception {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("topic is required");
        }
        topics.remove(topic);
    }
}
