// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// the Application base. It keeps the running application for context() and calls the
// onCreateProcess hook from onCreate, where the subclass sets up its own state.
package com.nicky.framework.base;

import android.app.Application;
import android.content.Context;

public abstract class BaseApp extends Application {
    private static BaseApp sApp;

    /** The application context, or null before the application was created. */
    public static Context context() {
        return sApp != null ? sApp.getApplicationContext() : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        onCreateProcess();
    }

    /** Runs once per process, from onCreate. */
    protected void onCreateProcess() {
    }
}
