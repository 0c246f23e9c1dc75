/*
 * Fills an ActivityAddGoodsPic's view fields from its layout, routes clicks on the fetch button to
 * the activity's clickFectch, and undoes both in unbind. Construction looks up every required view
 * under a source view, which is the window's decor view by default. Each binding may be unbound
 * only once.
 */
package com.velvafen.mobile.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityAddGoodsPic_ViewBinding implements Unbinder {
    private ActivityAddGoodsPic target;

    private View btnFetchView;

    @UiThread
    public ActivityAddGoodsPic_ViewBinding(ActivityAddGoodsPic target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityAddGoodsPic_ViewBinding(final ActivityAddGoodsPic target, View source) {
        this.target = target;

        View view;
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
        // The fetch button is stored both in the activity's uploadBtn and in btnFetchView, so
        // unbind can still detach its listener after the activity's fields have been nulled.
        view = Utils.findRequiredView(source, R.id.btn_fetch, "field 'uploadBtn' and method 'clickFectch'");
        target.uploadBtn = view;
        btnFetchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFectch();
            }
        });
        target.tipTv2 = Utils.findRequiredViewAsType(source, R.id.take_photo_tip_tv_2, "field 'tipTv2'", TextView.class);
        target.tipTv1 = Utils.findRequiredViewAsType(source, R.id.take_photo_tip_tv_1, "field 'tipTv1'", TextView.class);
        target.tipll = Utils.findRequiredViewAsType(source, R.id.take_photo_tip_ll, "field 'tipll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityAddGoodsPic target = this.target;
        // A second unbind finds target already null and throws, so each binding is released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGoods = null;
        target.uploadBtn = null;
        target.tipTv2 = null;
        target.tipTv1 = null;
        target.tipll = null;

        btnFetchView.setOnClickListener(null);
        btnFetchView = null;
    }
}
