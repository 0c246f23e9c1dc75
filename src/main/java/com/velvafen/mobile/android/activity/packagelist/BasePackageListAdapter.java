/*
 * Extends BaseQuickAdapter for package lists by building a hidden empty-state view with a "no
 * package" icon at construction. Subclasses supply row binding. showEmptyView reveals the empty
 * view, and showEmptyMessage sets its text first.
 */
package com.velvafen.mobile.android.activity.packagelist;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;

import java.util.List;

public abstract class BasePackageListAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {


    protected final Context context;
    protected View emptyView;

    public BasePackageListAdapter(@LayoutRes int layoutResId, Context context,
                                  @Nullable List<T> data) {
        super(layoutResId, data);
        // context must be assigned before initEmptyView, which inflates with it.
        this.context = context;
        initEmptyView();
    }

    protected void initEmptyView() {
        emptyView = View.inflate(context, R.layout.view_empty, null);
        ImageView setView = (ImageView) emptyView.findViewById(R.id.iv_empty);
        setView.setImageResource(R.drawable.icon_empty_no_package);
        // Registered with the adapter and then hidden, so it stays invisible until showEmptyView
        // or showEmptyMessage makes it visible.
        setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showEmptyMessage(@StringRes int messageRes) {
        // Looks up tv_empty on each call; the message takes a string resource id, not literal
        // text.
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty);
        textView.setText(messageRes);
        showEmptyView();
    }
}
