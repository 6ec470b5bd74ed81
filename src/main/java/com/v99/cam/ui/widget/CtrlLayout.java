package com.v99.cam.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout of a control panel that opens and closes with an animation.
 */
public class CtrlLayout extends FrameLayout {

    /** Told when the panel's open or close animation starts and when it ends. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationFinish(boolean endOfClose);
    }

    public CtrlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
