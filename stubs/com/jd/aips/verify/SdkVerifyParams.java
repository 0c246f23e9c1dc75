package com.jd.aips.verify;

import com.jd.aips.verify.config.VerifyConfig;

/** Stand-in for the verify SDK (not served): the parameters of one SDK's verification, with its server config. */
public class SdkVerifyParams<C extends VerifyConfig> extends BaseVerifyParams<C> {

    public C verifyConfig;
}
