/*
 * Wraps the views of the aty_add_apconnbak layout so callers reach them through typed fields
 * instead of repeated id lookups. Either inflate overload builds the view tree from
 * R.layout.aty_add_apconnbak and hands its root to bind. bind looks up twenty-two child views in a
 * fixed order and passes them, together with the root cast to CoordinatorLayout, to the private
 * constructor. The resulting object holds only final references, so it keeps no state beyond the
 * views found at bind time. A layout that lacks any of the ids makes bind throw instead of
 * returning a partial binding.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.v99.cam.R;

/**
 * Instances come only from bind, because the constructor is private, so every instance has passed
 * the full set of lookups.
 */
public final class AtyAddApconnbakBinding implements ViewBinding {
    /**
     * Typed as CoordinatorLayout because bind casts the root to that class, so getRoot returns it
     * without a further cast.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Each public field is final and set once by the constructor; the NonNull marks hold because
     * bind stops before construction if any lookup returns null.
     */
    @NonNull
    public final ImageView addconnIvDev;

    @NonNull
    public final ImageView addconnIvTips;

    @NonNull
    public final LinearLayout addconnLlHelp;

    @NonNull
    public final TextView adddevdconnAccess;

    @NonNull
    public final RelativeLayout adddevdconnRlAccess;

    @NonNull
    public final TextView adddevdconnTvStatus;

    /**
     * Declared as plain View, so any view type carrying bg_enable_ssid satisfies the lookup
     * without a cast failure.
     */
    @NonNull
    public final View bgEnableSsid;

    @NonNull
    public final RelativeLayout devconnRlTowifiset;

    @NonNull
    public final LinearLayout llApconn;

    @NonNull
    public final LinearLayout llApconn1;

    @NonNull
    public final LinearLayout llScan;

    /**
     * Typed as LinearLayout here, so the ly_all element in this layout must be a LinearLayout or a
     * subclass; any other class fails when bind assigns it.
     */
    @NonNull
    public final LinearLayout lyAll;

    @NonNull
    public final CircularProgressBar pbScan;

    @NonNull
    public final TextView pbTvScan;

    @NonNull
    public final LinearLayout rlSsid;

    @NonNull
    public final RelativeLayout rlSsidinf;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvSsidLbl;

    @NonNull
    public final TextView tvSsidVal;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTophelp;

    @NonNull
    public final TextView tvTowifi;

    /**
     * Stores the arguments without checking them; bind is the only caller and has already rejected
     * nulls.
     */
    private AtyAddApconnbakBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView addconnIvDev,
            @NonNull ImageView addconnIvTips, @NonNull LinearLayout addconnLlHelp,
            @NonNull TextView adddevdconnAccess, @NonNull RelativeLayout adddevdconnRlAccess,
            @NonNull TextView adddevdconnTvStatus, @NonNull View bgEnableSsid,
            @NonNull RelativeLayout devconnRlTowifiset, @NonNull LinearLayout llApconn,
            @NonNull LinearLayout llApconn1, @NonNull LinearLayout llScan, @NonNull LinearLayout lyAll,
            @NonNull CircularProgressBar pbScan, @NonNull TextView pbTvScan, @NonNull LinearLayout rlSsid,
            @NonNull RelativeLayout rlSsidinf, @NonNull Toolbar toolbar, @NonNull TextView tvSsidLbl,
            @NonNull TextView tvSsidVal, @NonNull TextView tvTitle, @NonNull TextView tvTophelp,
            @NonNull TextView tvTowifi) {
        this.rootView = rootView;
        this.addconnIvDev = addconnIvDev;
        this.addconnIvTips = addconnIvTips;
        this.addconnLlHelp = addconnLlHelp;
        this.adddevdconnAccess = adddevdconnAccess;
        this.adddevdconnRlAccess = adddevdconnRlAccess;
        this.adddevdconnTvStatus = adddevdconnTvStatus;
        this.bgEnableSsid = bgEnableSsid;
        this.devconnRlTowifiset = devconnRlTowifiset;
        this.llApconn = llApconn;
        this.llApconn1 = llApconn1;
        this.llScan = llScan;
        this.lyAll = lyAll;
        this.pbScan = pbScan;
        this.pbTvScan = pbTvScan;
        this.rlSsid = rlSsid;
        this.rlSsidinf = rlSsidinf;
        this.toolbar = toolbar;
        this.tvSsidLbl = tvSsidLbl;
        this.tvSsidVal = tvSsidVal;
        this.tvTitle = tvTitle;
        this.tvTophelp = tvTophelp;
        this.tvTowifi = tvTowifi;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument form with a null parent and attachToParent false, so the
     * root is built without parent layout parameters and is not added anywhere.
     */
    @NonNull
    public static AtyAddApconnbakBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtyAddApconnbakBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root.
        // Attaching is left false here and done by hand below, so the returned view is the
        // layout's own root rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.aty_add_apconnbak, parent, false);
        // With attachToParent true the parent must be non-null, since addView is called on it
        // directly and a null parent throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so if a view is missing, the root has already been
        // added to the parent when bind throws.
        return bind(root);
    }

    /**
     * Works on any view whose children carry the ids, and that same root instance becomes the
     * value getRoot returns.
     */
    @NonNull
    public static AtyAddApconnbakBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each failed lookup breaks out of this labeled block and skips the return, so control
        // reaches the throw below only when a view is missing.
        missingId: {
            // The id is stored before each lookup so that, after a break, it still names the view
            // that was not found.
            id = R.id.addconn_iv_dev;
            // findChildViewById is generic, so its result is cast to the declared type on
            // assignment; a view with this id but another class throws ClassCastException here
            // rather than yielding null.
            ImageView addconnIvDev = ViewBindings.findChildViewById(rootView, id);
            if (addconnIvDev == null) {
                break missingId;
            }

            id = R.id.addconn_iv_tips;
            ImageView addconnIvTips = ViewBindings.findChildViewById(rootView, id);
            if (addconnIvTips == null) {
                break missingId;
            }

            id = R.id.addconn_ll_help;
            LinearLayout addconnLlHelp = ViewBindings.findChildViewById(rootView, id);
            if (addconnLlHelp == null) {
                break missingId;
            }

            id = R.id.adddevdconn_access;
            TextView adddevdconnAccess = ViewBindings.findChildViewById(rootView, id);
            if (adddevdconnAccess == null) {
                break missingId;
            }

            id = R.id.adddevdconn_rl_access;
            RelativeLayout adddevdconnRlAccess = ViewBindings.findChildViewById(rootView, id);
            if (adddevdconnRlAccess == null) {
                break missingId;
            }

            id = R.id.adddevdconn_tv_status;
            TextView adddevdconnTvStatus = ViewBindings.findChildViewById(rootView, id);
            if (adddevdconnTvStatus == null) {
                break missingId;
            }

            id = R.id.bg_enable_ssid;
            View bgEnableSsid = ViewBindings.findChildViewById(rootView, id);
            if (bgEnableSsid == null) {
                break missingId;
            }

            id = R.id.devconn_rl_towifiset;
            RelativeLayout devconnRlTowifiset = ViewBindings.findChildViewById(rootView, id);
            if (devconnRlTowifiset == null) {
                break missingId;
            }

            id = R.id.ll_apconn;
            LinearLayout llApconn = ViewBindings.findChildViewById(rootView, id);
            if (llApconn == null) {
                break missingId;
            }

            id = R.id.ll_apconn1;
            LinearLayout llApconn1 = ViewBindings.findChildViewById(rootView, id);
            if (llApconn1 == null) {
                break missingId;
            }

            // Example: if ll_scan is absent but all ten earlier ids are found, id holds
            // R.id.ll_scan when the block is left, the error names ll_scan, and the eleven lookups
            // after it never run.
            id = R.id.ll_scan;
            LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
            if (llScan == null) {
                break missingId;
            }

            id = R.id.ly_all;
            LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
            if (lyAll == null) {
                break missingId;
            }

            id = R.id.pb_scan;
            CircularProgressBar pbScan = ViewBindings.findChildViewById(rootView, id);
            if (pbScan == null) {
                break missingId;
            }

            id = R.id.pb_tv_scan;
            TextView pbTvScan = ViewBindings.findChildViewById(rootView, id);
            if (pbTvScan == null) {
                break missingId;
            }

            id = R.id.rl_ssid;
            LinearLayout rlSsid = ViewBindings.findChildViewById(rootView, id);
            if (rlSsid == null) {
                break missingId;
            }

            id = R.id.rl_ssidinf;
            RelativeLayout rlSsidinf = ViewBindings.findChildViewById(rootView, id);
            if (rlSsidinf == null) {
                break missingId;
            }

            // The field is the androidx Toolbar, so a framework android.widget.Toolbar under this
            // id would fail the cast.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_ssid_lbl;
            TextView tvSsidLbl = ViewBindings.findChildViewById(rootView, id);
            if (tvSsidLbl == null) {
                break missingId;
            }

            id = R.id.tv_ssid_val;
            TextView tvSsidVal = ViewBindings.findChildViewById(rootView, id);
            if (tvSsidVal == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_tophelp;
            TextView tvTophelp = ViewBindings.findChildViewById(rootView, id);
            if (tvTophelp == null) {
                break missingId;
            }

            id = R.id.tv_towifi;
            TextView tvTowifi = ViewBindings.findChildViewById(rootView, id);
            if (tvTowifi == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed, so a root that is not a
            // CoordinatorLayout throws ClassCastException even when every child was found.
            return new AtyAddApconnbakBinding((CoordinatorLayout) rootView, addconnIvDev, addconnIvTips,
                    addconnLlHelp, adddevdconnAccess, adddevdconnRlAccess, adddevdconnTvStatus, bgEnableSsid,
                    devconnRlTowifiset, llApconn, llApconn1, llScan, lyAll, pbScan, pbTvScan, rlSsid, rlSsidinf,
                    toolbar, tvSsidLbl, tvSsidVal, tvTitle, tvTophelp, tvTowifi);
        }
        // getResourceName turns the numeric id into its full "package:id/entry" name for the
        // message; it throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null means callers never receive a binding with
        // absent views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
