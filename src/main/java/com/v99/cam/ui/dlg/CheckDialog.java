/*
 * A centred multi-select dialog that shows a list of CheckItem rows through CheckAdapter, with an
 * optional title and optional button texts. The setters store values that initDialog applies when
 * the dialog is built. OK hands the adapter's selected items to OnOkClickListener and then closes;
 * cancel only closes.
 */
package com.v99.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanviren.bean.CheckItem;
import com.nicky.framework.base.BaseDialog;
import com.v99.cam.R;
import com.v99.cam.adapter.CheckAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板中带checkbox的dialog，支持多选
 */
public class CheckDialog<T extends CheckItem> extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private String title;
    /**
     * setListDatas replaces this reference instead of copying it, so the caller's own list is the
     * one displayed.
     */
    private List<T> mList = new ArrayList<>();
    private String okStr;
    private String cancelStr;
    private OnOkClickListener mOnOkClickListener;
    private CheckAdapter<T> mAdapter;

    public CheckDialog<T> setOnOkClickListener(OnOkClickListener<T> onOkClickListener) {
        mOnOkClickListener = onOkClickListener;
        return this;
    }

    public interface OnOkClickListener<T extends CheckItem> {
        void onOkClick(List<T> mList);
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_check);
        ButterKnife.bind(this, view);
        // The adapter is created once and reused if initDialog runs again.
        if (mAdapter == null) {
            mAdapter = new CheckAdapter<>(getActivity(), mList);
        }
        listView.setAdapter(mAdapter);
        if (mList != null) {
            // setDatas pushes the current list in case setListDatas replaced it after the adapter
            // was made.
            mAdapter.setDatas(mList);
            mAdapter.notifyDataSetChanged();
        }
        if (title != null) {
            tvTitle.setText(title);
            // The title view is made visible only when a title was set.
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        dialog.setContentView(view);
    }

    public CheckDialog<T> setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public CheckDialog<T> setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public CheckDialog<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public CheckDialog<T> setListDatas(List<T> mList) {
        this.mList = mList;
        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (mOnOkClickListener != null) {
                    // The adapter's getSelectedDatas decides which rows count as chosen; the
                    // listener runs before dismiss.
                    mOnOkClickListener.onOkClick(mAdapter.getSelectedDatas());
                }
                dismiss();
                break;
        }
    }

    /**
     * Works only after initDialog has created the adapter; call it after changing items in the
     * shared list.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
