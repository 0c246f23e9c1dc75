package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the older list adapters: holds the shown list (set by setArrayList) and the inflater that
 * the subclasses' getView builds rows with.
 */
public abstract class AdapterAliBasic<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mArrayList = new ArrayList<>();
    private final LayoutInflater layoutInflater;

    public AdapterAliBasic(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setArrayList(List<T> list) {
        mArrayList = list == null ? new ArrayList<T>() : list;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public T getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
