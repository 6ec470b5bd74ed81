/*
 * Shows plain rows and feed-ad views in one RecyclerView from a single mixed list, mDatas. Each
 * row's class picks its view type, which picks the holder: an ad row is placed into the holder's
 * container, and a plain row gets its title set. Ads go in after construction through
 * addADViewToPosition, so positions count the rows and ads already in the list.
 */
package com.v99.cam.ad;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.unad.sdk.UNADFeedAdView;
import com.v99.cam.databinding.ItemAdBinding;
import com.v99.cam.databinding.ItemDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of plain rows with feed-ad views put in between at chosen positions.
 */
public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types, chosen only by whether the row object is a UNADFeedAdView.
     */
    private static final int TYPE_DATA = 0;
    private static final int TYPE_AD = 1;

    /** Where each ad view was put, kept by the screens that load the ads. */
    public Map<UNADFeedAdView, Integer> mAdViewPositionMap = new HashMap<>();

    /** The rows in order: NormalItem or UNADFeedAdView. */
    private final List<Object> mDatas = new ArrayList<>();

    /**
     * The items are copied into mDatas, so later changes to the caller's list do not reach the
     * adapter.
     */
    public CustomAdapter(List<NormalItem> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    /** Puts the ad view in as row position; a position past the end is ignored. */
    public void addADViewToPosition(int position, UNADFeedAdView adView) {
        // position may equal the size, which appends. Example: rows A,B,C plus an ad at 1 gives
        // A,ad,B,C; a second ad at 3 lands before C, because the first ad counts. Nothing is
        // notified here, so the list shows the new row only once the adapter is notified.
        if (adView != null && position >= 0 && position <= mDatas.size()) {
            mDatas.add(position, adView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position) instanceof UNADFeedAdView ? TYPE_AD : TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            return new AdHolder(ItemAdBinding.inflate(inflater, parent, false));
        }
        return new DataHolder(ItemDataBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mDatas.get(position);
        if (holder instanceof AdHolder) {
            UNADFeedAdView adView = (UNADFeedAdView) item;
            ViewGroup container = ((AdHolder) holder).binding.expressAdContainer;
            // A recycled holder may still hold the ad it showed before, so the container is
            // emptied first.
            container.removeAllViews();
            // A view can have only one parent, and addView throws IllegalStateException if the ad
            // is still attached elsewhere, such as a holder it was scrolled away from.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        } else {
            ((DataHolder) holder).binding.title.setText(((NormalItem) item).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final ItemAdBinding binding;

        AdHolder(ItemAdBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        final ItemDataBinding binding;

        DataHolder(ItemDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
