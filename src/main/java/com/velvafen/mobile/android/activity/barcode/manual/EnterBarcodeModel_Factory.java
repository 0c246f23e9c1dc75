/*
 * Single-instance factory whose get builds a new EnterBarcodeModel on every call.
 */
package com.velvafen.mobile.android.activity.barcode.manual;

import dagger.internal.Factory;

public enum EnterBarcodeModel_Factory implements Factory<EnterBarcodeModel> {
    INSTANCE;

    @Override
    public EnterBarcodeModel get() {
        return new EnterBarcodeModel();
    }

    public static Factory<EnterBarcodeModel> create() {
        return INSTANCE;
    }
}
