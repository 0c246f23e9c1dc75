/*
 * Base holder that keeps the row's root view and binds ButterKnife-annotated fields to it on
 * construction; subclasses fill the views in bindData.
 */
package land.order.item.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder2<T> extends com.velvafen.mobile.land.collect.batch.adapter.BaseViewHolder<T> {

    public View mItemViewLayout;

    public BaseViewHolder2(View itemViewLayout) {
        super(itemViewLayout);
        this.mItemViewLayout = itemViewLayout;
        ButterKnife.bind(this, itemViewLayout);
    }

    public abstract void bindData(T t);
}
