package com.selroza.risk.identity.verify;

import com.jd.aips.verify.config.VerifyConfig;

/**
 * Stand-in for the identity-verify SDK's server config (not in the first commit, served by no registry): the
 * config type of `IdentityVerifyParams`.
 */
public class IdentityVerifyConfig extends VerifyConfig {
}
