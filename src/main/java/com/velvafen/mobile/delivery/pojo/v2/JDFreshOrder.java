/*
 * Serializable holder of a top title, a picture section title, a choice tip, a list of picture
 * items and a list of confirmation message lines. Each InnerOrder carries a title, a picture URL
 * and content text. There is no logic, and every field is null until its setter runs.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;
import java.util.List;

public class JDFreshOrder implements Serializable {

    private String top_title;
    private String pic_title;
    private String choice_tip;
    /**
     * Ordered picture items; the getter returns this list itself, so changes made through it show
     * up here.
     */
    private List<InnerOrder> pic_item_list;
    private List<String> fresh_confirm_message;

    public List<InnerOrder> getPic_item_list() {
        return pic_item_list;
    }

    public String getChoice_tip() {
        return choice_tip;
    }

    public List<String> getFresh_confirm_message() {
        return fresh_confirm_message;
    }

    public String getTop_title() {
        return top_title;
    }

    public String getPic_title() {
        return pic_title;
    }

    public void setPic_item_list(List<InnerOrder> pic_item_list) {
        this.pic_item_list = pic_item_list;
    }

    public void setChoice_tip(String choice_tip) {
        this.choice_tip = choice_tip;
    }

    public void setFresh_confirm_message(List<String> fresh_confirm_message) {
        this.fresh_confirm_message = fresh_confirm_message;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    public void setPic_title(String pic_title) {
        this.pic_title = pic_title;
    }

    /**
     * Must be Serializable because pic_item_list holds these items, and that list is serialized
     * with the outer object.
     */
    public static class InnerOrder implements Serializable {

        private String title;
        private String pic_url;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getContent() {
            return content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
