/*
 * Keeps the connection for each origin URL so another thread can find and disconnect it; both
 * methods are synchronized on the repository.
 */
package com.melvenex.canteen.http_url_connection;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class ConnectionRepository {
    private Map<String, WeakReference<HttpURLConnection>> connections = new HashMap<>();

    public synchronized void save(String originUrl, HttpURLConnection connection) {
        // Saving the same origin URL again replaces the earlier entry, and the weak reference lets
        // the connection be collected, after which remove returns null.
        connections.put(originUrl, new WeakReference<>(connection));
    }


    public synchronized HttpURLConnection remove(String originUrl) {
        WeakReference<HttpURLConnection> reference = connections.remove(originUrl);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }
}
