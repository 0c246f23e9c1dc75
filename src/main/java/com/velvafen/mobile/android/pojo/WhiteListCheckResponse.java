/*
 * Holds two raw int flags from a whitelist check, is_white_list and pop_message. No boolean
 * helpers are provided, so callers must interpret the values themselves.
 */
package com.velvafen.mobile.android.pojo;

public class WhiteListCheckResponse {

    int is_white_list;
    int pop_message;

    public int getIs_white_list() {
        return is_white_list;
    }

    public void setIs_white_list(int is_white_list) {
        this.is_white_list = is_white_list;
    }

    public int getPop_message() {
        return pop_message;
    }

    public void setPop_message(int pop_message) {
        this.pop_message = pop_message;
    }
}
