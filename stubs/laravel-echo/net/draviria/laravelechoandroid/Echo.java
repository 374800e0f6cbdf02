// Stand-in for the Laravel Echo client net.draviria.laravelechoandroid (served by no registry).
// Written for this project from its callers over io.socket:socket.io-client; it is not the
// vendor's code.
package net.draviria.laravelechoandroid;

import android.os.Handler;
import android.os.Looper;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A socket.io connection to an Echo server. Subscribing to a channel emits "subscribe"
 * {channel, auth: {headers}}, leaving it emits "unsubscribe" {channel}; the server sends each
 * broadcast as a socket event named after it with the arguments (channel name, payload).
 * Subscriptions are sent again after a reconnect. Every callback runs on the main looper.
 */
public class Echo {
    private final EchoOptions options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, EchoChannel> channels = new LinkedHashMap<>();
    private Socket socket;
    private Exception socketError;
    private boolean connectedOnce;

    public Echo(EchoOptions options) {
        this.options = options;
        IO.Options socketOptions = new IO.Options();
        // Each Echo has its own connection, so disconnecting one leaves the others alone.
        socketOptions.forceNew = true;
        try {
            socket = IO.socket(options.host, socketOptions);
        } catch (Exception e) {
            socketError = e;
        }
    }

    /**
     * Connects; success is called on the first connection, error on each failed attempt.
     */
    public void connect(final EchoCallback success, final EchoCallback error) {
        if (socket == null) {
            deliver(error, socketError);
            return;
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                boolean first;
                synchronized (channels) {
                    for (EchoChannel channel : channels.values()) {
                        subscribe(channel);
                    }
                    first = !connectedOnce;
                    connectedOnce = true;
                }
                if (first) {
                    deliver(success, args);
                }
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                synchronized (channels) {
                    for (EchoChannel channel : channels.values()) {
                        channel.subscribed = false;
                    }
                }
            }
        });
        socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                deliver(error, args);
            }
        });
        socket.connect();
    }

    public EchoChannel channel(String name) {
        return join(name);
    }

    public EchoChannel presenceChannel(String name) {
        return join("presence-" + name);
    }

    /** Unsubscribes the channel of that full name (e.g. "presence-X") and drops its listeners. */
    public void leave(String name) {
        synchronized (channels) {
            EchoChannel channel = channels.remove(name);
            if (channel == null || socket == null) {
                return;
            }
            for (int i = 0; i < channel.events.size(); i++) {
                socket.off(channel.events.get(i), channel.listeners.get(i));
            }
            if (channel.subscribed && socket.connected()) {
                JSONObject data = new JSONObject();
                try {
                    data.put("channel", name);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                socket.emit("unsubscribe", data);
            }
        }
    }

    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    public void disconnect() {
        if (socket == null) {
            return;
        }
        socket.disconnect();
        socket.off();
        synchronized (channels) {
            channels.clear();
            connectedOnce = false;
        }
    }

    private EchoChannel join(String name) {
        synchronized (channels) {
            EchoChannel channel = channels.get(name);
            if (channel == null) {
                channel = new EchoChannel(this, name);
                channels.put(name, channel);
                if (socket != null && socket.connected()) {
                    subscribe(channel);
                }
            }
            return channel;
        }
    }

    void listen(final EchoChannel channel, String event, final EchoCallback callback) {
        Emitter.Listener listener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0 && channel.getName().equals(String.valueOf(args[0]))) {
                    deliver(callback, args);
                }
            }
        };
        synchronized (channels) {
            channel.events.add(event);
            channel.listeners.add(listener);
        }
        if (socket != null) {
            socket.on(event, listener);
        }
    }

    /** Call with the channels' lock held. */
    private void subscribe(EchoChannel channel) {
        if (channel.subscribed) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, String> header : options.headers.entrySet()) {
                headers.put(header.getKey(), header.getValue());
            }
            JSONObject auth = new JSONObject();
            auth.put("headers", headers);
            data.put("channel", channel.getName());
            data.put("auth", auth);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        channel.subscribed = true;
        socket.emit("subscribe", data);
    }

    private void deliver(final EchoCallback callback, final Object... args) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.call(args);
            }
        });
    }
}
