package com.velvafen.mobile.delivery.user.auth.contract.idcert;

import app.mvp.BaseView;
import com.velvafen.mobile.delivery.pojo.CertUpdate;

/**
 * The ID check screen as its presenter sees it: the courier's ID record to show, and the way back
 * to the main screen once the record is submitted.
 */
public interface IdCertView extends BaseView {
    void onCertLoaded(CertUpdate certUpdate);

    void gotoMainPage();
}
