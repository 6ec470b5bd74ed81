// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// the container that holds a settings screen's content; the app only binds it and uses it as the
// screen's vary target view, so it is a plain FrameLayout.
package com.nicky.framework.slidinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayout extends FrameLayout {
    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
