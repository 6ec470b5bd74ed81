// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// one row of a UITableView: the row's view and the id that the table's click listener reports.
package com.nicky.framework.tableview;

import android.view.View;

public class ViewItem {
    private final View mView;
    private final int mViewId;
    boolean clickable = true;

    public ViewItem(View itemView, int viewId) {
        mView = itemView;
        mViewId = viewId;
    }

    public View getView() {
        return mView;
    }

    public int getViewId() {
        return mViewId;
    }
}
