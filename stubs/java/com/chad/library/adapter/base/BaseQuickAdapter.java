// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base, not served by
// any registry): a RecyclerView adapter over a list of T, one layout for every row. Rows are
// inflated by getItemView, held by the subclass's holder class K (made from its (View)
// constructor) and filled by convert; a tap on a row goes to the OnItemClickListener.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data != null ? data : new ArrayList<T>();
    }

    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows data (the list itself, not a copy); null shows an empty list. */
    public void setNewData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void remove(int position) {
        mData.remove(position);
        int internal = position + getHeaderLayoutCount();
        notifyItemRemoved(internal);
        notifyItemRangeChanged(internal, mData.size() - position);
    }

    /** This adapter has no header rows. */
    public int getHeaderLayoutCount() {
        return 0;
    }

    /**
     * Counts only the data rows. The library's adapter also counts header, footer, load-more and
     * empty-view rows, none of which this stub has.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final K holder = createHolder(getItemView(mLayoutResId, parent));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Every row is bound with the same convert, and there are no view types. The library's
        // adapter picks header, footer, load-more and empty rows by view type first.
        convert(holder, getItem(position));
    }

    @SuppressWarnings("unchecked")
    private K createHolder(View view) {
        Class<?> cls = holderClass();
        try {
            Object holder;
            if (cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers())) {
                Constructor<?> c = cls.getDeclaredConstructor(cls.getEnclosingClass(), View.class);
                c.setAccessible(true);
                holder = c.newInstance(this, view);
            } else {
                Constructor<?> c = cls.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                holder = c.newInstance(view);
            }
            return (K) holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }

    /** The holder class K that the subclass names in its type arguments. */
    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                for (Type a : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (a instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) a)) {
                        return (Class<?>) a;
                    }
                }
            }
        }
        return BaseViewHolder.class;
    }
}
