/*
 * Setters store texts and two optional click listeners, and initDialog reads them once when it
 * builds the view. The layout's texts stay unless a string is set. A non-null title switches the
 * body from the content view to the title and detail views.
 */
package com.v99.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nicky.framework.base.BaseDialog;
import com.v99.cam.R;

/**
 * A confirm dialog with OK and Cancel. It shows either a message, or a title with a detail text
 * when a title is set. Each button runs its listener, if any, and closes the dialog.
 */
public class TwoButtonDialog extends BaseDialog {

    /**
     * All null by default. Null keeps the layout's text or, for title, keeps the plain message
     * body.
     */
    private String
            message,
            title,
            detail,
            okStr,
            cancelStr;

    private View.OnClickListener
            okListener,
            cancelListener;

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_two_button);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvDetail = view.findViewById(R.id.tv_detail);
        TextView tvContent = view.findViewById(R.id.tv_content);
        Button btnOk = view.findViewById(R.id.btn_ok);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        // The message is set even when a title then hides its view, so with both set the message
        // is not seen.
        if (message != null) {
            tvContent.setText(message);
        }
        if (title != null) {
            tvTitle.setText(title);
            // detail is not checked, so a title without a detail shows an empty detail line.
            tvDetail.setText(detail);
            tvTitle.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }
        btnOk.setOnClickListener(v -> {
            // The listener receives the button and runs before dismiss, while the dialog is still
            // showing.
            if (okListener != null) okListener.onClick(v);
            dismiss();
        });
        btnCancel.setOnClickListener(v -> {
            // Cancel follows the same order, so a missing listener only closes the dialog.
            if (cancelListener != null) cancelListener.onClick(v);
            dismiss();
        });
        dialog.setContentView(view);
    }

    public TwoButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TwoButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoButtonDialog setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public TwoButtonDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public TwoButtonDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public TwoButtonDialog setOnOkClickListener(View.OnClickListener listener) {
        this.okListener = listener;
        return this;
    }

    public TwoButtonDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }
}
