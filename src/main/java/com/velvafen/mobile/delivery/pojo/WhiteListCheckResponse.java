/*
 * Holds two integer codes from a white list check. They are exposed both as public fields and
 * through accessors that add no logic.
 */
package com.velvafen.mobile.delivery.pojo;

public class WhiteListCheckResponse {

    /**
     * 是否在身份证白名单
     */
    public int is_white_list;
    /**
     * 弹窗类型
     */
    public int pop_message;

    public int getIs_white_list() {
        return is_white_list;
    }

    public int getPop_message() {
        return pop_message;
    }

    public void setIs_white_list(int is_white_list) {
        this.is_white_list = is_white_list;
    }

    public void setPop_message(int pop_message) {
        this.pop_message = pop_message;
    }
}
