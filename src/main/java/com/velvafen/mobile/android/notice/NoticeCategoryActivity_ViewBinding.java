/*
 * Connects the category RecyclerView and the content LinearLayout to a NoticeCategoryActivity;
 * unbind nulls both and may run only once.
 */
package com.velvafen.mobile.android.notice;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class NoticeCategoryActivity_ViewBinding implements Unbinder {
    private NoticeCategoryActivity target;

    @UiThread
    public NoticeCategoryActivity_ViewBinding(NoticeCategoryActivity target, View source) {
        this.target = target;
        // Throws at bind time if either id is missing from source or holds a view of another type.
        target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field \'rvCategory\'", RecyclerView.class);
        target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field \'contentLl\'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeCategoryActivity target = this.target;
        // A second unbind throws here.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.rvCategory = null;
        target.contentLl = null;
    }
}
