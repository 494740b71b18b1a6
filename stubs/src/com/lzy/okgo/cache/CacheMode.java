// Stand-in for OkGo's CacheMode (com.lzy.okgo): not the real library; only what this app calls.
package com.lzy.okgo.cache;

/**
 * Only the mode the app sets: every request goes to the network and nothing is cached.
 */
public enum CacheMode {
    NO_CACHE
}
