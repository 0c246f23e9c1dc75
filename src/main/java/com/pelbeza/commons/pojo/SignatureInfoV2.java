package com.pelbeza.commons.pojo;

/**
 * 上传签名信息: useful 1/0 七牛优先, 2 又拍云优先
 */
public class SignatureInfoV2 {

    private int useful;

    private Qiniu qiniu;

    private Upyun upyun;

    /**
     * 1:需要在上传失败后 自动重新上传 其他：不需要在失败后重新上传
     */
    private Integer retryOnFailed = 1;

    public int getUseful() {
        return useful;
    }

    public void setUseful(int useful) {
        this.useful = useful;
    }

    public Qiniu getQiniu() {
        return qiniu;
    }

    public void setQiniu(Qiniu qiniu) {
        this.qiniu = qiniu;
    }

    public Upyun getUpyun() {
        return upyun;
    }

    public void setUpyun(Upyun upyun) {
        this.upyun = upyun;
    }

    public Integer getRetryOnFailed() {
        return retryOnFailed;
    }

    public void setRetryOnFailed(Integer retryOnFailed) {
        this.retryOnFailed = retryOnFailed;
    }

    //是否需要在上传失败后 自动重新上传
    public boolean needRetryWhenUploadFailed() {
        return retryOnFailed != null && retryOnFailed == 1;
    }

    public static class Qiniu {
        private String token;
        private String key;
        private String url;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class Upyun {
        private String policy;
        private String signature;
        private String bucket;
        private String url;

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
