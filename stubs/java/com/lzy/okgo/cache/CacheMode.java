// Stand-in for OkGo (com.lzy.okgo, an HTTP client not served by any registry): the cache modes
// the app sets; only NO_CACHE is used.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
