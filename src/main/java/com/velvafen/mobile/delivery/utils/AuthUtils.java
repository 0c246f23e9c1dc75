package com.velvafen.mobile.delivery.utils;

import com.velvafen.mobile.delivery.pojo.netty.Transporter;

/** The current courier's real-name check status (the transporter's validation status; 0: not checked). */
public final class AuthUtils {
    private AuthUtils() {
    }

    public static void setAuthStatus(int status) {
        Transporter.get().setValidation_status(status);
    }
}
