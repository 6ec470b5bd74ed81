/*
 * Wraps the views of the aty_add_ble layout in typed fields. Both inflate overloads build the tree
 * from R.layout.aty_add_ble and pass its root to bind. bind looks up eighteen child views one by
 * one and hands them, with the root cast to CoordinatorLayout, to the private constructor. Lookups
 * run in a fixed order, and the first missing id aborts the whole bind with an exception, so a
 * returned binding has every field filled. The object holds only final references set at
 * construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.widget.XEditText;
import com.v99.cam.R;

/**
 * Only bind constructs it, since the constructor is private.
 */
public final class AtyAddBleBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button addbleBtnCfgwifi;

    @NonNull
    public final LinearLayout addbleLlBle;

    @NonNull
    public final ListView addbleLstvwBle;

    @NonNull
    public final View bgEnablePsk;

    @NonNull
    public final Button bleBtnWifisave;

    /**
     * Declared as TextView, so the lookup accepts any TextView subclass under ble_et_ssid, an
     * EditText included, but callers see only the TextView methods unless they cast.
     */
    @NonNull
    public final TextView bleEtSsid;

    @NonNull
    public final LinearLayout bleLlWifiinf;

    @NonNull
    public final ImageView bleSwitchWifi;

    @NonNull
    public final TextView bleTvSsid;

    @NonNull
    public final TextView bleTvWifitips;

    @NonNull
    public final LinearLayout bleaddLlSearch;

    /**
     * The lookup in bind needs an XEditText or a subclass under et_psk; any other view class
     * throws ClassCastException on assignment.
     */
    @NonNull
    public final XEditText etPsk;

    @NonNull
    public final LinearLayout llScan;

    /**
     * Typed as RelativeLayout for this layout, unlike the LinearLayout used for ly_all in the
     * apconnbak binding; each field type follows its own layout file.
     */
    @NonNull
    public final RelativeLayout lyAll;

    @NonNull
    public final CircularProgressBar pbScan;

    @NonNull
    public final TextView pbTvScan;

    @NonNull
    public final RecyclerView rvAd;

    @NonNull
    public final TextView tvPsk;

    /**
     * Assigns without null checks; bind guarantees non-null arguments.
     */
    private AtyAddBleBinding(@NonNull CoordinatorLayout rootView, @NonNull Button addbleBtnCfgwifi,
            @NonNull LinearLayout addbleLlBle, @NonNull ListView addbleLstvwBle, @NonNull View bgEnablePsk,
            @NonNull Button bleBtnWifisave, @NonNull TextView bleEtSsid, @NonNull LinearLayout bleLlWifiinf,
            @NonNull ImageView bleSwitchWifi, @NonNull TextView bleTvSsid, @NonNull TextView bleTvWifitips,
            @NonNull LinearLayout bleaddLlSearch, @NonNull XEditText etPsk, @NonNull LinearLayout llScan,
            @NonNull RelativeLayout lyAll, @NonNull CircularProgressBar pbScan, @NonNull TextView pbTvScan,
            @NonNull RecyclerView rvAd, @NonNull TextView tvPsk) {
        this.rootView = rootView;
        this.addbleBtnCfgwifi = addbleBtnCfgwifi;
        this.addbleLlBle = addbleLlBle;
        this.addbleLstvwBle = addbleLstvwBle;
        this.bgEnablePsk = bgEnablePsk;
        this.bleBtnWifisave = bleBtnWifisave;
        this.bleEtSsid = bleEtSsid;
        this.bleLlWifiinf = bleLlWifiinf;
        this.bleSwitchWifi = bleSwitchWifi;
        this.bleTvSsid = bleTvSsid;
        this.bleTvWifitips = bleTvWifitips;
        this.bleaddLlSearch = bleaddLlSearch;
        this.etPsk = etPsk;
        this.llScan = llScan;
        this.lyAll = lyAll;
        this.pbScan = pbScan;
        this.pbTvScan = pbTvScan;
        this.rvAd = rvAd;
        this.tvPsk = tvPsk;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AtyAddBleBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument form with no parent and no attach, so the root gets no
        // parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtyAddBleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself, which bind and
        // getRoot need; attaching is done afterwards.
        View root = inflater.inflate(R.layout.aty_add_ble, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a failing bind leaves the root already inside
        // the parent.
        return bind(root);
    }

    @NonNull
    public static AtyAddBleBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // The labeled block gives one exit for all eighteen failed lookups; falling out of it
        // means some lookup returned null.
        missingId: {
            // id is set before each lookup so the break leaves it naming the missing view.
            id = R.id.addble_btn_cfgwifi;
            Button addbleBtnCfgwifi = ViewBindings.findChildViewById(rootView, id);
            if (addbleBtnCfgwifi == null) {
                break missingId;
            }

            id = R.id.addble_ll_ble;
            LinearLayout addbleLlBle = ViewBindings.findChildViewById(rootView, id);
            if (addbleLlBle == null) {
                break missingId;
            }

            id = R.id.addble_lstvw_ble;
            ListView addbleLstvwBle = ViewBindings.findChildViewById(rootView, id);
            if (addbleLstvwBle == null) {
                break missingId;
            }

            id = R.id.bg_enable_psk;
            View bgEnablePsk = ViewBindings.findChildViewById(rootView, id);
            if (bgEnablePsk == null) {
                break missingId;
            }

            id = R.id.ble_btn_wifisave;
            Button bleBtnWifisave = ViewBindings.findChildViewById(rootView, id);
            if (bleBtnWifisave == null) {
                break missingId;
            }

            id = R.id.ble_et_ssid;
            TextView bleEtSsid = ViewBindings.findChildViewById(rootView, id);
            if (bleEtSsid == null) {
                break missingId;
            }

            id = R.id.ble_ll_wifiinf;
            LinearLayout bleLlWifiinf = ViewBindings.findChildViewById(rootView, id);
            if (bleLlWifiinf == null) {
                break missingId;
            }

            id = R.id.ble_switch_wifi;
            ImageView bleSwitchWifi = ViewBindings.findChildViewById(rootView, id);
            if (bleSwitchWifi == null) {
                break missingId;
            }

            id = R.id.ble_tv_ssid;
            TextView bleTvSsid = ViewBindings.findChildViewById(rootView, id);
            if (bleTvSsid == null) {
                break missingId;
            }

            id = R.id.ble_tv_wifitips;
            TextView bleTvWifitips = ViewBindings.findChildViewById(rootView, id);
            if (bleTvWifitips == null) {
                break missingId;
            }

            id = R.id.bleadd_ll_search;
            LinearLayout bleaddLlSearch = ViewBindings.findChildViewById(rootView, id);
            if (bleaddLlSearch == null) {
                break missingId;
            }

            id = R.id.et_psk;
            XEditText etPsk = ViewBindings.findChildViewById(rootView, id);
            if (etPsk == null) {
                break missingId;
            }

            // Example: a layout without ll_scan but with the twelve ids before it leaves the block
            // here with id equal to R.id.ll_scan, and the five later lookups are skipped.
            id = R.id.ll_scan;
            LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
            if (llScan == null) {
                break missingId;
            }

            id = R.id.ly_all;
            RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.rv_ad;
            RecyclerView rvAd = ViewBindings.findChildViewById(rootView, id);
            if (rvAd == null) {
                break missingId;
            }

            id = R.id.tv_psk;
            TextView tvPsk = ViewBindings.findChildViewById(rootView, id);
            if (tvPsk == null) {
                break missingId;
            }

            // The CoordinatorLayout cast happens last, so a root of another class throws
            // ClassCastException only after all children are found.
            return new AtyAddBleBinding((CoordinatorLayout) rootView, addbleBtnCfgwifi, addbleLlBle, addbleLstvwBle,
                    bgEnablePsk, bleBtnWifisave, bleEtSsid, bleLlWifiinf, bleSwitchWifi, bleTvSsid, bleTvWifitips,
                    bleaddLlSearch, etPsk, llScan, lyAll, pbScan, pbTvScan, rvAd, tvPsk);
        }
        // Resolves the id to its full resource name for the message; an id absent from these
        // resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
