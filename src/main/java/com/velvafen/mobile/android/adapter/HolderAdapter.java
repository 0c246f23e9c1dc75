package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvafen.mobile.android.common.annotation.ItemLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * List adapter whose rows are built by an ItemViewHolder class: the holder's @ItemLayout names the row
 * layout, views are bound with ButterKnife, then init and update run (as app.page.adapter.ModelAdapter).
 */
public class HolderAdapter<T> extends BaseAdapter {
    private final Context context;
    private final Class<? extends ItemViewHolder<T>> holderClass;
    private final int layoutRes;
    private List<T> data = new ArrayList<>();
    private boolean scrolling;

    public HolderAdapter(Context context, Class<? extends ItemViewHolder<T>> holderClass) {
        this.context = context;
        this.holderClass = holderClass;
        this.layoutRes = layoutOf(holderClass);
    }

    static int layoutOf(Class<?> holderClass) {
        ItemLayout itemLayout = holderClass.getAnnotation(ItemLayout.class);
        if (itemLayout == null) {
            throw new IllegalArgumentException(holderClass.getName() + " has no @ItemLayout");
        }
        if (itemLayout.value() != 0) return itemLayout.value();
        if (itemLayout.layout() != 0) return itemLayout.layout();
        return itemLayout.layoutId();
    }

    public List<T> getData() {
        return data;
    }

    public List<T> getItems() {
        return data;
    }

    public void setData(List<T> items) {
        data = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        setData(items);
    }

    public void addData(List<T> items) {
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    /** Adds one row without redrawing; the caller notifies when done. */
    public void addItem(T item) {
        data.add(item);
    }

    public void clear() {
        data.clear();
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (!scrolling) notifyDataSetChanged();
    }

    public int getPosition(T item) {
        return data.indexOf(item);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = convertView;
        ItemViewHolder<T> holder;
        if (layout == null) {
            layout = View.inflate(context, layoutRes, null);
            try {
                holder = holderClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(holderClass.getName() + " needs a public no-argument constructor", e);
            }
            ButterKnife.bind(holder, layout);
            holder.init(layout);
            layout.setTag(holder);
        } else {
            holder = (ItemViewHolder<T>) layout.getTag();
        }
        holder.update(getItem(position), this);
        return layout;
    }

    public static abstract class ItemViewHolder<T> {
        public View convertView;

        public void init(View convertView) {
            this.convertView = convertView;
        }

        public abstract void update(T data, HolderAdapter<T> adapter);
    }
}
