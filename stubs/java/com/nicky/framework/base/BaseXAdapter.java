// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// a ListView adapter over a list of T. Each row gets a ViewHolder from newItemView: the row view is
// inflated from inflateViewId once and bound by initBind, then every bind runs bindingData and
// updateConvertView.
package com.nicky.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseXAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public BaseXAdapter(Context context) {
        this(context, null);
    }

    public BaseXAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract ViewHolder<T> newItemView();

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = newItemView();
            convertView = LayoutInflater.from(mContext).inflate(holder.inflateViewId(), parent, false);
            holder.initBind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }
        T data = getItem(position);
        holder.bindingData(convertView, data);
        holder.updateConvertView(convertView, data, position);
        return convertView;
    }

    public static abstract class ViewHolder<T> {
        /** Finds the row's views in rootView. */
        public abstract void initBind(View rootView);

        /** Shows data in the row. */
        public abstract void bindingData(View rootView, T data);

        /** Runs after bindingData, with the row's position. */
        public void updateConvertView(View rootView, T data, int position) {
        }

        public abstract int inflateViewId();
    }
}
