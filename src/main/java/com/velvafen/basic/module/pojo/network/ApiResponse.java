/*
 * Generic envelope for a server reply, carrying a status, codes, error text, an optional
 * ErrorDialog, a link and a typed content payload. isOk treats a reply as successful only when
 * status is exactly "ok". unknownError builds a failed reply locally from a caught Throwable, with
 * status "unknown_error" and the throwable's message. The remaining members are plain accessors.
 */
package com.velvafen.basic.module.pojo.network;

public class ApiResponse<T>{
    public static final String FAIL = "fail";
    public static final String OK = "ok";
    /**
     * Private, so outside code can detect this status only through isOk returning false or by
     * repeating the literal text.
     */
    private static final String UNKNOWN_ERROR = "unknown_error";
    /**
     * ex must not be null, since its message is read; that message may itself be null, leaving
     * errorMsg null. code, errorCode and content stay null, so readers of errorCode see null
     * rather than a server code.
     */
    public static <T> ApiResponse<T> unknownError(Throwable ex) {
        ApiResponse<T> response = new ApiResponse<>();
        response.setStatus(UNKNOWN_ERROR);
        response.setErrorMsg(ex.getMessage());
        return response;
    }


    /**
     * code and errorCode are separate fields; nothing here links them, and isOk reads neither.
     */
    private String code;
    private T content;
    private String echo;
    private String errorCode;
    private ErrorDialog errorDialog;
    private String errorMsg;
    private String link;
    private String sdCode;
    private String status;

    public String getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }

    public String getEcho() {
        return echo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ErrorDialog getErrorDialog() {
        return errorDialog;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getLink() {
        return link;
    }

    public String getSdCode() {
        return sdCode;
    }

    public String getStatus() {
        return status;
    }

    /**
     * OK.equals(status) gives false for a null status instead of throwing: "ok" is true, while
     * "OK", "fail" and null are false.
     */
    public boolean isOk() {
        return ApiResponse.OK.equals(status);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDialog(ErrorDialog errorDialog) {
        this.errorDialog = errorDialog;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSdCode(String sdCode) {
        this.sdCode = sdCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Text and links for an error dialog; every field starts as an empty string, so getters return
     * "" rather than null unless a setter was given null.
     */
    public static class ErrorDialog {

        // 图片地址
        private String errorPic = "";
        // 标题
        private String errorTitle = "";
        // 描述文字
        private String errorText = "";
        // H5标题
        private String errorHtmlTitle = "";
        // H5文字
        private String errorHtmlText = "";
        // 详情链接text
        private String errorButton = "";
        // 关闭按钮
        private String closeButton = "";
        // 详情链接Url
        private String errorUrl = "";


        public String getCloseButton() {
            return closeButton;
        }

        public String getErrorButton() {
            return errorButton;
        }

        public String getErrorHtmlText() {
            return errorHtmlText;
        }

        public String getErrorHtmlTitle() {
            return errorHtmlTitle;
        }

        public String getErrorPic() {
            return errorPic;
        }

        public String getErrorText() {
            return errorText;
        }

        public String getErrorTitle() {
            return errorTitle;
        }

        public String getErrorUrl() {
            return errorUrl;
        }

        public void setCloseButton(String closeButton) {
            this.closeButton = closeButton;
        }

        public void setErrorButton(String errorButton) {
            this.errorButton = errorButton;
        }

        public void setErrorHtmlText(String errorHtmlText) {
            this.errorHtmlText = errorHtmlText;
        }

        public void setErrorHtmlTitle(String errorHtmlTitle) {
            this.errorHtmlTitle = errorHtmlTitle;
        }

        public void setErrorPic(String errorPic) {
            this.errorPic = errorPic;
        }

        public void setErrorText(String errorText) {
            this.errorText = errorText;
        }

        public void setErrorTitle(String errorTitle) {
            this.errorTitle = errorTitle;
        }

        public void setErrorUrl(String errorUrl) {
            this.errorUrl = errorUrl;
        }

    }
}
