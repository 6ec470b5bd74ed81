// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// a vertical table of rows. Rows are queued with addViewItem and laid out, with a thin divider
// between them, by commit; clear empties the table. A tap on a clickable row reports its ViewItem
// to the TableClickListener.
package com.nicky.framework.tableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

    public interface TableClickListener {
        void onTableClick(ViewItem item);
    }

    private final List<ViewItem> mItems = new ArrayList<>();
    private TableClickListener mListener;

    public UITableView(Context context) {
        this(context, null);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTableClickListener(TableClickListener listener) {
        mListener = listener;
    }

    public void addViewItem(ViewItem item) {
        if (item != null) {
            mItems.add(item);
        }
    }

    /** Removes every row. */
    public void clear() {
        mItems.clear();
        removeAllViews();
    }

    /** Lays out the queued rows in the order they were added. */
    public void commit() {
        removeAllViews();
        int divider = Math.max(1, (int) getResources().getDisplayMetrics().density / 2);
        for (int i = 0; i < mItems.size(); i++) {
            final ViewItem item = mItems.get(i);
            View row = item.getView();
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.rgb(0xdd, 0xdd, 0xdd));
                addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, divider));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.clickable && mListener != null) {
                        mListener.onTableClick(item);
                    }
                }
            });
            row.setClickable(item.clickable);
        }
    }

    /** Turns taps on the row showing itemView on or off. */
    public void setClickable(View itemView, boolean clickable) {
        for (ViewItem item : mItems) {
            if (item.getView() == itemView) {
                item.clickable = clickable;
                itemView.setClickable(clickable);
            }
        }
    }
}
