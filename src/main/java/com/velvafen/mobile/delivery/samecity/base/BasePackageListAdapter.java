/*
 * Base list adapter for package screens that gives every list a shared empty view. The view is
 * inflated with a no-package icon and registered with the adapter, but stays hidden until
 * showEmptyView or showEmptyText makes it visible.
 */
package com.velvafen.mobile.delivery.samecity.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;

import java.util.List;

public abstract class BasePackageListAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    protected final Context context;
    protected View emptyView;

    public BasePackageListAdapter(int layoutResId, Context context, List<T> data) {
        super(layoutResId, data);
        this.context = context;
        // The constructor calls initEmptyView, so a subclass override runs before the subclass's
        // own fields are assigned and can rely only on context.
        initEmptyView();
    }

    protected void initEmptyView() {
        emptyView = View.inflate(context, R.layout.view_empty, null);
        ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        iv_empty.setImageResource(R.drawable.icon_empty_no_package);
        setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The argument is a string resource id, because TextView.setText(int) looks the text up in
     * resources.
     */
    public void showEmptyText(int text){
        TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText(text);
        showEmptyView();
    }
}
