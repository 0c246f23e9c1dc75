/*
 * Pairs the view and presenter contracts for ID certification. The view shows progress, fills in
 * certificate data, reports success and whether it is alive. The presenter is started, stopped,
 * given certificate updates and asked for refusal info.
 */
package com.velvafen.mobile.android.activity.idcert;

import com.velvafen.mobile.android.pojo.CertUpdate;

class IdCertContact {
    //     V层接口
    public interface View {
        void enterInfo(CertUpdate certUpdate);

        void dismissProgress();

        void showProgress(String msg);

        boolean isAlive();

        void submitSuccess();

        void setPresenter(IdCertContact.Presenter presenter);

    }

    // p层接口
    public interface Presenter {
        void start();

        void stop();

        void updateCert(CertUpdate data);

        void refuseInfo();
    }
}
