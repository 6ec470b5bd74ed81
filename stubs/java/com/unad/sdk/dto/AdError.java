// Stand-in for the UNAD ad SDK (com.unad.sdk, an ad service that is not rebuilt): the error that
// ad callbacks receive; the stand-in only ever reports "no ad to show".
package com.unad.sdk.dto;

public class AdError {
    /** The code the stand-in answers every ad request with. */
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static AdError noFill() {
        return new AdError(NO_FILL, "no ad to show");
    }
}
