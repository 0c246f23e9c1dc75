package com.velvafen.mobile.delivery.user.auth;

import com.velvafen.mobile.delivery.rest.CertDataSource;
import com.velvafen.mobile.delivery.rest.CertRouter;

/**
 * Sets the ID record's source and the photo router used by ActivityIdCert.
 */
public final class IdCertBinder {
    public static void bind(ActivityIdCert target, CertDataSource dataSource, CertRouter router) {
        target.dataSource = dataSource;
        target.router = router;
    }
}
