/*
 * Reads its fields once, in initDialog: the setters fill in texts and data beforehand, and each
 * text replaces the layout's default only when it is not null. The wheel gets the items' names in
 * list order, so a wheel position is also an index into mDatas, which is how OK finds the chosen
 * item.
 */
package com.v99.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.nicky.framework.base.BaseDialog;
import com.v99.cam.R;
import com.v99.cam.bean.EdwinItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one value on a wheel of named values, with a unit beside it. The wheel starts on the
 * value equal to the current one. OK reports the value on the wheel; Cancel only closes.
 */
public class ChooseDataDialog extends BaseDialog {

    private String
            title,
            unit,
            okStr,
            cancelStr;
    private EdwinItem curData;
    /**
     * setDatas replaces this list, and a null list makes initDialog throw on size().
     */
    private List<EdwinItem> mDatas = new ArrayList<>();
    private OnDataChooseListener mListener;

    public interface OnDataChooseListener {
        void onDataChoose(EdwinItem data);
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_choose_data);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvUnit = view.findViewById(R.id.tv_unit);
        final WheelPicker wheel = view.findViewById(R.id.wheel_data);
        Button btnOk = view.findViewById(R.id.btn_ok);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        if (title != null) {
            tvTitle.setText(title);
        }
        if (unit != null) {
            tvUnit.setText(unit);
        }
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        List<String> names = new ArrayList<>();
        // Stays 0 when curData is null or no value matches. With duplicate values the last match
        // wins: values 5, 10, 10 and a current 10 select position 2.
        int cur = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            names.add(mDatas.get(i).getName());
            if (curData != null && mDatas.get(i).getVal() == curData.getVal()) {
                cur = i;
            }
        }
        wheel.setData(names);
        wheel.setSelectedItemPosition(cur);
        btnOk.setOnClickListener(v -> {
            // An empty list gives no callback, but the dialog still closes.
            if (mListener != null && !mDatas.isEmpty()) {
                // The wheel's position at the time of the click, not curData, decides the reported
                // item.
                mListener.onDataChoose(mDatas.get(wheel.getCurrentItemPosition()));
            }
            dismiss();
        });
        btnCancel.setOnClickListener(v -> dismiss());
        dialog.setContentView(view);
    }

    public ChooseDataDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ChooseDataDialog setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public ChooseDataDialog setCurData(EdwinItem curData) {
        this.curData = curData;
        return this;
    }

    /**
     * The caller's list is kept, not copied, so changes made to it before the dialog is built show
     * on the wheel.
     */
    public ChooseDataDialog setDatas(List<EdwinItem> datas) {
        this.mDatas = datas;
        return this;
    }

    public ChooseDataDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public ChooseDataDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public ChooseDataDialog setOnDataChooseListener(OnDataChooseListener listener) {
        this.mListener = listener;
        return this;
    }
}
