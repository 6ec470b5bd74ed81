/*
 * Binds the views of layout R.layout.aty_wifi_set to the final fields of AtyWifiSetBinding, under
 * a root that must be a CoordinatorLayout. The two inflate overloads build the hierarchy and
 * delegate to bind. bind also accepts a root inflated by other means. bind checks twenty-five
 * child ids in field order, casts the root once for snackbarContainer, and constructs the binding
 * only after every check passes. The first missing id ends the process with a NullPointerException
 * that names it. The instance never changes afterwards, and getRoot and snackbarContainer refer to
 * the same root view.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.slidinglayout.SlidingLayout;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.IPEditText;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public final class AtyWifiSetBinding implements ViewBinding {
    /**
     * Holds the same object as snackbarContainer, since bind casts the root once for each.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * The five bgEnable fields are typed as plain View, so any widget class under these ids passes
     * bind. Only a missing id can make their lookups fail.
     */
    @NonNull
    public final View bgEnableGw;

    @NonNull
    public final View bgEnableIp;

    @NonNull
    public final View bgEnableMask;

    @NonNull
    public final View bgEnablePsk;

    @NonNull
    public final View bgEnableSsid;

    /**
     * etGw, etIp and etMask are cast to IPEditText, while etPsk and etSsid are cast to XEditText.
     * Changing the widget class of any of these ids in the layout makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final IPEditText etGw;

    @NonNull
    public final IPEditText etIp;

    @NonNull
    public final IPEditText etMask;

    @NonNull
    public final XEditText etPsk;

    @NonNull
    public final XEditText etSsid;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final RelativeLayout llDosearch;

    /**
     * Typed SlidingLayout here, while the other bindings cast R.id.ly_all to RelativeLayout. Each
     * binding casts to its own type, so the same id can hold different widget classes in different
     * layouts.
     */
    @NonNull
    public final SlidingLayout lyAll;

    @NonNull
    public final RelativeLayout lyGw;

    @NonNull
    public final RelativeLayout lyIp;

    @NonNull
    public final RelativeLayout lyMask;

    /**
     * The root itself rather than a child found by id, so it has no id and is never reported
     * missing.
     */
    @NonNull
    public final CoordinatorLayout snackbarContainer;

    @NonNull
    public final UITableView tbDhcp;

    @NonNull
    public final UITableView tbWifimode;

    @NonNull
    public final TextView tvGw;

    @NonNull
    public final TextView tvIp;

    @NonNull
    public final TextView tvMask;

    @NonNull
    public final TextView tvPsk;

    @NonNull
    public final TextView tvSsid;

    @NonNull
    public final Button wifisetConfirm;

    @NonNull
    public final LinearLayout wifisetLlInf;

    /**
     * Private, so instances come only from bind, which passes non-null views for all twenty-seven
     * parameters.
     */
    private AtyWifiSetBinding(@NonNull CoordinatorLayout rootView, @NonNull View bgEnableGw, @NonNull View bgEnableIp,
            @NonNull View bgEnableMask, @NonNull View bgEnablePsk, @NonNull View bgEnableSsid,
            @NonNull IPEditText etGw, @NonNull IPEditText etIp, @NonNull IPEditText etMask,
            @NonNull XEditText etPsk, @NonNull XEditText etSsid, @NonNull ImageView ivSearch,
            @NonNull RelativeLayout llDosearch, @NonNull SlidingLayout lyAll, @NonNull RelativeLayout lyGw,
            @NonNull RelativeLayout lyIp, @NonNull RelativeLayout lyMask, @NonNull CoordinatorLayout snackbarContainer,
            @NonNull UITableView tbDhcp, @NonNull UITableView tbWifimode, @NonNull TextView tvGw,
            @NonNull TextView tvIp, @NonNull TextView tvMask, @NonNull TextView tvPsk, @NonNull TextView tvSsid,
            @NonNull Button wifisetConfirm, @NonNull LinearLayout wifisetLlInf) {
        this.rootView = rootView;
        this.bgEnableGw = bgEnableGw;
        this.bgEnableIp = bgEnableIp;
        this.bgEnableMask = bgEnableMask;
        this.bgEnablePsk = bgEnablePsk;
        this.bgEnableSsid = bgEnableSsid;
        this.etGw = etGw;
        this.etIp = etIp;
        this.etMask = etMask;
        this.etPsk = etPsk;
        this.etSsid = etSsid;
        this.ivSearch = ivSearch;
        this.llDosearch = llDosearch;
        this.lyAll = lyAll;
        this.lyGw = lyGw;
        this.lyIp = lyIp;
        this.lyMask = lyMask;
        this.snackbarContainer = snackbarContainer;
        this.tbDhcp = tbDhcp;
        this.tbWifimode = tbWifimode;
        this.tvGw = tvGw;
        this.tvIp = tvIp;
        this.tvMask = tvMask;
        this.tvPsk = tvPsk;
        this.tvSsid = tvSsid;
        this.wifisetConfirm = wifisetConfirm;
        this.wifisetLlInf = wifisetLlInf;
    }

    /**
     * Narrows ViewBinding.getRoot to CoordinatorLayout, returning the object bind cast from its
     * argument.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and false, so the root is detached and gets no parent layout
     * params.
     */
    @NonNull
    public static AtyWifiSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtyWifiSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is fixed at false, so inflate returns the layout root and not the parent.
        // When a parent is given, it only supplies layout params.
        View root = inflater.inflate(R.layout.aty_wifi_set, parent, false);
        // Passing true with a null parent throws a NullPointerException at addView, so the flag
        // needs a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attachment happens before bind, so if bind throws for a missing id, the inflated view is
        // still left in parent.
        return bind(root);
    }

    /**
     * Needs a root whose descendants carry all twenty-five ids. The root's class is checked only
     * at the cast partway through the sequence.
     */
    @NonNull
    public static AtyWifiSetBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing one can be reported
        int id;
        // A null lookup breaks out of this labelled block to the throw. The only normal exit from
        // the block is the return at its end.
        missingId: {
            // Lookups follow field declaration order. If, say, both bg_enable_gw and tv_ssid are
            // missing, only bg_enable_gw is reported.
            id = R.id.bg_enable_gw;
            View bgEnableGw = ViewBindings.findChildViewById(rootView, id);
            if (bgEnableGw == null) {
                break missingId;
            }

            id = R.id.bg_enable_ip;
            View bgEnableIp = ViewBindings.findChildViewById(rootView, id);
            if (bgEnableIp == null) {
                break missingId;
            }

            id = R.id.bg_enable_mask;
            View bgEnableMask = ViewBindings.findChildViewById(rootView, id);
            if (bgEnableMask == null) {
                break missingId;
            }

            id = R.id.bg_enable_psk;
            View bgEnablePsk = ViewBindings.findChildViewById(rootView, id);
            if (bgEnablePsk == null) {
                break missingId;
            }

            id = R.id.bg_enable_ssid;
            View bgEnableSsid = ViewBindings.findChildViewById(rootView, id);
            if (bgEnableSsid == null) {
                break missingId;
            }

            id = R.id.et_gw;
            IPEditText etGw = ViewBindings.findChildViewById(rootView, id);
            if (etGw == null) {
                break missingId;
            }

            id = R.id.et_ip;
            IPEditText etIp = ViewBindings.findChildViewById(rootView, id);
            if (etIp == null) {
                break missingId;
            }

            id = R.id.et_mask;
            IPEditText etMask = ViewBindings.findChildViewById(rootView, id);
            if (etMask == null) {
                break missingId;
            }

            id = R.id.et_psk;
            XEditText etPsk = ViewBindings.findChildViewById(rootView, id);
            if (etPsk == null) {
                break missingId;
            }

            id = R.id.et_ssid;
            XEditText etSsid = ViewBindings.findChildViewById(rootView, id);
            if (etSsid == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.ll_dosearch;
            RelativeLayout llDosearch = ViewBindings.findChildViewById(rootView, id);
            if (llDosearch == null) {
                break missingId;
            }

            // A view under ly_all that is not a SlidingLayout fails the implicit cast with
            // ClassCastException rather than the missing-view exception.
            id = R.id.ly_all;
            SlidingLayout lyAll = ViewBindings.findChildViewById(rootView, id);
            if (lyAll == null) {
                break missingId;
            }

            id = R.id.ly_gw;
            RelativeLayout lyGw = ViewBindings.findChildViewById(rootView, id);
            if (lyGw == null) {
                break missingId;
            }

            id = R.id.ly_ip;
            RelativeLayout lyIp = ViewBindings.findChildViewById(rootView, id);
            if (lyIp == null) {
                break missingId;
            }

            id = R.id.ly_mask;
            RelativeLayout lyMask = ViewBindings.findChildViewById(rootView, id);
            if (lyMask == null) {
                break missingId;
            }

            // Runs after sixteen successful lookups. A root that is not a CoordinatorLayout throws
            // ClassCastException here, so tb_dhcp and later ids are never checked for it.
            CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

            id = R.id.tb_dhcp;
            UITableView tbDhcp = ViewBindings.findChildViewById(rootView, id);
            if (tbDhcp == null) {
                break missingId;
            }

            id = R.id.tb_wifimode;
            UITableView tbWifimode = ViewBindings.findChildViewById(rootView, id);
            if (tbWifimode == null) {
                break missingId;
            }

            id = R.id.tv_gw;
            TextView tvGw = ViewBindings.findChildViewById(rootView, id);
            if (tvGw == null) {
                break missingId;
            }

            id = R.id.tv_ip;
            TextView tvIp = ViewBindings.findChildViewById(rootView, id);
            if (tvIp == null) {
                break missingId;
            }

            id = R.id.tv_mask;
            TextView tvMask = ViewBindings.findChildViewById(rootView, id);
            if (tvMask == null) {
                break missingId;
            }

            id = R.id.tv_psk;
            TextView tvPsk = ViewBindings.findChildViewById(rootView, id);
            if (tvPsk == null) {
                break missingId;
            }

            id = R.id.tv_ssid;
            TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
            if (tvSsid == null) {
                break missingId;
            }

            id = R.id.wifiset_confirm;
            Button wifisetConfirm = ViewBindings.findChildViewById(rootView, id);
            if (wifisetConfirm == null) {
                break missingId;
            }

            id = R.id.wifiset_ll_inf;
            LinearLayout wifisetLlInf = ViewBindings.findChildViewById(rootView, id);
            if (wifisetLlInf == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The root is cast a second time for
            // the rootView field.
            return new AtyWifiSetBinding((CoordinatorLayout) rootView, bgEnableGw, bgEnableIp, bgEnableMask, bgEnablePsk,
                    bgEnableSsid, etGw, etIp, etMask, etPsk, etSsid, ivSearch, llDosearch, lyAll, lyGw, lyIp, lyMask,
                    snackbarContainer, tbDhcp, tbWifimode, tvGw, tvIp, tvMask, tvPsk, tvSsid, wifisetConfirm,
                    wifisetLlInf);
        }
        // id holds the value of the failed lookup, so its package:type/entry resource name
        // identifies the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so nothing forces callers to catch it. The message names a single id even
        // when more are missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
