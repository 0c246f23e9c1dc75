/*
 * Connects NoticeCategoryActivity's two bound fields to views found by ID in the given source
 * view, and clears them again on unbind. The constructor fails if either view is missing or has
 * the wrong type. unbind may run only once, because the target is cleared first and a second call
 * throws.
 */
package com.velvafen.mobile.android.home.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class NoticeCategoryActivity_ViewBinding implements Unbinder {
    private NoticeCategoryActivity target;

    @UiThread
    public NoticeCategoryActivity_ViewBinding(NoticeCategoryActivity target, View source) {
        this.target = target;

        target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
        target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeCategoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCategory = null;
        target.contentLl = null;
    }
}
