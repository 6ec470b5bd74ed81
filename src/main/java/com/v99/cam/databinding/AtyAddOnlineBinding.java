/*
 * Binds the aty_add_online layout. Either inflate overload builds the tree from
 * R.layout.aty_add_online and passes the root to bind. bind looks up eleven child views in order
 * and constructs the binding with the root cast to CoordinatorLayout. The first id not found stops
 * bind with a NullPointerException naming it, so no partially filled binding is returned. Fields
 * are final and fixed once built.
 */
package com.v99.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

/**
 * The private constructor makes bind the only way to obtain an instance.
 */
public final class AtyAddOnlineBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button addonlineConfirm;

    @NonNull
    public final Button addonlineQrscan;

    @NonNull
    public final Button addonlineSearch;

    /**
     * The three XEditText fields need views of that class or a subclass under et_id, et_pwd and
     * et_user, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final XEditText etId;

    @NonNull
    public final XEditText etPwd;

    @NonNull
    public final XEditText etUser;

    @NonNull
    public final LinearLayout llInput;

    @NonNull
    public final RecyclerView rvAd;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvNm;

    @NonNull
    public final TextView tvPwd;

    private AtyAddOnlineBinding(@NonNull CoordinatorLayout rootView, @NonNull Button addonlineConfirm,
            @NonNull Button addonlineQrscan, @NonNull Button addonlineSearch, @NonNull XEditText etId,
            @NonNull XEditText etPwd, @NonNull XEditText etUser, @NonNull LinearLayout llInput,
            @NonNull RecyclerView rvAd, @NonNull TextView tvId, @NonNull TextView tvNm, @NonNull TextView tvPwd) {
        this.rootView = rootView;
        this.addonlineConfirm = addonlineConfirm;
        this.addonlineQrscan = addonlineQrscan;
        this.addonlineSearch = addonlineSearch;
        this.etId = etId;
        this.etPwd = etPwd;
        this.etUser = etUser;
        this.llInput = llInput;
        this.rvAd = rvAd;
        this.tvId = tvId;
        this.tvNm = tvNm;
        this.tvPwd = tvPwd;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AtyAddOnlineBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root carries no parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtyAddOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, not the parent.
        View root = inflater.inflate(R.layout.aty_add_online, parent, false);
        // A true attachToParent with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AtyAddOnlineBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Leaving this block by break means the lookup for the current id returned null.
        missingId: {
            id = R.id.addonline_confirm;
            Button addonlineConfirm = ViewBindings.findChildViewById(rootView, id);
            if (addonlineConfirm == null) {
                break missingId;
            }

            id = R.id.addonline_qrscan;
            Button addonlineQrscan = ViewBindings.findChildViewById(rootView, id);
            if (addonlineQrscan == null) {
                break missingId;
            }

            id = R.id.addonline_search;
            Button addonlineSearch = ViewBindings.findChildViewById(rootView, id);
            if (addonlineSearch == null) {
                break missingId;
            }

            id = R.id.et_id;
            XEditText etId = ViewBindings.findChildViewById(rootView, id);
            if (etId == null) {
                break missingId;
            }

            id = R.id.et_pwd;
            XEditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.et_user;
            XEditText etUser = ViewBindings.findChildViewById(rootView, id);
            if (etUser == null) {
                break missingId;
            }

            // Example: if ll_input is missing and the six earlier ids are present, id is
            // R.id.ll_input at the break, and rv_ad, tv_id, tv_nm and tv_pwd are never looked up.
            id = R.id.ll_input;
            LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
            if (llInput == null) {
                break missingId;
            }

            id = R.id.rv_ad;
            RecyclerView rvAd = ViewBindings.findChildViewById(rootView, id);
            if (rvAd == null) {
                break missingId;
            }

            id = R.id.tv_id;
            TextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.tv_nm;
            TextView tvNm = ViewBindings.findChildViewById(rootView, id);
            if (tvNm == null) {
                break missingId;
            }

            id = R.id.tv_pwd;
            TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
            if (tvPwd == null) {
                break missingId;
            }

            // The root cast is done last, so a root that is not a CoordinatorLayout throws
            // ClassCastException after every child lookup passes.
            return new AtyAddOnlineBinding((CoordinatorLayout) rootView, addonlineConfirm, addonlineQrscan,
                    addonlineSearch, etId, etPwd, etUser, llInput, rvAd, tvId, tvNm, tvPwd);
        }
        // getResourceName gives the "package:id/entry" form for the message and throws
        // Resources.NotFoundException for an unknown id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
