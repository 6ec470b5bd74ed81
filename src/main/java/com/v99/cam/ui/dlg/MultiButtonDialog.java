/*
 * Builds a centered three-button dialog. Callers set texts and click listeners through chained
 * setters, and initDialog, the BaseDialog override, inflates the layout, binds the views and
 * applies whichever texts were set. The setters only store values, so they must be called before
 * initDialog runs to have any effect. Each button click is first filtered by
 * ClickUtil.isFastClick. It then calls the matching listener if one is set and dismisses the
 * dialog.
 */
package com.v99.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nicky.framework.base.BaseDialog;
import com.nicky.framework.utils.ClickUtil;
import com.v99.cam.R;

/**
 * @description 确认弹窗
 */
public class MultiButtonDialog extends BaseDialog {

    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok1)
    Button btnOk1;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * A null value leaves that view's layout text unchanged.
     */
    private String
            message,
            title,
            detail,
            okStr,
            ok1Str,
            cancelStr;

    /**
     * Optional listeners. A null listener still lets its button dismiss the dialog.
     */
    private View.OnClickListener
            okListener,
            okListener1,
            cancelListener;

    @Override
    protected void initDialog(Dialog dialog) {

        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_three_button);

        // Binding must come before the setText calls below, which use the bound fields.
        ButterKnife.bind(this, view);

        if (okStr != null) {
            btnOk.setText(okStr);
        }

        if (ok1Str != null) {
            btnOk1.setText(ok1Str);
        }

        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }

        if (message != null) {
            tvContent.setText(message);
        }

        // Setting a title switches to title-plus-detail mode. The detail view is shown even when
        // detail is null, and the message view is hidden.
        if (title != null) {
            tvTitle.setText(title);
            tvDetail.setText(detail);
            tvTitle.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.VISIBLE);

            tvContent.setVisibility(View.GONE);
        }

        // The view becomes the dialog's content only after all texts are applied.
        dialog.setContentView(view);
    }

    /**
     * Returns this so calls can be chained, as in new
     * MultiButtonDialog().setTitle(t).setDetail(d).
     */
    public MultiButtonDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public MultiButtonDialog setOk1Str(String ok1Str) {
        this.ok1Str = ok1Str;
        return this;
    }

    public MultiButtonDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public MultiButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MultiButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MultiButtonDialog setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    /**
     * Stored for clickEvent. The cancel button dismisses the dialog whether or not a listener is
     * set.
     */
    public MultiButtonDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * 注册点击监听
     */
    public MultiButtonDialog setOnOkClickListener(View.OnClickListener listener) {
        this.okListener = listener;
        return this;
    }

    /**
     * 注册点击监听
     */
    public MultiButtonDialog setOnOk1ClickListener(View.OnClickListener listener) {
        this.okListener1 = listener;
        return this;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok, R.id.btn_ok1})
    void clickEvent(View view) {

        // A rapid repeat click returns here, so neither a listener nor dismiss runs for it.
        if (ClickUtil.isFastClick(getActivity(), view)) return;

        switch (view.getId()) {

            // In every case the listener is called before dismiss, while the dialog is still
            // showing.
            case R.id.btn_cancel:
                if (cancelListener != null) cancelListener.onClick(view);
                dismiss();
                break;

            case R.id.btn_ok:
                if (okListener != null) okListener.onClick(view);
                dismiss();
                break;

            case R.id.btn_ok1:
                if (okListener1 != null) okListener1.onClick(view);
                dismiss();
                break;
        }
    }
}
