package com.velvafen.mobile.delivery.pojo;

import java.util.List;

/**
 * Complaint deduction notice, parsed from a notification's content; each content line reads 标题：内容.
 */
public class ComplaintsDeductionsMessage {

    private String id;
    private String pushTitle;
    private String title;
    private String desc;
    private List<String> content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
