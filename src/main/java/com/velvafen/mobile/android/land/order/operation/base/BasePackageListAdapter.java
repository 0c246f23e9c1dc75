/*
 * Adds an empty-state view to the quick adapter used by package lists: the constructor inflates
 * it, installs it as the adapter's empty view and hides it, and showEmpty or showEmptyMessage
 * later make it visible.
 */
package com.velvafen.mobile.android.land.order.operation.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;

import java.util.List;

public abstract class BasePackageListAdapter<T, K extends BaseViewHolder> extends
        BaseQuickAdapter<T, K> {
    protected final Context context;
    protected View emptyView;

    /**
     * initEmptyView runs inside this constructor, so a subclass override executes before that
     * subclass's own fields are initialized.
     */
    public BasePackageListAdapter(@LayoutRes int layoutResId, Context context, @Nullable List<T> data) {
        super(layoutResId, data);
        this.context = context;
        initEmptyView();
    }

    protected  void initEmptyView(){
        emptyView = View.inflate(context, R.layout.view_empty, null);
        ImageView emptyIcon = emptyView.findViewById(R.id.iv_empty);
        emptyIcon.setImageResource(R.drawable.icon_empty_no_package);
        setEmptyView(emptyView);
        // Hidden right after installation so no empty state shows until a caller asks for it.
        emptyView.setVisibility(View.GONE);
    }

    public void showEmpty(){
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the message first and then calls showEmpty, so the text is in place when the view
     * appears.
     */
    public void showEmptyMessage(@StringRes int messageRes){
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(messageRes);
        showEmpty();
    }

}
