/*
 * Setters store the texts and an OK listener, and initDialog reads them once, so each text
 * replaces the layout's default only when it is not null. The typed text is copied into inputStr
 * just before the OK listener runs, so the listener can read it through GetInputStr.
 */
package com.v99.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nicky.framework.base.BaseDialog;
import com.v99.cam.R;

/**
 * Asks for one line of text: a title, an optional message, a label before the field, OK and
 * Cancel. OK keeps the typed text for GetInputStr, runs its listener and closes the dialog.
 */
public class SingleInputDialog extends BaseDialog {

    private String
            title,
            preStr,
            msg,
            okStr,
            cancelStr;
    /**
     * Empty until OK is pressed. Cancel leaves the last value, so a reused dialog still returns
     * earlier input.
     */
    private String inputStr = "";

    private View.OnClickListener okListener;

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_single_input);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        TextView tvPre = view.findViewById(R.id.tv_pre);
        final EditText etInput = view.findViewById(R.id.et_input);
        Button btnOk = view.findViewById(R.id.btn_ok);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        if (title != null) {
            tvTitle.setText(title);
        }
        if (msg != null) {
            tvMsg.setText(msg);
            // The message view is made visible only when msg is set; otherwise it keeps the
            // layout's visibility.
            tvMsg.setVisibility(View.VISIBLE);
        }
        if (preStr != null) {
            tvPre.setText(preStr);
        }
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        btnOk.setOnClickListener(v -> {
            // Taken untrimmed, so any spaces the user typed are kept.
            inputStr = etInput.getText().toString();
            // The listener gets the OK button as its view and runs before the dialog closes.
            if (okListener != null) okListener.onClick(v);
            dismiss();
        });
        // Cancel has no listener and only closes.
        btnCancel.setOnClickListener(v -> dismiss());
        dialog.setContentView(view);
    }

    /** The text typed when OK was pressed. */
    public String GetInputStr() {
        return inputStr;
    }

    public SingleInputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleInputDialog setPreStr(String preStr) {
        this.preStr = preStr;
        return this;
    }

    public SingleInputDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public SingleInputDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public SingleInputDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public SingleInputDialog setOnOkClickListener(View.OnClickListener listener) {
        this.okListener = listener;
        return this;
    }
}
