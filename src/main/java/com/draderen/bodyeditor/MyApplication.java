package com.draderen.bodyeditor;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * The Application named in the manifest. It keeps the running instance for code that needs a
 * context without one at hand (resources, preferences, dp sizes), and posts work to the UI
 * thread.
 */
public class MyApplication extends Application {
    private static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static MyApplication getApplication() {
        return application;
    }

    /**
     * Runs the task on the UI thread after delayMillis.
     */
    public static void postDelayedRunOnUiThread(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * Called as a statement throughout the app; it has no effect.
     */
    public static void nouse() {
    }

    /**
     * Called as a statement throughout the app; it reports whether this is a test build, which
     * it never is.
     */
    public static boolean isTest() {
        return false;
    }
}
