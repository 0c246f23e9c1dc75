/*
 * Holds the content of a fresh-order choice: a tip, a top title, a picture-section title, a list
 * of picture items and a list of confirmation messages. It and its nested InnerOrder are both
 * Serializable, so a whole order with its picture items can pass through Java serialization.
 */
package com.velvafen.mobile.android.pojo.v2;

import java.io.Serializable;
import java.util.List;

public class JDFreshOrder implements Serializable{
    private String choice_tip;

    private String top_title;

    private String pic_title;

    /**
     * Each entry supplies one picture URL with its title and content text.
     */
    private List<InnerOrder> pic_item_list;

    private List<String> fresh_confirm_message;

    public String getChoice_tip() {
        return choice_tip;
    }

    public void setChoice_tip(String choice_tip) {
        this.choice_tip = choice_tip;
    }

    public String getTop_title() {
        return top_title;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    public String getPic_title() {
        return pic_title;
    }

    public void setPic_title(String pic_title) {
        this.pic_title = pic_title;
    }

    public List<InnerOrder> getPic_item_list() {
        return pic_item_list;
    }

    public void setPic_item_list(List<InnerOrder> pic_item_list) {
        this.pic_item_list = pic_item_list;
    }

    public List<String> getFresh_confirm_message() {
        return fresh_confirm_message;
    }

    public void setFresh_confirm_message(List<String> fresh_confirm_message) {
        this.fresh_confirm_message = fresh_confirm_message;
    }

    /**
     * InnerOrder is static, so it can be created without an outer JDFreshOrder, and it must stay
     * Serializable because serializing the outer object also writes each element of pic_item_list.
     */
    public static class InnerOrder implements Serializable{
        private String pic_url;

        private String title;

        private String content;

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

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
    }
}
