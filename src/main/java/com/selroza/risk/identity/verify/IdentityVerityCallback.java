/*
 * Declares the one callback that receives a verification's code, error details, result Bundle and
 * id.
 */
package com.selroza.risk.identity.verify;

import android.os.Bundle;

import common.annotation.ClassMarker;

@ClassMarker
public interface IdentityVerityCallback {

    void onVerifyResult(int code, String errorCode, String errorMsg, Bundle result, String verifyID);

}
