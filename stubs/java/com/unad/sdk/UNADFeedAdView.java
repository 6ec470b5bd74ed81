// Stand-in for the UNAD ad SDK (com.unad.sdk, an ad service that is not rebuilt): the view a
// loaded feed ad would be shown in. The stand-in never loads one, so none is ever handed out.
package com.unad.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class UNADFeedAdView extends FrameLayout {
    public UNADFeedAdView(Context context) {
        super(context);
    }
}
