package com.velvafen.mobile.android.pojo.v2;

import java.io.Serializable;
import java.util.List;

/**
 * One line of the pop-up shown after an order is finished (the finish answer's "popInfo" list): a text with
 * "%s" slots and the params whose values fill them.
 */
public class PopInfo implements Serializable {
    private String text;
    private List<Param> params;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public List<Param> getParams() { return params; }
    public void setParams(List<Param> params) { this.params = params; }

    public static class Param implements Serializable {
        private String value;

        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
