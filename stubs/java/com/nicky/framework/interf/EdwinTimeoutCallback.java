// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// a callback that the context delegate's timeout thread runs, on that thread, once its time has passed.
package com.nicky.framework.interf;

public abstract class EdwinTimeoutCallback {
    private final long timeout;

    public EdwinTimeoutCallback(long timeoutMs) {
        this.timeout = timeoutMs;
    }

    public long getTimeout() {
        return timeout;
    }

    public abstract void onTimeOut();
}
