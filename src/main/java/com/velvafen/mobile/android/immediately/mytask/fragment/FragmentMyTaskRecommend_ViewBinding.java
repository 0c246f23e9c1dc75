/*
 * Fills the four view fields of FragmentMyTaskRecommend by resource id when constructed with the
 * root view, and sets them back to null on unbind. A second unbind throws, because target is
 * cleared on the first.
 */
package com.velvafen.mobile.android.immediately.mytask.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class FragmentMyTaskRecommend_ViewBinding implements Unbinder {
    private FragmentMyTaskRecommend target;

    @UiThread
    public FragmentMyTaskRecommend_ViewBinding(FragmentMyTaskRecommend target, View source) {
        this.target = target;

        // The findRequired lookups throw an IllegalStateException naming the field when the id is
        // missing or has the wrong view type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", OverScrollListView.class);
        target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentMyTaskRecommend target = this.target;
        // Prevents a double unbind; target is cleared before the fields so that a second call
        // reaches this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.vEmpty = null;
        target.tvEmpty = null;
        target.ivEmpty = null;
    }
}
