package com.jd.aips.verify.config;

import java.io.Serializable;

/**
 * Stand-in for the verify SDK's base of its server-sent configs (not served): the type that the ID-card
 * verify config extends, with the verification entry that every SDK's config carries.
 */
public class VerifyConfig implements Serializable {

    public VerificationSdk verificationSdk;
}
