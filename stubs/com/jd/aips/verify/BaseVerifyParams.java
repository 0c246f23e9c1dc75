package com.jd.aips.verify;

import com.jd.aips.verify.config.VerifyConfig;

import java.io.Serializable;

/**
 * Stand-in for the verify SDK's base of its request parameters (not served): the serializable type, by its
 * config type, that the tree's identity-verify parameters extend; they read nothing of it.
 */
public class BaseVerifyParams<C extends VerifyConfig> implements Serializable {
}
