/*
 * Maps the int event codes posted between screens to short English text for log lines.
 */
package com.v99.cam.constants;

/**
 * Names of the event codes the screens post to each other, for logs.
 */
public class Constants {

    public static String getEventDesc(int eventCode) {
        // The text is not localized; it is meant for log output, not for the screen.
        switch (eventCode) {
            case 110:
                return "devices added";
            case 120:
                return "device add finished";
            case 130:
                return "device add closed";
            case 140:
                return "device deleted";
            case 150:
                return "device changed";
            case 180:
                return "device background saved";
            case 190:
                return "photo saved";
            case 200:
                return "video saved";
            case 502:
                return "node refreshed";
            case 601:
                return "wifi changed";
            case 602:
                return "wifi off";
            case 603:
                return "network changed";
            case 9977:
                return "wifi set";
            case 9988:
                return "devices offline";
            // Any code not listed, including new ones, falls through to this default, so a missing
            // entry shows up in logs as unknown instead of failing.
            default:
                return "unknown event";
        }
    }
}
