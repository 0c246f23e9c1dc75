package com.selroza.risk.identity.verify;

import com.jd.aips.verify.config.VerifyConfig;

/**
 * Stand-in for the identity-verify SDK's server config (not in the first commit, served by no registry): the
 * config type of `IdentityVerifyParams`, with the version and prompt that the launcher reads.
 */
public class IdentityVerifyConfig extends VerifyConfig {
    public String allInOneVersion;
    public String promptMsg;
}
