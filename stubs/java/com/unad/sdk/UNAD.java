// Stand-in for the UNAD ad SDK (com.unad.sdk, an ad service that is not rebuilt): initialising
// contacts no server and reports success; every ad request later answers "no ad to show".
package com.unad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unad.sdk.dto.AdError;

public final class UNAD {
    public interface InitCallback {
        void onSuccess();

        void onError(AdError error);
    }

    private UNAD() {
    }

    public static void initialize(String appId, Context context, final InitCallback callback, int logoRes) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
