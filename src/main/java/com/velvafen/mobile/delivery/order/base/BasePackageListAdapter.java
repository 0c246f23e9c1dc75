/*
 * Adapter base that installs an empty-state view at construction but keeps it hidden, so an empty
 * list shows nothing until showEmptyView reveals it.
 */
package com.velvafen.mobile.delivery.order.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;

import java.util.List;

/**
 * Function:包裹数的 adapter 基类
 */
public abstract class BasePackageListAdapter<T,K extends BaseViewHolder> extends BaseQuickAdapter<T,K> {

    public View emptyView;
    public final Context context;

    public BasePackageListAdapter(int layoutResId, Context context, List<T> data) {
        super(layoutResId, data);
        this.context = context;
        // Runs after context is assigned, since inflating the empty view needs it.
        initEmptyView();
    }

    public void initEmptyView() {
        emptyView = View.inflate(context, R.layout.view_empty, null);
        ImageView emptyImage = emptyView.findViewById(R.id.iv_empty);
        emptyImage.setImageResource(R.drawable.icon_empty_no_package);
        setEmptyView(emptyView);
        // Hidden right after being set as the empty view, so an empty list stays blank until
        // showEmptyView is called.
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
    }

}
