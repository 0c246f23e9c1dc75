/*
 * Groups the choices a finish step can offer: an alert with its flag, verification buttons, a
 * two-level list of sign types, and a batch-finish entry. Each nested class is a plain
 * Serializable holder. The outer getters return the stored references as they are, with no copying
 * and no null defaults.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.List;

public class FinishChoices implements Serializable {

    private AlterContent alertContent;

    /**
     * alterMark is reached only through isAlertMark and setAlertMark, whose names differ from the
     * field name.
     */
    private boolean alterMark;
    private Verification verification;
    /**
     * Top-level sign entries. Each SignContentParent is itself a SignType and can hold child
     * SignType entries, which gives at most two levels.
     */
    private List<SignContentParent> signContent;

    private BatchFinish batchFinish;

    public FinishChoices() {
    }

    public AlterContent getAlertContent() {
        return this.alertContent;
    }

    public BatchFinish getBatchFinish() {
        return this.batchFinish;
    }

    public List<SignContentParent> getSignContent() {
        return this.signContent;
    }

    public Verification getVerification() {
        return this.verification;
    }

    public boolean isAlertMark() {
        return this.alterMark;
    }

    public void setAlertContent(AlterContent alertContent) {
        this.alertContent = alertContent;
    }

    public void setAlertMark(boolean alterMark) {
        this.alterMark = alterMark;
    }

    public void setBatchFinish(BatchFinish batchFinish) {
        this.batchFinish = batchFinish;
    }

    public void setSignContent(List<SignContentParent> signContent) {
        this.signContent = signContent;
    }

    public void setVerification(Verification verification) {
        this.verification = verification;
    }

    /**
     * A batch-finish entry with a title, content text and an enable flag; the flag defaults to
     * false.
     */
    public static class BatchFinish implements Serializable {
        private String content;
        private boolean enable;
        private String title;

        public BatchFinish() {
        }

        public String getContent() {
            return this.content;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isEnable() {
            return this.enable;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Extends SignType, so a parent keeps SignType's own data plus a children list; children stay
     * null when none were set.
     */
    public static class SignContentParent extends SignType {
        private List<SignType> children;

        public SignContentParent() {
        }

        public List<SignType> getChildren() {
            return this.children;
        }

        public void setChildren(List<SignType> children) {
            this.children = children;
        }
    }

    /**
     * Two flags for whether the send and skip buttons show; both are false until set.
     */
    public static class Verification implements Serializable {
        private boolean showSendBtn;
        private boolean showSkipBtn;

        public Verification() {
        }

        public boolean isShowSendBtn() {
            return this.showSendBtn;
        }

        public boolean isShowSkipBtn() {
            return this.showSkipBtn;
        }

        public void setShowSendBtn(boolean showSendBtn) {
            this.showSendBtn = showSendBtn;
        }

        public void setShowSkipBtn(boolean showSkipBtn) {
            this.showSkipBtn = showSkipBtn;
        }
    }

    /**
     * alertType is meant to hold FORCE (1) or COMMON (2). The setter accepts any int, and an unset
     * field reads 0, which matches neither constant.
     */
    public static class AlterContent implements Serializable {
        public static final int FORCE = 1;
        public static final int COMMON = 2;
        private String content;
        private int alertType;
        /**
         * Preset option strings for the alert; null when not set.
         */
        private List<String> quickOptionList;
        private String text;
        private String title;

        public AlterContent() {
        }

        public int getAlertType() {
            return this.alertType;
        }

        public String getContent() {
            return this.content;
        }

        public List<String> getQuickOptionList() {
            return this.quickOptionList;
        }

        public String getText() {
            return this.text;
        }

        public String getTitle() {
            return this.title;
        }

        public void setAlertType(int alertType) {
            this.alertType = alertType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setQuickOptionList(List<String> quickOptionList) {
            this.quickOptionList = quickOptionList;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
