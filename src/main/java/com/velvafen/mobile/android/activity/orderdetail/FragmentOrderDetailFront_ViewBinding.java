/*
 * Connects FragmentOrderDetailFront to its layout. It fills five view fields and wires seven
 * clicks to the fragment's handlers, each through ButterKnife's DebouncingOnClickListener so rapid
 * repeated taps are suppressed. The views that carry listeners are also held here, including those
 * with no field on the fragment, so unbind can detach every listener. Every lookup is required, so
 * a missing id fails during construction. unbind clears the fragment's fields, then removes the
 * listeners and drops these references.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class FragmentOrderDetailFront_ViewBinding implements Unbinder {
    private FragmentOrderDetailFront target;

    /**
     * These seven references exist only so unbind can detach the click listeners again.
     */
    private View backView;
    private View attractView;
    private View expandView;
    private View locateView;
    private View navigateView;
    private View zoomInView;
    private View zoomOutView;

    @UiThread
    public FragmentOrderDetailFront_ViewBinding(final FragmentOrderDetailFront target, View source) {
        this.target = target;

        View view;
        // One required lookup both fills the field and receives the listener. The description
        // names both uses so a missing id reports each of them.
        view = Utils.findRequiredView(source, R.id.v_back, "field 'vBack' and method 'onClickBack'");
        target.vBack = view;
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        // ivExpand and llMapZoom are bound as fields only and get no click handler here.
        target.ivExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
        target.llMapZoom = Utils.findRequiredView(source, R.id.ll_map_zoom, "field 'llMapZoom'");
        view = Utils.findRequiredView(source, R.id.ll_attract_new_user, "field 'llAttractNewUser' and method 'jumpToH5Page'");
        target.llAttractNewUser = view;
        attractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToH5Page();
            }
        });
        target.tvAttractNewUser = Utils.findRequiredViewAsType(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
        // The expand, locate, navigate and zoom buttons are looked up only to attach clicks, and
        // none of them is stored on the fragment.
        view = Utils.findRequiredView(source, R.id.fl_expand, "method 'onClickExpand'");
        expandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickExpand();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_locate, "method 'onClickLocate'");
        locateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLocate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_navigate, "method 'onClickNavigate'");
        navigateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigate();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zoom_in, "method 'zoomIn'");
        zoomInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.zoomIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zoom_out, "method 'zoomOut'");
        zoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.zoomOut();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentOrderDetailFront target = this.target;
        // A second unbind throws, because target is set to null before anything is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vBack = null;
        target.ivExpand = null;
        target.llMapZoom = null;
        target.llAttractNewUser = null;
        target.tvAttractNewUser = null;

        // Removing the listeners releases the anonymous listeners, which hold the final target
        // captured in the constructor.
        backView.setOnClickListener(null);
        backView = null;
        attractView.setOnClickListener(null);
        attractView = null;
        expandView.setOnClickListener(null);
        expandView = null;
        locateView.setOnClickListener(null);
        locateView = null;
        navigateView.setOnClickListener(null);
        navigateView = null;
        zoomInView.setOnClickListener(null);
        zoomInView = null;
        zoomOutView.setOnClickListener(null);
        zoomOutView = null;
    }
}
