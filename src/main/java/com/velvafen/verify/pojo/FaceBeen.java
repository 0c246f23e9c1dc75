/*
 * Holds the engine's result JSON after fastjson has parsed it: an outer type and a nested
 * FaceResult with code, message, description, face frame, images, server code and token. Most
 * String accessors turn null into "", so callers get "" instead of null for those. faceFrame,
 * faceImgList and IdentityCallBackResult pass through unchanged and can be null. FaceInfo also
 * builds FaceResult directly for its own error codes.
 */
package com.velvafen.verify.pojo;

//JD人脸sdk解析数据
public class FaceBeen {

    private String type;
    /**
     * Null when the parsed JSON lacks this object, and FaceInfo then reports code 103.
     */
    private FaceResult IdentityCallBackResult;

    public FaceResult getIdentityCallBackResult() {
        return IdentityCallBackResult;
    }

    public String getType() {
        // For example, a missing type returns "" here.
        return type == null ? "" : type;
    }

    public void setIdentityCallBackResult(FaceResult identityCallBackResult) {
        IdentityCallBackResult = identityCallBackResult;
    }

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public static class FaceResult {
        private String code;
        private String msg;
        private String dadaDes;

        private FaceFrame faceFrame;
        private String faceImgBase64;
        private String[] faceImgList;
        private String serverCode;
        private String token;

        /**
         * The no-argument constructor lets a parser create the object before it calls the setters.
         */
        public FaceResult() {
        }

        /**
         * Assigns directly without converting null to "", but the getters still convert, so a null
         * mDadaDes makes getDadaDes return "".
         */
        public FaceResult(String mCode, String mMsg, String mDadaDes) {
            this.code = mCode;
            this.msg = mMsg;
            this.dadaDes = mDadaDes;
        }

        public String getCode() {
            return code == null ? "" : code;
        }

        public String getDadaDes() {
            return dadaDes == null ? "" : dadaDes;
        }

        public FaceFrame getFaceFrame() {
            return faceFrame;
        }

        public String getFaceImgBase64() {
            return faceImgBase64 == null ? "" : faceImgBase64;
        }

        /**
         * Returns the stored array itself, which can be null.
         */
        public String[] getFaceImgList() {
            return faceImgList;
        }

        public String getMsg() {
            return msg == null ? "" : msg;
        }

        public String getServerCode() {
            return serverCode == null ? "" : serverCode;
        }

        public String getToken() {
            return token == null ? "" : token;
        }

        public void setCode(String code) {
            this.code = code == null ? "" : code;
        }

        public void setDadaDes(String dadaDes) {
            this.dadaDes = dadaDes == null ? "" : dadaDes;
        }

        public void setFaceFrame(FaceFrame faceFrame) {
            this.faceFrame = faceFrame;
        }

        public void setFaceImgBase64(String faceImgBase64) {
            this.faceImgBase64 = faceImgBase64 == null ? "" : faceImgBase64;
        }

        public void setFaceImgList(String[] faceImgList) {
            this.faceImgList = faceImgList;
        }

        public void setMsg(String msg) {
            this.msg = msg == null ? "" : msg;
        }

        public void setServerCode(String serverCode) {
            this.serverCode = serverCode == null ? "" : serverCode;
        }

        public void setToken(String token) {
            this.token = token == null ? "" : token;
        }

        /**
         * FaceFrame is a non-static inner class, so each instance belongs to an enclosing
         * FaceResult. Its coordinates and size are kept as strings.
         */
        public class FaceFrame {
            private String height;
            private String width;
            private String x;
            private String y;

            public String getHeight() {
                return height == null ? "" : height;
            }

            public String getWidth() {
                return width == null ? "" : width;
            }

            public String getX() {
                return x == null ? "" : x;
            }

            public String getY() {
                return y == null ? "" : y;
            }

            public void setHeight(String height) {
                this.height = height == null ? "" : height;
            }

            public void setWidth(String width) {
                this.width = width == null ? "" : width;
            }

            public void setX(String x) {
                this.x = x == null ? "" : x;
            }

            public void setY(String y) {
                this.y = y == null ? "" : y;
            }
        }
    }
}
