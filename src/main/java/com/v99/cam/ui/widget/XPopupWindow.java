/*
 * A fixed-width popup that shows the adapter's rows in a ListView and passes row taps to the
 * listener set through setOnItemClickListener.
 */
package com.v99.cam.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down menu: a popup holding a list of the adapter's rows. A tap outside closes it.
 */
public class XPopupWindow extends PopupWindow {

    private final ListView mListView;

    public XPopupWindow(Context context, ListAdapter adapter) {
        super(context);
        mListView = new ListView(context);
        mListView.setAdapter(adapter);
        setContentView(mListView);
        // 160 dp in pixels, so the width is the same on every screen density; for example, at
        // density 2.0 it is 320 px.
        setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable, with a background and outside touches allowed, lets a tap outside the
        // popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }
}
