// Stand-in for the Laravel Echo client net.draviria.laravelechoandroid (served by no registry).
// Written for this project from its callers; it is not the vendor's code.
package net.draviria.laravelechoandroid;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the Echo server is (a URL) and the headers sent with every channel subscription.
 */
public class EchoOptions {
    public String host;
    public Map<String, String> headers = new HashMap<>();
}
