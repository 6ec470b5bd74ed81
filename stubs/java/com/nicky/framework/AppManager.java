// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// keeps the app's open activities (the base activity adds and removes itself) so AppExit can close them all.
package com.nicky.framework;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every open activity, on the main thread, whatever thread calls. */
    public void AppExit() {
        final List<Activity> open;
        synchronized (this) {
            open = new ArrayList<>(mActivities);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Activity a : open) {
                    if (!a.isFinishing()) {
                        a.finish();
                    }
                }
            }
        });
    }
}
