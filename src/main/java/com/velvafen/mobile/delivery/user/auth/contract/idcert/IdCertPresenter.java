package com.velvafen.mobile.delivery.user.auth.contract.idcert;

import com.velvafen.mobile.delivery.pojo.CertUpdate;

/**
 * Loads the courier's ID record for the ID check screen and submits the one it filled in.
 */
public interface IdCertPresenter {
    void start();

    void submit(CertUpdate certUpdate);

    void detach();
}
