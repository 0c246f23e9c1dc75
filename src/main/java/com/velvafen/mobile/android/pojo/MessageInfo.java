package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/** One SMS template of the older order screens: desc is what the picker lists, content is the text sent. */
public class MessageInfo implements Serializable {

    private String desc;
    private String content;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
