// Stand-in for OkGo's HttpHeaders (com.lzy.okgo): not the real library; only what this app calls.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Header names to values, in insertion order; put replaces an earlier value of the same name.
 */
public class HttpHeaders {
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    /** A null name or value is ignored (OkHttp accepts neither). */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public void put(HttpHeaders other) {
        if (other != null) {
            headers.putAll(other.headers);
        }
    }

    public String get(String key) {
        return headers.get(key);
    }

    public Set<String> getNames() {
        return headers.keySet();
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}
