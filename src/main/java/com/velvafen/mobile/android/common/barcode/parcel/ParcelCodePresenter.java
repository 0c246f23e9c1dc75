package com.velvafen.mobile.android.common.barcode.parcel;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.barcode.BarcodeView;

/**
 * Checks a typed parcel code as the operation screens' ParcelCodePresenter does: the accepted
 * count is posted as a CarloadCheckEvent and the input is cleared either way.
 */
public class ParcelCodePresenter {
    private final BarcodeView view;

    public ParcelCodePresenter(BarcodeView view) {
        this.view = view;
    }

    public void submitParcelCode(String code, long deliveryId, int intention) {
        new com.velvafen.mobile.android.order.operation.presenter.ParcelCodePresenter(
                DadaApplication.getInstance().getApiV1(), view::clearInput).verifyParcelCode(code, deliveryId, intention);
    }
}
