/*
 * Pairs a display name with the BluetoothDevice it belongs to, so a list of found devices can show
 * the name and hand back the device when one is picked.
 */
package com.v99.cam.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device found while searching, listed by name.
 */
public class BleChosaleBean {

    private String name;
    private BluetoothDevice bleDev;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BluetoothDevice getBleDev() {
        return bleDev;
    }

    public void setBleDev(BluetoothDevice bleDev) {
        this.bleDev = bleDev;
    }

    @Override
    public String toString() {
        // Returns only the name, or null if none was set, with no fallback to the device's own
        // name.
        return name;
    }
}
