package com.velvafen.mobile.android.activity.barcode.parcel;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.pojo.netty.Transporter;

import io.reactivex.Flowable;

/**
 * The parcel code screen's server call: checks a typed code against the order.
 */
public class ParcelCodeModel {

    public Flowable<ResponseBody> checkCode(long deliveryId, String code) {
        return DadaApplication.getInstance().getApiV1().checkParcelCode(Transporter.getUserId(), deliveryId, code);
    }
}
