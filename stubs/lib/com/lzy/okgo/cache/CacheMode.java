// Stand-in for OkGo's CacheMode (see OkGo.java).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Only the request. */
    NO_CACHE,
    /** The request; when it fails, the last good body for the key through onCacheSuccess. */
    REQUEST_FAILED_READ_CACHE,
    /** The cached body through onCacheSuccess first, then the request. */
    FIRST_CACHE_THEN_REQUEST
}
