/*
 * Base holder for work mode list rows. It keeps the row view and binds the subclass's annotated
 * view fields before subclasses fill rows through bindData.
 */
package com.velvafen.mobile.delivery.home.workmode.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseWorkModeViewHolder<T> extends RecyclerView.ViewHolder {

    protected View mItemLayout;

    public BaseWorkModeViewHolder(@NonNull View itemView) {
        super(itemView);
        this.mItemLayout = itemView;
        // Binding runs in the constructor, so the annotated fields of the subclass are set before
        // bindData is ever called.
        ButterKnife.bind(this, mItemLayout);
    }

    public abstract void bindData(final int position, final T dataObj, Context context);
}
