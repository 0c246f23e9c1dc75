/*
 * A plain holder for a face request: a type plus an IdentityParams with businessId, appName,
 * appAuthorityKey and verifyToken. Unlike FaceBeen, its accessors store and return values exactly
 * as given, with no conversion of null to "".
 */
package com.velvafen.verify.pojo;

//JD人脸sdk传参
public class FacePar {
    public String getType() {
        return type;
    }

    public IdentityParams getIdentityParams() {
        return IdentityParams;
    }

    public void setIdentityParams(IdentityParams identityParams) {
        // In this expression the name IdentityParams means the field, not the nested type.
        IdentityParams = identityParams;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;
    private IdentityParams IdentityParams;


    /**
     * It is static, so it can be created without a FacePar instance.
     */
    public  static class IdentityParams{
        private String businessId;    //业务id
        private String appName;       //app名称
        private String appAuthorityKey;
        private String verifyToken;

        public String getAppAuthorityKey() {
            return appAuthorityKey;
        }

        public String getAppName() {
            return appName;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getVerifyToken() {
            return verifyToken;
        }

        public void setAppAuthorityKey(String appAuthorityKey) {
            this.appAuthorityKey = appAuthorityKey;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setVerifyToken(String verifyToken) {
            this.verifyToken = verifyToken;
        }
    }

}
