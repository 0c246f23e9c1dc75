package com.velvafen.mobile.android.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The server's description of a task's pickup or delivery step, as the older task screens draw it: main rows
 * (text columns and their actions) and bottom buttons. Action types: 1 text action, 2 take a photo, 3 call, 4 picture.
 */
public class DescriptionInfo implements Serializable {
    private List<MainItem> mainContent;
    private List<BottomItem> bottomContent;

    public List<MainItem> getMainContent() { return mainContent; }
    public void setMainContent(List<MainItem> mainContent) { this.mainContent = mainContent; }
    public List<BottomItem> getBottomContent() { return bottomContent; }
    public void setBottomContent(List<BottomItem> bottomContent) { this.bottomContent = bottomContent; }

    /** A value put into a text's "%s" slot; shown in its colour when it has one. */
    public static class Param implements Serializable {
        private String value;
        private String color;

        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; }

        /** The value as HTML, in its colour when it has one. */
        public String getColorValue() {
            String v = value == null ? "" : value;
            return TextUtils.isEmpty(color) ? v : "<font color='" + color + "'>" + v + "</font>";
        }
    }

    /** A text with "%s" slots filled from its params. */
    public static class DescriptionColumn implements Serializable {
        private String text;
        private String color;
        private List<Param> params;

        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; }
        public List<Param> getParams() { return params; }
        public void setParams(List<Param> params) { this.params = params; }
    }

    /** A row's action; for a photo action the taken picture's path is kept here. */
    public static class ActionColumn extends DescriptionColumn {
        private int actionType;
        private String picture;

        public int getActionType() { return actionType; }
        public void setActionType(int actionType) { this.actionType = actionType; }
        public String getPicture() { return picture; }
        public void setPicture(String picture) { this.picture = picture; }
    }

    public static class MainItem implements Serializable {
        private List<DescriptionColumn> descriptionColumnItems;
        private List<ActionColumn> actionColumnItems;

        public List<DescriptionColumn> getDescriptionColumnItems() { return descriptionColumnItems; }
        public void setDescriptionColumnItems(List<DescriptionColumn> items) { this.descriptionColumnItems = items; }
        public List<ActionColumn> getActionColumnItems() { return actionColumnItems; }
        public void setActionColumnItems(List<ActionColumn> items) { this.actionColumnItems = items; }
    }

    /** A bottom button; for a call (action type 3) the number is the param after those of its text. */
    public static class BottomItem extends ActionColumn {
    }
}
