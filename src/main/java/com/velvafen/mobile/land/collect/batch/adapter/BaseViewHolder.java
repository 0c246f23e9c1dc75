/*
 * Base holder that keeps the row view and binds ButterKnife-annotated fields of the subclass to
 * it; subclasses fill rows in bindData.
 */
package com.velvafen.mobile.land.collect.batch.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected View mItemViewLayout;

    public abstract void bindData(T t);

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        mItemViewLayout = itemView;
        ButterKnife.bind(this, itemView);
    }
}
