// Stand-in for the UNAD ad SDK (com.unad.sdk, an ad service that is not rebuilt): the feed ad.
// loadAd answers onAdFailed ("no ad to show") on the main thread, so ad slots stay empty.
package com.unad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unad.sdk.dto.AdError;

public class UNADFeedAd {
    public interface AdViewListener {
        void onAdLoaded(UNADFeedAdView adView);

        void onAdFailed(AdError error);

        void onAdOpen(UNADFeedAdView adView);

        void onAdClose(UNADFeedAdView adView);

        void onAdClicked(UNADFeedAdView adView);
    }

    private final AdViewListener mListener;

    public UNADFeedAd(Activity activity, String adUnitId, AdViewListener listener) {
        mListener = listener;
    }

    public void loadAd() {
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
