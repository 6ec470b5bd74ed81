package com.v99.cam.constants;

/**
 * Process-wide state shared by the screens.
 */
public class SystemValue {

    /** elapsedRealtime when the application started. */
    public static long startupTime = 0L;
    /** The P2P host mode from the saved P2P parameters: 0 normal, 1 and 2 gateway modes. */
    public static int appIlnkMode = 0;
    /** True while the splash screen is starting the app. */
    public static boolean appIsStarting = false;
    /** Back presses counted toward leaving the main screen. */
    public static int backNmb = 0;
    /** Non-zero while a live view plays. */
    public static int ISPLAY = 0;

    private static boolean isCallRunning = false;

    /** Marks a live view (or door-bell call) as open, so a second call does not open another. */
    public static synchronized void callingSet(boolean running) {
        isCallRunning = running;
    }

    public static synchronized boolean callingGet() {
        return isCallRunning;
    }
}
