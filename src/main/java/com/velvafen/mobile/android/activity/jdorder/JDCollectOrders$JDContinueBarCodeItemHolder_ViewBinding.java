package com.velvafen.mobile.android.activity.jdorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Binds a package row: its state and barcode texts, and the delete click through $1.
 */
public class JDCollectOrders$JDContinueBarCodeItemHolder_ViewBinding implements Unbinder {
    private JDCollectOrders.JDContinueBarCodeItemHolder target;

    private View deleteView;

    @UiThread
    public JDCollectOrders$JDContinueBarCodeItemHolder_ViewBinding(JDCollectOrders.JDContinueBarCodeItemHolder target, View source) {
        this.target = target;

        target.tvUnavailableState = Utils.findRequiredViewAsType(source, R.id.tv_unavailable_state, "field 'tvUnavailableState'", TextView.class);
        target.tvBarcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'tvBarcode'", TextView.class);
        deleteView = Utils.findRequiredView(source, R.id.tv_delete, "method 'deleteItem'");
        deleteView.setOnClickListener(new JDCollectOrders$JDContinueBarCodeItemHolder_ViewBinding$1(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        JDCollectOrders.JDContinueBarCodeItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUnavailableState = null;
        target.tvBarcode = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
