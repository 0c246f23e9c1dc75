package com.velvafen.mobile.android.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from OrderDescItemView$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read:
 * binds the same views and clicks.
 */
public class OrderDescItemView_ViewBinding implements Unbinder {
    private OrderDescItemView target;

    public OrderDescItemView_ViewBinding(final OrderDescItemView target, View source) {
        this.target = target;
        target.rightLL = Utils.findRequiredViewAsType(source, R.id.right_ll, "field 'rightLL'", LinearLayout.class);
        target.leftLL = Utils.findRequiredViewAsType(source, R.id.left_ll, "field 'leftLL'", LinearLayout.class);
        target.rootLL = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'rootLL'", LinearLayout.class);
        target.mainLL = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'mainLL'", View.class);
        target.lineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'lineView'", View.class);
    }

    @Override
    public void unbind() {
        OrderDescItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rightLL = null;
        target.leftLL = null;
        target.rootLL = null;
        target.mainLL = null;
        target.lineView = null;
    }
}
