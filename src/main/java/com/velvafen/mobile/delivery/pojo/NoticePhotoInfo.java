package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Asks the courier for a uniform selfie: whether to show the notice, its sample image and texts,
 * and up to two buttons whose params hold the confirm dialog texts.
 */
public class NoticePhotoInfo implements Serializable {

    private boolean show;
    private Long taskId;
    private String imageUrl;
    /** html */
    private String expositoryTxt;
    private String uploadTipsTxt;
    private List<Button> buttons;
    private String title;
    private String content;
    private String imageTitle;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public boolean needShow() {
        return show;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExpositoryTxt() {
        return expositoryTxt;
    }

    public void setExpositoryTxt(String expositoryTxt) {
        this.expositoryTxt = expositoryTxt;
    }

    public String getUploadTipsTxt() {
        return uploadTipsTxt;
    }

    public void setUploadTipsTxt(String uploadTipsTxt) {
        this.uploadTipsTxt = uploadTipsTxt;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    /**
     * A button of the notice; params carries texts such as confirmTitle, confirmContent,
     * confirmText and warning.
     */
    public static class Button implements Serializable {
        private String text;
        private Map<String, String> params;
        private int action;

        public int getAction() {
            return action;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        /**
         * The value under key, or null when there are no params or no such key.
         */
        public String getParamsByKey(String key) {
            return params == null ? null : params.get(key);
        }
    }
}
