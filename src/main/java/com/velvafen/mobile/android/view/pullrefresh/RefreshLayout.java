/*
 * Builds a HeaderView and a FooterView after XML inflation, then adds them to this PullLayout and
 * sets them as the active header and footer. onFinishInflate does not run for instances created in
 * code, so init must be called by hand there.
 */
package com.velvafen.mobile.android.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.velvafen.mobile.android.view.pullrefresh.core.PullLayout;

public class RefreshLayout extends PullLayout {
    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void init() {
        HeaderView headerView = new HeaderView(getContext());
        FooterView footerView = new FooterView(getContext());
        addHeader(headerView);
        addFooter(footerView);
        setHeader(headerView);
        setFooter(footerView);
    }
}
