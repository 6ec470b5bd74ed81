// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// the Application base. It keeps the running application for context(), calls the
// onCreateProcess hook from onCreate, where the subclass sets up its own state, and tells the
// subclass when the app comes to the foreground (its first activity starts) or goes to the
// background (its last started activity stops).
package com.nicky.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseApp extends Application {
    private static BaseApp sApp;
    private int mStartedActivities;

    /** The application context, or null before the application was created. */
    public static Context context() {
        return sApp != null ? sApp.getApplicationContext() : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedActivities++ == 0) {
                    onGotoForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (mStartedActivities > 0 && --mStartedActivities == 0) {
                    onGotoBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        onCreateProcess();
    }

    /** Runs once per process, from onCreate. */
    protected void onCreateProcess() {
    }

    protected void onGotoForeground() {
    }

    protected void onGotoBackground() {
    }
}
