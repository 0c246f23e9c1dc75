/** Stand-in for the JDCN SDK's biometric token (not served): the risk SDK's cached token for the business and user. */
package com.selroza.risk.jdcn.common.utils;

import android.content.Context;

import com.selroza.risk.biometric.core.BiometricManager;

public final class FsBiometricTokenGetUtil {
    private FsBiometricTokenGetUtil() {
    }

    public static String buildBiometricToken(Context context, String businessId, String userId) {
        return BiometricManager.getInstance().getCacheTokenByBizId(context, businessId, userId);
    }
}
