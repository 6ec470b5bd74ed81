package com.v99.cam.adapter;

import android.content.Context;

import com.v99.cam.bean.StreamItem;

import java.util.List;

/**
 * The rows of an XPopupWindow menu: one StreamItem each, the chosen one marked.
 */
public class PopupAdapter extends ChooseAdapter<StreamItem> {

    public PopupAdapter(Context context, List<StreamItem> list) {
        super(context, list);
    }
}
