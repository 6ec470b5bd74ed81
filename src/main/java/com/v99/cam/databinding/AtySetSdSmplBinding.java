/*
 * Binds the views of layout R.layout.aty_set_sd_smpl to final fields of AtySetSdSmplBinding, whose
 * root must be a CoordinatorLayout. Both inflate methods end in bind. A root inflated elsewhere
 * can also go straight to bind. bind looks up each required child id in turn and builds the object
 * only when every lookup succeeds. Otherwise it names the first missing id in a
 * NullPointerException, so a half-filled binding is never returned. Once built, the fields never
 * change, and getRoot returns the same object that snackbarContainer holds.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

import com.nicky.framework.tableview.UITableView;
import com.v99.cam.R;
import com.v99.cam.base.IlnkRulerPrgsView;

public final class AtySetSdSmplBinding implements ViewBinding {
    /**
     * Set from the same cast of the root as snackbarContainer, so both fields refer to one object.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CheckBox chkSchAllday;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llSdrecschSub;

    @NonNull
    public final RelativeLayout lyAll;

    @NonNull
    public final RelativeLayout rlSch;

    @NonNull
    public final TextView rmtSchTvlbl;

    @NonNull
    public final IlnkRulerPrgsView rulerSch;

    @NonNull
    public final Button sdschConfirm;

    /**
     * Not a child lookup but the root itself, so it has no id of its own and can never be reported
     * missing.
     */
    @NonNull
    public final CoordinatorLayout snackbarContainer;

    @NonNull
    public final UITableView tbSdopr;

    @NonNull
    public final UITableView tbSdrecsch;

    @NonNull
    public final UITableView tbSdrecschSeg;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvSdstatus;

    @NonNull
    public final TextView tvSdstatuslbl;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private AtySetSdSmplBinding(@NonNull CoordinatorLayout rootView, @NonNull CheckBox chkSchAllday,
            @NonNull ImageView ivBack, @NonNull LinearLayout llSdrecschSub, @NonNull RelativeLayout lyAll,
            @NonNull RelativeLayout rlSch, @NonNull TextView rmtSchTvlbl, @NonNull IlnkRulerPrgsView rulerSch,
            @NonNull Button sdschConfirm, @NonNull CoordinatorLayout snackbarContainer, @NonNull UITableView tbSdopr,
            @NonNull UITableView tbSdrecsch, @NonNull UITableView tbSdrecschSeg, @NonNull Toolbar toolbar,
            @NonNull TextView tvSdstatus, @NonNull TextView tvSdstatuslbl, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.chkSchAllday = chkSchAllday;
        this.ivBack = ivBack;
        this.llSdrecschSub = llSdrecschSub;
        this.lyAll = lyAll;
        this.rlSch = rlSch;
        this.rmtSchTvlbl = rmtSchTvlbl;
        this.rulerSch = rulerSch;
        this.sdschConfirm = sdschConfirm;
        this.snackbarContainer = snackbarContainer;
        this.tbSdopr = tbSdopr;
        this.tbSdrecsch = tbSdrecsch;
        this.tbSdrecschSeg = tbSdrecschSeg;
        this.toolbar = toolbar;
        this.tvSdstatus = tvSdstatus;
        this.tvSdstatuslbl = tvSdstatuslbl;
        this.tvTitle = tvTitle;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent layout params and stays detached until
     * the caller attaches it.
     */
    @NonNull
    public static AtySetSdSmplBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtySetSdSmplBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here, so inflate returns the layout root rather than the parent.
        // The parent only supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.aty_set_sd_smpl, parent, false);
        // A true flag with a null parent fails at addView with a NullPointerException. The
        // one-argument overload always passes false, so it never gets here.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already in parent when bind runs, so if bind throws, the view stays
        // attached.
        return bind(root);
    }

    @NonNull
    public static AtySetSdSmplBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing one can be reported
        int id;
        // A failed lookup breaks out of this labelled block to the throw below. The block ends in
        // a return, so success never falls through.
        missingId: {
            // Lookups follow field declaration order, so when several ids are missing, the first
            // in this order is reported. A view with the right id but another class fails the
            // implicit cast with ClassCastException.
            id = R.id.chk_sch_allday;
            CheckBox chkSchAllday = ViewBindings.findChildViewById(rootView, id);
            if (chkSchAllday == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_sdrecsch_sub;
            LinearLayout llSdrecschSub = ViewBindings.findChildViewById(rootView, id);
            if (llSdrecschSub == null) {
                break missingId;
            }

            id = R.id.ly_all;
            RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
            if (lyAll == null) {
                break missingId;
            }

            id = R.id.rl_sch;
            RelativeLayout rlSch = ViewBindings.findChildViewById(rootView, id);
            if (rlSch == null) {
                break missingId;
            }

            id = R.id.rmt_sch_tvlbl;
            TextView rmtSchTvlbl = ViewBindings.findChildViewById(rootView, id);
            if (rmtSchTvlbl == null) {
                break missingId;
            }

            id = R.id.ruler_sch;
            IlnkRulerPrgsView rulerSch = ViewBindings.findChildViewById(rootView, id);
            if (rulerSch == null) {
                break missingId;
            }

            id = R.id.sdsch_confirm;
            Button sdschConfirm = ViewBindings.findChildViewById(rootView, id);
            if (sdschConfirm == null) {
                break missingId;
            }

            // This cast runs after the first eight lookups. If one of those was missing, the
            // NullPointerException comes first; otherwise a root that is not a CoordinatorLayout
            // throws ClassCastException here, before the remaining ids are checked.
            CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

            id = R.id.tb_sdopr;
            UITableView tbSdopr = ViewBindings.findChildViewById(rootView, id);
            if (tbSdopr == null) {
                break missingId;
            }

            id = R.id.tb_sdrecsch;
            UITableView tbSdrecsch = ViewBindings.findChildViewById(rootView, id);
            if (tbSdrecsch == null) {
                break missingId;
            }

            id = R.id.tb_sdrecsch_seg;
            UITableView tbSdrecschSeg = ViewBindings.findChildViewById(rootView, id);
            if (tbSdrecschSeg == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_sdstatus;
            TextView tvSdstatus = ViewBindings.findChildViewById(rootView, id);
            if (tvSdstatus == null) {
                break missingId;
            }

            id = R.id.tv_sdstatuslbl;
            TextView tvSdstatuslbl = ViewBindings.findChildViewById(rootView, id);
            if (tvSdstatuslbl == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all fifteen child lookups succeed.
            return new AtySetSdSmplBinding((CoordinatorLayout) rootView, chkSchAllday, ivBack, llSdrecschSub, lyAll,
                    rlSch, rmtSchTvlbl, rulerSch, sdschConfirm, snackbarContainer, tbSdopr, tbSdrecsch, tbSdrecschSeg,
                    toolbar, tvSdstatus, tvSdstatuslbl, tvTitle);
        }
        // id still holds the value set just before the failed lookup, so its resource name
        // (package:type/entry) identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers of inflate and bind are not forced to catch it. It
        // signals that the layout lacks a view this class requires.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
