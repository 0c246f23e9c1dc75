package com.velvafen.mobile.android.activity.jdorder;

import android.view.View;

import butterknife.a.a_2;

class JDCollectOrders$JDContinueBarCodeItemHolder_ViewBinding$1 extends a_2 {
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
