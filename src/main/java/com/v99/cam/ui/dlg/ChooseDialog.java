/*
 * Builds a ChooseAdapter over the list the caller set and marks the preset item in it. On a tap it
 * marks the tapped row, reports it and closes. Each setter only stores a value that initDialog
 * reads.
 */
package com.v99.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nicky.framework.base.BaseDialog;
import com.v99.cam.R;
import com.v99.cam.adapter.ChooseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list with the current item marked. A tap on an item reports its position and the item
 * to the listener and closes the dialog.
 */
public class ChooseDialog<T> extends BaseDialog {

    private String title;
    /**
     * setListDatas replaces this list with the caller's own, which the adapter then holds.
     */
    private List<T> mList = new ArrayList<>();
    private T choosedItem;
    private OnItemChooseListener<T> mListener;

    public interface OnItemChooseListener<T> {
        void onItemChoose(int position, T item);
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_choose);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ListView listView = view.findViewById(R.id.listview);
        if (title != null) {
            tvTitle.setText(title);
        }
        final ChooseAdapter<T> adapter = new ChooseAdapter<>(getActivity(), mList);
        // With no preset item, no row is marked when the list opens.
        if (choosedItem != null) {
            adapter.chooseItem(choosedItem);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The row is marked before the listener runs, and the reported item comes from the
            // adapter at the tapped position.
            adapter.chooseItem(position);
            if (mListener != null) {
                mListener.onItemChoose(position, adapter.getItem(position));
            }
            // The dialog closes even when no listener is set.
            dismiss();
        });
        dialog.setContentView(view);
    }

    public ChooseDialog<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public ChooseDialog<T> setListDatas(List<T> list) {
        this.mList = list;
        return this;
    }

    /** The item to mark; it is found in the list by equals. */
    public ChooseDialog<T> setChoosedItem(T item) {
        this.choosedItem = item;
        return this;
    }

    public ChooseDialog<T> setOnItemChooseListener(OnItemChooseListener<T> listener) {
        this.mListener = listener;
        return this;
    }
}
