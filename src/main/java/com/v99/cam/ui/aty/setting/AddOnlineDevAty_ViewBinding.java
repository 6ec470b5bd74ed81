/*
 * Binds AddOnlineDevAty's nine annotated view fields by looking up each view ID in a root view and
 * assigning the result to the activity's package-private fields. unbind sets the same fields back
 * to null.
 */
package com.v99.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public class AddOnlineDevAty_ViewBinding implements Unbinder {
    private AddOnlineDevAty target;

    /**
     * Uses the window's decor view as the root, so it must run after the activity has set its
     * content layout.
     */
    public AddOnlineDevAty_ViewBinding(AddOnlineDevAty target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType throws when an ID is missing from the layout or has another view
     * type, so a layout change surfaces at bind time.
     */
    public AddOnlineDevAty_ViewBinding(AddOnlineDevAty target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", XEditText.class);
        target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", XEditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", XEditText.class);
        target.btnAddConfirm = Utils.findRequiredViewAsType(source, R.id.addonline_confirm, "field 'btnAddConfirm'", Button.class);
        target.btnLanSearch = Utils.findRequiredViewAsType(source, R.id.addonline_search, "field 'btnLanSearch'", Button.class);
        target.btnQrScan = Utils.findRequiredViewAsType(source, R.id.addonline_qrscan, "field 'btnQrScan'", Button.class);
        target.rvAd = Utils.findRequiredViewAsType(source, R.id.rv_ad, "field 'rvAd'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddOnlineDevAty target = this.target;
        // The target reference is cleared before the fields are nulled, so a second unbind call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.etId = null;
        target.etUser = null;
        target.etPwd = null;
        target.btnAddConfirm = null;
        target.btnLanSearch = null;
        target.btnQrScan = null;
        target.rvAd = null;
    }
}
