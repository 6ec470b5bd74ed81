/*
 * Shows a list of CheckItems as one checkbox row each, labelled with the item's name. The adapter
 * keeps the caller's list and items rather than copies, so a tick changes the item itself, and
 * getSelectedDatas reads those states back. A recycled row is rebound by first detaching its old
 * listener, then setting text and state, then attaching a listener for the new item.
 */
package com.v99.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanviren.bean.CheckItem;
import com.v99.cam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One checkbox row per item, showing its name; ticking a row sets the item's checked state.
 */
public class CheckAdapter<T extends CheckItem> extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller; null means no rows.
     */
    private List<T> mList;

    public CheckAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Only swaps the list; the rows change once notifyDataSetChanged is called.
     */
    public void setDatas(List<T> list) {
        mList = list;
    }

    /** The checked items, in list order. */
    public List<T> getSelectedDatas() {
        // Returns a new list each call, which is empty for a null list or when no item is checked.
        List<T> selected = new ArrayList<>();
        if (mList != null) {
            for (T item : mList) {
                if (item.isChecked()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // Not guarded for null, but with a null list getCount is 0, so the list view does not ask
        // for rows.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check, parent, false);
        }
        final T item = getItem(position);
        CheckBox chk = convertView.findViewById(R.id.chk_item);
        // The old row's listener is removed first, so setChecked does not write to another item.
        chk.setOnCheckedChangeListener(null);
        chk.setText(item.getName());
        chk.setChecked(item.isChecked());
        // The lambda holds this position's item; rebinding the row replaces it, so a tick always
        // reaches the item now shown.
        chk.setOnCheckedChangeListener((button, checked) -> item.setChecked(checked));
        return convertView;
    }
}
