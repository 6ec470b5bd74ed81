package com.v99.cam.interf;

/**
 * Told when the phone's network connection comes or goes.
 */
public interface INetChangeListener {

    void onNetChanged(boolean isConnected);
}
