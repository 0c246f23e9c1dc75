/*
 * Describes one training-process action as a Serializable record: description, name, status label,
 * URL, a key naming the kind of action and an int selecting the button state. The KEY_ constants
 * are the action_key values it names, and the BTN_STATUS_ constants are the button states.
 */
package com.velvafen.mobile.android.pojo.tiro;

import java.io.Serializable;

public class TiroTrainingProcessV2 implements Serializable {
    //需要做认证
    public static final String KEY_PERSON_VERIFY = "PERSON_VERIFY";
    //游戏
    public static final String KEY_OFFLINE_TRAINING = "OFFLINE_TRAINING";
    //需要去上岗课
    public static final String KEY_ROOKIE_TRAINING = "ROOKIE_TRAINING";

    /**
     * The four button states run from 0 to 3; since action_button_status is an int, an object
     * whose status was never set reads as 0, which is BTN_STATUS_BLUE.
     */
    public static final int BTN_STATUS_BLUE = 0;
    public static final int BTN_STATUS_GREEN = 1;
    public static final int BTN_STATUS_YELLOW = 2;
    public static final int BTN_STATUS_GREY = 3;

    private String action_desc;
    private String action_name;
    private String action_status_name;
    private String action_url;
    /**
     * Holds a String such as PERSON_VERIFY, so compare it with equals against the KEY_ constants,
     * not with ==.
     */
    private String action_key;
    private int action_button_status;

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getAction_desc() {
        return action_desc;
    }

    public void setAction_desc(String action_desc) {
        this.action_desc = action_desc;
    }

    public String getAction_status_name() {
        return action_status_name;
    }

    public void setAction_status_name(String action_status_name) {
        this.action_status_name = action_status_name;
    }

    public String getAction_url() {
        return action_url;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public String getAction_key() {
        return action_key;
    }

    public void setAction_key(String action_key) {
        this.action_key = action_key;
    }

    public int getAction_button_status() {
        return action_button_status;
    }

    public void setAction_button_status(int action_button_status) {
        this.action_button_status = action_button_status;
    }

}
