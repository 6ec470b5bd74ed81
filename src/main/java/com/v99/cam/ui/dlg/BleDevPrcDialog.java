/*
 * A centred dialog that offers a Wi-Fi configuration step, an access-point connection and a way to
 * switch the shown network, and reports the choice through OnPrcClickListener. Callers set the
 * title, SSID, password, device id, config string and length limit through setters before showing
 * it. initDialog reads those fields to fill the views when the dialog is built, so most setters
 * only take effect if called beforehand. setSSID is the exception: once the dialog is added, it
 * also updates the visible views. The soft keyboard is hidden on dismissal.
 */
package com.v99.cam.ui.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanviren.utils.LogUtils;
import com.nicky.framework.base.BaseDialog;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.utils.EditChsLenInputFilter;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public class BleDevPrcDialog extends BaseDialog {

    @BindView(R.id.bledevdiag_title)
    TextView tvTitle;
    @BindView(R.id.bledevdiag_btn_cfgwifi)
    Button btnCfgWifi;
    @BindView(R.id.bledevdiag_btn_apconn)
    Button btnApConn;
    @BindView(R.id.bledevdiag_rl_cfgwifi)
    View rlCfgWiFi;
    @BindView(R.id.bledevdiag_rl_apconn)
    View rlApConn;
    @BindView(R.id.bledevdiag_tv_cfgwifi)
    TextView tvCfgWiFi;
    @BindView(R.id.tv_ssid_val)
    TextView tvCfgWiFiVal;
    @BindView(R.id.bledevdiag_tv_apconn)
    TextView tvApConn;
    @BindView(R.id.bledevdiag_et_pwd)
    XEditText etPwd;
    @BindView(R.id.bledevdiag_ly_pwd)
    View textInputPwd;

    /**
     * Obtained in initDialog and used in onDismiss to hide the keyboard; it stays null until the
     * dialog has been built.
     */
    private InputMethodManager imm;
    /**
     * The only receiver of the three actions; while it is null, every click does nothing and the
     * dialog stays open.
     */
    private OnPrcClickListener onClick;
    private String ssidStr;
    private String pwdStr;
    private String devidStr;
    private String titleStr;
    private String wCfgStr;

    public interface OnPrcClickListener {
        /**
         * password is null when no SSID was set, and never empty otherwise.
         */
        void onWifiCfg(String devid, String ssid, String password);

        void onApConn();

        void onApSwitch();
    }

    /**
     * Takes effect only if called before the dialog is built; the default of 0 leaves the password
     * field without a length filter.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    private int maxLength = 0;

    @Override
    protected void initDialog(Dialog dialog) {
        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        setDialogGravity(Gravity.CENTER);
        View view = inflateContentView(R.layout.dialog_bledev);
        ButterKnife.bind(this, view);
        if (titleStr != null) {
            tvTitle.setText(titleStr);
        }
        // A non-empty config string or SSID shows the 5G tip and the password field. Otherwise the
        // config prompt is shown and the password field is hidden.
        if ((wCfgStr != null && !wCfgStr.isEmpty()) || (ssidStr != null && !ssidStr.isEmpty())) {
            tvCfgWiFi.setText(getString(R.string.tips_no5g_support));
            textInputPwd.setVisibility(View.VISIBLE);
        } else {
            tvCfgWiFi.setText(getString(R.string.blebtn_to_devwifi_cfg));
            tvCfgWiFi.setVisibility(View.VISIBLE);
            textInputPwd.setVisibility(View.GONE);
        }
        if (ssidStr != null) {
            tvCfgWiFiVal.setText(ssidStr);
        }
        if (devidStr != null) {
            // The device id is passed as the format argument of the bledev_apconn string.
            tvApConn.setText(getString(R.string.bledev_apconn, devidStr));
        }
        if (pwdStr != null) {
            etPwd.setText(pwdStr);
        }
        // setFilters replaces the whole filter array, so this becomes the field's only input
        // filter.
        if (maxLength != 0) {
            etPwd.setFilters(new InputFilter[]{new EditChsLenInputFilter(maxLength)});
        }
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        // Requests the soft keyboard when the window opens; onDismiss undoes this.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(view);
    }

    @OnClick({R.id.bledevdiag_tv_cfgwifi, R.id.bledevdiag_rl_cfgwifi, R.id.bledevdiag_btn_cfgwifi, R.id.bledevdiag_tv_apconn
        , R.id.bledevdiag_rl_apconn, R.id.bledevdiag_btn_apconn, R.id.tv_ssid_lbl, R.id.tv_ssid_val})
    void widgetClick(View view) {
        // A click that ClickUtil judges too soon after the last one is ignored, in addition to the
        // binding's own debouncing.
        if (ClickUtil.isFastClick(getActivity(), view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.bledevdiag_tv_cfgwifi:
            case R.id.bledevdiag_rl_cfgwifi:
            case R.id.bledevdiag_btn_cfgwifi: {
                if (this.onClick != null) {
                    String pwd = null;
                    // a password is only required once an SSID has been chosen
                    if (this.ssidStr != null && !this.ssidStr.isEmpty()) {
                        pwd = this.etPwd.getText().toString();
                        if (TextUtils.isEmpty(pwd)) {
                            Toast.makeText(getActivity(), R.string.hint_input_pwd, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Here the dialog is dismissed before the callback, while the other two
                    // actions call back first and dismiss after.
                    dismiss();
                    // Example: SSID "home" with an empty field shows the hint toast and keeps the
                    // dialog open; a null or empty SSID sends null as the password.
                    this.onClick.onWifiCfg(devidStr, this.ssidStr, pwd);
                }
            }
            break;
            case R.id.bledevdiag_tv_apconn:
            case R.id.bledevdiag_rl_apconn:
            case R.id.bledevdiag_btn_apconn: {
                if (this.onClick != null) {
                    this.onClick.onApConn();
                    dismiss();
                }
            }
            break;
            case R.id.tv_ssid_lbl:
            // Tapping the SSID label or its value fires onApSwitch.
            case R.id.tv_ssid_val: {
                if (this.onClick != null) {
                    this.onClick.onApSwitch();
                    dismiss();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Unlike the other setters, this one also refreshes the views once the dialog is added,
     * switching to the 5G tip and showing the password field even when ssid is empty.
     */
    public BleDevPrcDialog setSSID(String ssid) {
        this.ssidStr = ssid;
        LogUtils.log("tvCfgWiFiVal " + this.ssidStr);
        if (this.isAdded()) {
            LogUtils.log("tvCfgWiFiVal " + this.ssidStr);
            tvCfgWiFi.setText(getString(R.string.tips_no5g_support));
            tvCfgWiFiVal.setText(this.ssidStr);
            textInputPwd.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Stored only; the value prefills the password field the next time initDialog runs.
     */
    public BleDevPrcDialog setPSK(String password) {
        this.pwdStr = password;
        return this;
    }

    public BleDevPrcDialog setDevidStr(String devid) {
        this.devidStr = devid;
        return this;
    }

    public BleDevPrcDialog setTitle(String title) {
        this.titleStr = title;
        return this;
    }

    /**
     * A non-empty value makes initDialog show the 5G tip and the password field even without an
     * SSID.
     */
    public BleDevPrcDialog setWifiCfgStr(String cfgstr) {
        this.wCfgStr = cfgstr;
        return this;
    }

    public void setOnClick(OnPrcClickListener onClick) {
        this.onClick = onClick;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The keyboard is only hidden while the host activity is still alive.
        if (getActivity() != null && !getActivity().isFinishing()) {
            View view = getActivity().getCurrentFocus();
            // The password field takes priority over the activity's current focus as the source of
            // the window token.
            if (etPwd.isFocused()) {
                view = etPwd;
            }
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

}
