/*
 * Holds identity-verification parameters, typed to IdentityVerifyConfig through its base class,
 * plus a free-form string-keyed extension map with a getter and setter.
 */
package com.selroza.risk.identity.verify;

import com.jd.aips.verify.BaseVerifyParams;

import java.util.HashMap;

public class IdentityVerifyParams extends BaseVerifyParams<IdentityVerifyConfig> {

    public static final long serialVersionUID = -3766577291709630605L;

    public HashMap<String, Object> extension;

    public HashMap<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(HashMap<String, Object> extension) {
        this.extension = extension;
    }
}
