package com.velvafen.mobile.delivery.widget.flow;

import android.view.View;

import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout from a list of items, and the positions checked
 * before the layout shows them.
 */
public abstract class FlowItemAdapter<T> {

    /** Told by the adapter when its data changed, so the layout rebuilds its tags. */
    public interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> data;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public FlowItemAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public FlowItemAdapter(T[] data) {
        this(data == null ? null : new ArrayList<>(Arrays.asList(data)));
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public void setSelectedList(int... positions) {
        Set<Integer> set = new HashSet<>();
        for (int pos : positions) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> positions) {
        checkedPositions.clear();
        if (positions != null) {
            checkedPositions.addAll(positions);
        }
        notifyDataChanged();
    }

    public void setSelected(int position) {
        setSelectedList(position);
    }

    public void setSelected(int position, T item) {
        setSelectedList(position);
    }

    public Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public List<T> getData() {
        return data;
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
    }

    /** Checked before the tags are first shown; by default only the pre-checked positions are. */
    public boolean setSelected(int position, T t, boolean preChecked) {
        return preChecked;
    }
}
