package com.velvafen.mobile.android.common.barcode.manual;

import android.text.TextUtils;

import com.pelbeza.commons.tools.ToastUtils;

/**
 * Checks a typed barcode: an empty one is refused with a hint and the field cleared, any other
 * goes back, trimmed, to the screen that asked for it (which matches it against its order).
 */
public class EnterBarcodePresenter {
    private final EnterBarcodeView view;

    public EnterBarcodePresenter(EnterBarcodeView view) {
        this.view = view;
    }

    public void submitBarcode(String code, int intention, long deliveryId) {
        String barcode = code == null ? "" : code.trim();
        if (TextUtils.isEmpty(barcode)) {
            ToastUtils.show("请输入条码号");
            view.clearInput();
        } else {
            view.returnResult(intention, barcode);
        }
    }
}
