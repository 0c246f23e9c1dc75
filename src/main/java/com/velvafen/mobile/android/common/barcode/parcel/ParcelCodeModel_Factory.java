package com.velvafen.mobile.android.common.barcode.parcel;

import dagger.internal.Factory;

/**
 * Dagger factory as a single enum constant: create returns that constant, and each get builds a
 * new ParcelCodeModel with no dependencies.
 */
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
