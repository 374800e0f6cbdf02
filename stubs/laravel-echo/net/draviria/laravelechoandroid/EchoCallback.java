// Stand-in for the Laravel Echo client net.draviria.laravelechoandroid (served by no registry).
// Written for this project from its callers; it is not the vendor's code.
package net.draviria.laravelechoandroid;

/**
 * Receives a connection result or an event. For a channel event args[0] is the channel name and
 * args[1] the payload (a JSONObject).
 */
public interface EchoCallback {
    void call(Object... args);
}
