/*
 * Carries the caller's request settings into the policy config loader, which takes it out of a
 * Bundle as a Serializable and copies its values into the request body. It has no logic beyond its
 * getters and setters.
 */
package com.selroza.risk.identity.verify.bean;

import java.io.Serializable;

public class GetPolicyConfigReqParams implements Serializable {

    private String businessId;
    private String appName;
    private String appAuthorityKey;
    private String verifyToken;
    /**
     * Optional. When it is null, the loader keeps its default request timeout.
     */
    private Extension extension;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppAuthorityKey() {
        return appAuthorityKey;
    }

    public void setAppAuthorityKey(String appAuthorityKey) {
        this.appAuthorityKey = appAuthorityKey;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public Extension getExtension() {
        return extension;
    }

    public void setExtension(Extension extension) {
        this.extension = extension;
    }

    public static class Extension implements Serializable{

        /**
         * This is a primitive, so it is 0 when never set. The loader only uses values above 5, so
         * 0 or 5 leave the default of 10 seconds.
         */
        private int configRequestTimeout;

        public int getConfigRequestTimeout() {
            return configRequestTimeout;
        }

        public void setConfigRequestTimeout(int configRequestTimeout) {
            this.configRequestTimeout = configRequestTimeout;
        }
    }

}
