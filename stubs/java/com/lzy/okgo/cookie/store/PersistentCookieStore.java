// Stand-in for OkGo (com.lzy.okgo, an HTTP client not served by any registry): the cookie store
// handed to OkGo. The app sends no request, so no cookie is ever stored.
package com.lzy.okgo.cookie.store;

public class PersistentCookieStore {
    public PersistentCookieStore() {
    }
}
