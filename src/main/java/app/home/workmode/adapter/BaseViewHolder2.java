/*
 * Base RecyclerView holder that keeps its item view and binds ButterKnife-annotated fields to it
 * when constructed; subclasses fill the row in bindData.
 */
package app.home.workmode.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {
    public View mItemLayout;

    /**
     * 创建RecyclerView ViewHolder
     */
    public BaseViewHolder2(View itemView) {
        super(itemView);
        this.mItemLayout = itemView;
        // Binding happens in the constructor, so a subclass's annotated views are set before any
        // bindData call.
        ButterKnife.bind(this, mItemLayout);
    }

    public abstract void bindData(int position, T data, Context context);
}
