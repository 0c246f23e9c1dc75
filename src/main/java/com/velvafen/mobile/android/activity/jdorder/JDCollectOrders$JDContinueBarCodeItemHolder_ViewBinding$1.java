/*
 * Debounced click listener for a barcode row's delete button. Each click that gets through the
 * debounce calls deleteItem on the row holder passed to the constructor, and deleteItem posts that
 * row's delete event.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class JDCollectOrders$JDContinueBarCodeItemHolder_ViewBinding$1 extends DebouncingOnClickListener {
    final JDCollectOrders$JDContinueBarCodeItemHolder_ViewBinding binding;
    final JDCollectOrders.JDContinueBarCodeItemHolder target;

    JDCollectOrders$JDContinueBarCodeItemHolder_ViewBinding$1(JDCollectOrders$JDContinueBarCodeItemHolder_ViewBinding binding, JDCollectOrders.JDContinueBarCodeItemHolder holder) {
        this.binding = binding;
        this.target = holder;
    }

    @Override
    public void doClick(View view) {
        this.target.deleteItem();
    }
}
