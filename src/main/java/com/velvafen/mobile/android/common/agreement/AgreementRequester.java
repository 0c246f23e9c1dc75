package com.velvafen.mobile.android.common.agreement;

import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.pojo.agreement.AgreementInfo;
import com.pelbeza.commons.base.basemvp.MvpView;

import app.delivery.api.DeliveryApi;
import app.net.api.ApiContainer;

/**
 * Fetches the agreement of a type that the courier has to sign (for example 3, asked for when an
 * accept is refused with 337) and hands it to the callback, which opens its page.
 */
public final class AgreementRequester {

    public interface AgreementCallback {
        void onSuccess(AgreementInfo agreement);
    }

    private AgreementRequester() {
    }

    public static void requestAgreement(MvpView host, int agreementType, final AgreementCallback callback) {
        ApiContainer.getInstance().getApi(DeliveryApi.class).getAgreementInfo(agreementType)
                .execute(new ApiObserver<com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo>(host) {
                    @Override
                    public void onSuccess(com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo info) {
                        AgreementInfo agreement = new AgreementInfo();
                        agreement.setAgreeementId(info.getAgreementId());
                        agreement.setAgreementName(info.getAgreementName());
                        agreement.setAgreementType(info.getAgreementType());
                        agreement.setAgreementUrl(info.getAgreementUrl());
                        callback.onSuccess(agreement);
                    }
                });
    }
}
