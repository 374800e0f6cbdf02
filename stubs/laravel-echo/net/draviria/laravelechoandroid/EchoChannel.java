// Stand-in for the Laravel Echo client net.draviria.laravelechoandroid (served by no registry).
// Written for this project from its callers; it is not the vendor's code.
package net.draviria.laravelechoandroid;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

/**
 * One subscribed channel (a presence channel's name starts with "presence-"), made by
 * Echo.channel / Echo.presenceChannel.
 */
public class EchoChannel {
    private final Echo echo;
    private final String name;
    final List<String> events = new ArrayList<>();
    final List<Emitter.Listener> listeners = new ArrayList<>();
    boolean subscribed;

    EchoChannel(Echo echo, String name) {
        this.echo = echo;
        this.name = name;
    }

    String getName() {
        return name;
    }

    /** Calls callback with (channel name, payload) for each event of that name on this channel. */
    public EchoChannel listen(String event, EchoCallback callback) {
        echo.listen(this, event, callback);
        return this;
    }
}
