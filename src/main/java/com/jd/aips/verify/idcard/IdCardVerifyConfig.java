/*
 * Verification config with two OCR SDK settings, a normal one and a downgraded one;
 * IdCardVerifyParams needs both, with their config, to be non-null.
 */
package com.jd.aips.verify.idcard;

import com.jd.aips.verify.config.IdCardOcrSdk;
import com.jd.aips.verify.config.VerifyConfig;

public class IdCardVerifyConfig extends VerifyConfig {
    public static final long serialVersionUID = -6969163695246346215L;
    // OCR识别sdk
    public IdCardOcrSdk idcardOcrSdk;
    // OCR降级sdk
    public IdCardOcrSdk idcardOcrSdkDowngraded;
}
