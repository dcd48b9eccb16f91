// Stand-in for OkGo's HttpHeaders (see OkGo.java).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        headers.put(key, value);
    }

    public void putAll(HttpHeaders other) {
        headers.putAll(other.headers);
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }
}
