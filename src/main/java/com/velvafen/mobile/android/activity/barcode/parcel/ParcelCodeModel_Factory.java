/*
 * Single-instance factory whose get returns a newly built ParcelCodeModel on every call.
 */
package com.velvafen.mobile.android.activity.barcode.parcel;

import dagger.internal.Factory;

public enum ParcelCodeModel_Factory implements Factory<ParcelCodeModel> {
    INSTANCE;

    @Override
    public ParcelCodeModel get() {
        return new ParcelCodeModel();
    }

    public static Factory<ParcelCodeModel> create() {
        return INSTANCE;
    }
}
