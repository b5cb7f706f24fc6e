/*
 * Replacement for the okhttputils library (not served by any registry), written from the app's
 * calls: the cache modes. The app only asks for NO_CACHE, so no response is ever cached.
 */
package com.lzy.okhttputils.cache;

public enum CacheMode {
    NO_CACHE
}
