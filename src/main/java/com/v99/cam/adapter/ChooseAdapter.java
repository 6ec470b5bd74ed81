package com.v99.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanviren.bean.ChooseItem;
import com.v99.cam.R;

import java.util.List;

/**
 * A list of items of which one is chosen; the chosen row shows the choose mark. A ChooseItem shows
 * its name, any other item its toString().
 */
public class ChooseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    private int choosedPos = -1;

    public ChooseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    /** Marks the item at position as the chosen one. */
    public void chooseItem(int position) {
        choosedPos = position;
        notifyDataSetChanged();
    }

    /** Marks the first item equal to item as the chosen one; none if no item is equal. */
    public void chooseItem(T item) {
        chooseItem(mList == null ? -1 : mList.indexOf(item));
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose, parent, false);
        }
        T item = getItem(position);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        tvName.setText(item instanceof ChooseItem ? ((ChooseItem) item).getName() : String.valueOf(item));
        convertView.findViewById(R.id.iv_choose).setSelected(position == choosedPos);
        return convertView;
    }
}
