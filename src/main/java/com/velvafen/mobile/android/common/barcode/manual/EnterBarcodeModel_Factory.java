package com.velvafen.mobile.android.common.barcode.manual;

import dagger.internal.Factory;

/**
 * Dagger factory as a single enum constant: create returns that constant, and each get builds a
 * new EnterBarcodeModel with no dependencies.
 */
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
