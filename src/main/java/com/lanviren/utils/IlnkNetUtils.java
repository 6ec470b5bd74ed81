package com.lanviren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's network: which kind it is on, the Wi-Fi's SSID, and Wi-Fi scans (to find a camera's
 * access point).
 */
public class IlnkNetUtils {

	public static final int NET_NONE = 1000;
	public static final int NET_WIFI = 1001;
	public static final int NET_MOBILE = 1002;

	private static final long SCAN_INTERVAL = 5000L;

	private final Context context;
	private volatile boolean scanOn = false;
	private Thread scanTh;

	public IlnkNetUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** NET_WIFI (1001), NET_MOBILE (1002) or NET_NONE (1000). */
	public int getNetStatus() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
	}

	/** SSID of the Wi-Fi the phone is on, without quotes; null when it has none. */
	public String getWifiSSID() {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
		if (info == null || info.getSSID() == null) {
			return null;
		}
		String ssid = info.getSSID();
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** Scans for Wi-Fi networks every few seconds until stopScan. */
	public synchronized void startScan() {
		if (scanOn) return;
		scanOn = true;
		scanTh = new Thread(new Runnable() {
			@Override
			public void run() {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				while (scanOn && wm != null) {
					wm.startScan();
					try {
						Thread.sleep(SCAN_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		scanTh.start();
	}

	public synchronized void stopScan() {
		scanOn = false;
		if (scanTh != null) {
			scanTh.interrupt();
			scanTh = null;
		}
	}
}
