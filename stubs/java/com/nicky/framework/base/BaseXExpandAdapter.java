// Stand-in for com.nicky.framework (the maker's app framework, not served by any registry):
// an ExpandableListView adapter over groups G whose members are the child rows C. Group and child
// rows get holders from newGroupItemView/newChildItemView, inflated once from inflateViewId and
// bound by initBind; every bind runs bindingData and then updateConvertView.
package com.nicky.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.nicky.framework.bean.XGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseXExpandAdapter<C, G extends XGroup<C>> extends BaseExpandableListAdapter {
    protected Context mContext;
    protected List<G> mDatas;

    public BaseXExpandAdapter(Context context, List<G> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<G>();
    }

    public List<G> getDatas() {
        return mDatas;
    }

    public void removeGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < mDatas.size()) {
            mDatas.remove(groupPosition);
        }
    }

    private List<C> children(int groupPosition) {
        G group = getGroup(groupPosition);
        List<C> members = group != null ? group.getMemberList() : null;
        return members != null ? members : Collections.<C>emptyList();
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groupPosition >= 0 && groupPosition < mDatas.size() ? mDatas.get(groupPosition) : null;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        List<C> members = children(groupPosition);
        return childPosition >= 0 && childPosition < members.size() ? members.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    protected abstract GroupViewHolder<G> newGroupItemView();

    protected abstract ChildViewHolder<C, G> newChildItemView();

    @SuppressWarnings("unchecked")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder<G> holder;
        if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
            holder = newGroupItemView();
            convertView = LayoutInflater.from(mContext).inflate(holder.inflateViewId(), parent, false);
            holder.initBind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder<G>) convertView.getTag();
        }
        G group = getGroup(groupPosition);
        holder.bindingData(convertView, group, isExpanded);
        holder.updateConvertView(convertView, group, groupPosition, isExpanded);
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder<C, G> holder;
        if (convertView == null || !(convertView.getTag() instanceof ChildViewHolder)) {
            holder = newChildItemView();
            convertView = LayoutInflater.from(mContext).inflate(holder.inflateViewId(), parent, false);
            holder.initBind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder<C, G>) convertView.getTag();
        }
        G group = getGroup(groupPosition);
        C data = getChild(groupPosition, childPosition);
        holder.bindingData(convertView, group, data);
        holder.updateConvertView(convertView, group, groupPosition, data, childPosition);
        return convertView;
    }

    public static abstract class GroupViewHolder<G> {
        public abstract void initBind(View rootView);

        public abstract void bindingData(View convertView, G group, boolean expanded);

        /** Runs after bindingData, with the group's position. */
        public void updateConvertView(View convertView, G group, int groupPosition, boolean expanded) {
        }

        public abstract int inflateViewId();
    }

    public static abstract class ChildViewHolder<C, G> {
        public abstract void initBind(View rootView);

        public abstract void bindingData(View convertView, G group, C data);

        /** Runs after bindingData, with the group's and the child's positions. */
        public void updateConvertView(View convertView, G group, int groupPosition, C data, int childPosition) {
        }

        public abstract int inflateViewId();
    }
}
