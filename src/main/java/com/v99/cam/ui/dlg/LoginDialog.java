/*
 * Setters store a prefilled user and password, button texts, a length limit and the listener.
 * initDialog binds the views, applies the limit and fills the fields once. Clicks from five ids
 * arrive at widgetClick, which maps them to three outcomes. The listener is optional, and without
 * it every click only closes the dialog.
 */
package com.v99.cam.ui.dlg;

import android.app.Dialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.nicky.framework.base.BaseDialog;
import com.nicky.framework.utils.EditChsLenInputFilter;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

/**
 * Asks for a device's user and password. OK hands both to onLogin, either cancel view calls
 * onCancel, and either QR view calls onQrDev; each then closes the dialog.
 */
public class LoginDialog extends BaseDialog {

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Named btnDel but bound to the QR view btn_qrcode; clicks on it and on tvQrCode lead to the
     * same onQrDev call.
     */
    @BindView(R.id.btn_qrcode)
    TextView btnDel;
    @BindView(R.id.lgn_tv_qrcode)
    TextView tvQrCode;
    @BindView(R.id.et_user)
    XEditText etUser;
    @BindView(R.id.et_pwd)
    XEditText etPwd;
    @BindView(R.id.ly_user)
    TextInputLayout textInputUser;
    @BindView(R.id.ly_pwd)
    TextInputLayout textInputPwd;

    private String
            user,
            pwd,
            okStr,
            cancelStr;
    /** 0 leaves both fields without a length filter. */
    private int maxLength = 0;
    private OnLoginClickListener onLoginClick;

    public interface OnLoginClickListener {
        void onLogin(String user, String pwd);

        void onCancel();

        void onQrDev();
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_login);
        // Fills the @BindView fields, which everything below depends on.
        ButterKnife.bind(this, view);
        if (maxLength != 0) {
            // setFilters replaces the field's whole filter array, so any filter from the layout is
            // dropped when a limit is set.
            etUser.setFilters(new InputFilter[]{new EditChsLenInputFilter(maxLength)});
            etPwd.setFilters(new InputFilter[]{new EditChsLenInputFilter(maxLength)});
        }
        // A null user or password leaves the field as the layout has it, while an empty string
        // clears it.
        if (user != null) {
            etUser.setText(user);
        }
        if (pwd != null) {
            etPwd.setText(pwd);
        }
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        dialog.setContentView(view);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok, R.id.btn_qrcode, R.id.lgn_tv_qrcode, R.id.lgn_tv_cancel})
    void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (onLoginClick != null) {
                    // The texts are passed untrimmed, so surrounding spaces reach onLogin.
                    onLoginClick.onLogin(etUser.getText().toString(), etPwd.getText().toString());
                }
                dismiss();
                break;
            case R.id.btn_cancel:
            case R.id.lgn_tv_cancel:
                // Both cancel views share this branch and call onCancel before closing.
                if (onLoginClick != null) {
                    onLoginClick.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_qrcode:
            case R.id.lgn_tv_qrcode:
                // onQrDev runs before dismiss, while the dialog is still showing.
                if (onLoginClick != null) {
                    onLoginClick.onQrDev();
                }
                dismiss();
                break;
        }
    }

    public LoginDialog setUser(String user) {
        this.user = user;
        return this;
    }

    public LoginDialog setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public LoginDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public LoginDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public LoginDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public LoginDialog setOnLoginClick(OnLoginClickListener listener) {
        this.onLoginClick = listener;
        return this;
    }
}
