package com.jd.aips.verify;

import com.jd.aips.verify.config.VerifyConfig;

import java.io.Serializable;

/**
 * Stand-in for the verify SDK's base of its request parameters (not served): the serializable type, by its
 * config type, that the tree's verify parameters extend, holding the server config that their screens read.
 */
public class BaseVerifyParams<C extends VerifyConfig> implements Serializable {

    public C verifyConfig;
}
