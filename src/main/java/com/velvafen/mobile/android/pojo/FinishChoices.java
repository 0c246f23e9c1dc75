/*
 * Describes the choices offered when finishing: an optional alert, shown when alterMark is true
 * per its comment, and a two-level list of sign options. Each SignContentParent is itself a
 * SignType and carries a list of SignType children.
 */
package com.velvafen.mobile.android.pojo;

import java.util.List;

public class FinishChoices {
    private AlterContent alertContent; //弹框提示
    private boolean alterMark; //是否弹框提示 true => 显示弹框提醒，false不显示
    private List<SignContentParent> signContent;

    public AlterContent getAlertContent() {
        return alertContent;
    }

    public void setAlertContent(AlterContent alertContent) {
        this.alertContent = alertContent;
    }

    /**
     * The accessors are named alertMark while the field is alterMark, so a mapper that goes by
     * accessors uses the key alertMark and one that goes by fields uses alterMark.
     */
    public boolean isAlertMark() {
        return alterMark;
    }

    public void setAlertMark(boolean alterMark) {
        this.alterMark = alterMark;
    }

    public List<SignContentParent> getSignContent() {
        return signContent;
    }

    public void setSignContent(List<SignContentParent> signContent) {
        this.signContent = signContent;
    }

    public static class AlterContent {
        /**
         * FORCE and COMMON are plain int values 1 and 2; nothing here restricts alertType to them.
         */
        public static final int FORCE = 1;
        public static final int COMMON = 2;
        private String title;
        private String content;
        private int alertType;
        private String text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getAlertType() {
            return alertType;
        }

        public void setAlertType(int alertType) {
            this.alertType = alertType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class SignContentParent extends SignType {
        /**
         * Null until set; no default empty list is created.
         */
        private List<SignType> children;

        public List<SignType> getChildren() {
            return children;
        }

        public void setChildren(List<SignType> children) {
            this.children = children;
        }
    }
}
