// Stand-in for the UNAD ad SDK (com.unad.sdk, an ad service that is not rebuilt): the splash ad.
// loadAd shows nothing and answers onAdFailed ("no ad to show") on the main thread, so the splash
// screen goes on.
package com.unad.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unad.sdk.dto.AdError;

public class UNADSplash {
    public enum SKIPTYPE {
        CLICK
    }

    public interface AdViewListener {
        void onAdLoaded();

        void onAdFailed(AdError error);

        void onAdClose();

        void onAdOpen();

        void onAdClicked();
    }

    private AdViewListener mListener;

    public UNADSplash(Context context) {
    }

    public void setSkipButtonType(SKIPTYPE type) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdViewListener(AdViewListener listener) {
        mListener = listener;
    }

    public void setLogoPicture(int resId) {
    }

    public void setDurationTime(int seconds) {
    }

    public void setAppName(String appName) {
    }

    public void setIntervals(int seconds) {
    }

    public void setTimeoutTime(int seconds) {
    }

    public void loadAd(Activity activity) {
        final AdViewListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(AdError.noFill());
            }
        });
    }
}
