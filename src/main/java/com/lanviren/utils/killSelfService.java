package com.lanviren.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Started by IlnkUtils.restartAPP just before the app's process ends: after the "Delayed"
 * milliseconds it starts the package named "PackageName" again, then stops.
 */
public class killSelfService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String packageName = intent != null ? intent.getStringExtra("PackageName") : null;
		long delayed = intent != null ? intent.getLongExtra("Delayed", 0L) : 0L;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (packageName != null) {
					Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
					if (launch != null) {
						launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(launch);
					}
				}
				stopSelf();
			}
		}, delayed);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
