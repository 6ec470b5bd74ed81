package com.v99.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nicky.framework.base.BaseDialog;
import com.v99.cam.R;

/**
 * Asks before the next page of a camera's file list is fetched. It shows how many entries the
 * camera holds and how many are loaded, and lets the user change the page size and stop these
 * prompts. OK refuses a page size that is not a number above zero, because callers divide by it.
 */
public class RemoteListGetDialog extends BaseDialog {

    private String okStr, cancelStr;
    private int total, loaded, pageSize;
    private OnConfirmListener mListener;

    public interface OnConfirmListener {
        void onConfirm(int pageSize, boolean prompts);

        void onCancel();
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_remote_list_get);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        final EditText etPageSize = view.findViewById(R.id.et_page_size);
        final CheckBox chkPrompts = view.findViewById(R.id.chk_prompts);
        Button btnOk = view.findViewById(R.id.btn_ok);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        tvTips.setText(getString(R.string.dlg_listget_tips, total, loaded));
        etPageSize.setText(String.valueOf(pageSize));
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        btnOk.setOnClickListener(v -> {
            int size;
            try {
                size = Integer.parseInt(etPageSize.getText().toString().trim());
            } catch (NumberFormatException e) {
                size = 0;
            }
            if (size <= 0) {
                Toast.makeText(getActivity(), R.string.dlg_invalid_page_size, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mListener != null) mListener.onConfirm(size, chkPrompts.isChecked());
            dismiss();
        });
        btnCancel.setOnClickListener(v -> {
            if (mListener != null) mListener.onCancel();
            dismiss();
        });
        dialog.setContentView(view);
    }

    public RemoteListGetDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public RemoteListGetDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    /** total: entries on the camera; loaded: entries in the list; pageSize: the current size. */
    public RemoteListGetDialog setTips(int total, int loaded, int pageSize) {
        this.total = total;
        this.loaded = loaded;
        this.pageSize = pageSize;
        return this;
    }

    public RemoteListGetDialog setOnConfirmClick(OnConfirmListener listener) {
        this.mListener = listener;
        return this;
    }
}
