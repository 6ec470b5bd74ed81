/*
 * Binds the children of layout R.layout.aty_set_upgrade, under a CoordinatorLayout root, to final
 * fields of AtySetUpgradeBinding. inflate creates the hierarchy and always finishes in bind. bind
 * can also wrap a root built elsewhere. A binding exists only if every required id is found, and
 * the fields are fixed after construction.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

public final class AtySetUpgradeBinding implements ViewBinding {
    /**
     * The same object as snackbarContainer, and what getRoot returns.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Filled by bind with a cast to XEditText. A layout that uses another widget class for et_name
     * makes bind throw ClassCastException.
     */
    @NonNull
    public final XEditText etName;

    @NonNull
    public final ImageView ivTips;

    @NonNull
    public final LinearLayout llPath;

    @NonNull
    public final LinearLayout llSrc;

    @NonNull
    public final LinearLayout llUtype;

    @NonNull
    public final ListView lvFile;

    @NonNull
    public final RelativeLayout lyAll;

    /**
     * Taken from the root by cast rather than found by id, so no lookup can fail for it.
     */
    @NonNull
    public final CoordinatorLayout snackbarContainer;

    @NonNull
    public final UITableView tb01;

    @NonNull
    public final UITableView tbMethod;

    @NonNull
    public final TextView tvUpgradeTips;

    @NonNull
    public final Button upgradeConfirm;

    @NonNull
    public final LinearLayout upgradeLlSd;

    /**
     * Reachable only from bind, after its null checks. It stores the views unchanged.
     */
    private AtySetUpgradeBinding(@NonNull CoordinatorLayout rootView, @NonNull XEditText etName,
            @NonNull ImageView ivTips, @NonNull LinearLayout llPath, @NonNull LinearLayout llSrc,
            @NonNull LinearLayout llUtype, @NonNull ListView lvFile, @NonNull RelativeLayout lyAll,
            @NonNull CoordinatorLayout snackbarContainer, @NonNull UITableView tb01, @NonNull UITableView tbMethod,
            @NonNull TextView tvUpgradeTips, @NonNull Button upgradeConfirm, @NonNull LinearLayout upgradeLlSd) {
        this.rootView = rootView;
        this.etName = etName;
        this.ivTips = ivTips;
        this.llPath = llPath;
        this.llSrc = llSrc;
        this.llUtype = llUtype;
        this.lvFile = lvFile;
        this.lyAll = lyAll;
        this.snackbarContainer = snackbarContainer;
        this.tb01 = tb01;
        this.tbMethod = tbMethod;
        this.tvUpgradeTips = tvUpgradeTips;
        this.upgradeConfirm = upgradeConfirm;
        this.upgradeLlSd = upgradeLlSd;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the result is detached and the addView branch is skipped.
     */
    @NonNull
    public static AtySetUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtySetUpgradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout params here. Attaching is left to the
        // explicit addView so that root is always the layout's own root.
        View root = inflater.inflate(R.layout.aty_set_upgrade, parent, false);
        // With a null parent this addView throws a NullPointerException, so callers passing true
        // must also pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is attached before bind runs, so a missing id throws while the view stays in
        // parent.
        return bind(root);
    }

    /**
     * Works on any root whose descendants carry the expected ids. A root that is not a
     * CoordinatorLayout fails at the cast below, unless an earlier id is already missing.
     */
    @NonNull
    public static AtySetUpgradeBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing one can be reported
        int id;
        // Any null lookup leaves this block early, and control reaches the throw with id still set
        // to the failed value.
        missingId: {
            // Ids are checked in field declaration order, so the first missing one in that order
            // is the one reported.
            id = R.id.et_name;
            XEditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.iv_tips;
            ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
            if (ivTips == null) {
                break missingId;
            }

            id = R.id.ll_path;
            LinearLayout llPath = ViewBindings.findChildViewById(rootView, id);
            if (llPath == null) {
                break missingId;
            }

            id = R.id.ll_src;
            LinearLayout llSrc = ViewBindings.findChildViewById(rootView, id);
            if (llSrc == null) {
                break missingId;
            }

            id = R.id.ll_utype;
            LinearLayout llUtype = ViewBindings.findChildViewById(rootView, id);
            if (llUtype == null) {
                break missingId;
            }

            id = R.id.lv_file;
            ListView lvFile = ViewBindings.findChildViewById(rootView, id);
            if (lvFile == null) {
                break missingId;
            }

            id = R.id.ly_all;
            RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
            if (lyAll == null) {
                break missingId;
            }

            // Runs after seven successful lookups. A non-CoordinatorLayout root throws
            // ClassCastException here, before tb_01 and the ids after it are checked.
            CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

            id = R.id.tb_01;
            UITableView tb01 = ViewBindings.findChildViewById(rootView, id);
            if (tb01 == null) {
                break missingId;
            }

            id = R.id.tb_method;
            UITableView tbMethod = ViewBindings.findChildViewById(rootView, id);
            if (tbMethod == null) {
                break missingId;
            }

            id = R.id.tv_upgrade_tips;
            TextView tvUpgradeTips = ViewBindings.findChildViewById(rootView, id);
            if (tvUpgradeTips == null) {
                break missingId;
            }

            id = R.id.upgrade_confirm;
            Button upgradeConfirm = ViewBindings.findChildViewById(rootView, id);
            if (upgradeConfirm == null) {
                break missingId;
            }

            id = R.id.upgrade_ll_sd;
            LinearLayout upgradeLlSd = ViewBindings.findChildViewById(rootView, id);
            if (upgradeLlSd == null) {
                break missingId;
            }

            // Reached only when all twelve looked-up views are non-null. The root is cast again
            // for the rootView field.
            return new AtySetUpgradeBinding((CoordinatorLayout) rootView, etName, ivTips, llPath, llSrc, llUtype,
                    lvFile, lyAll, snackbarContainer, tb01, tbMethod, tvUpgradeTips, upgradeConfirm, upgradeLlSd);
        }
        // Converts the numeric id of the failed lookup into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
