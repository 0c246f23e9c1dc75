/*
 * Plain data holder for one step of the guide list, with fields named after the JSON keys in the
 * comment below and a getter and setter for each. TiroGuideRvAdapterV2 compares
 * action_button_status with the BTN_STATUS constants to style the row, and action_key with the KEY
 * constants to pick its picture.
 */
package com.velvafen.mobile.android.activity.tiro.v2;

public class TiroTrainingProcessV2 {

    /**
     * 操作 [按钮]p  (BTN开头为不同按钮状态)
     * {
     * "action_key": "string",  //key值
     * "action_name": "string",   //标题
     * "action_desc": "string",   //描述
     * "action_status_name": "string",  //"状态名称"
     * "action_url": "string",  //操作链接
     * }
     */

    public static final int BTN_STATUS_BLUE = 0;   //蓝色按钮
    public static final int BTN_STATUS_GREEN = 1;  //绿色
    public static final int BTN_STATUS_YELLOW = 2; //黄色状态
    public static final int BTN_STATUS_GREY = 3; // 灰色

    /**
     * Keys are matched by a String switch, so a value must equal one of these exactly, including
     * case.
     */
    public static final String KEY_PERSON_VERIFY = "PERSON_VERIFY"; //实名认证
    public static final String KEY_ROOKIE_TRAINING = "ROOKIE_TRAINING";//新手培训/考试
    public static final String KEY_OFFLINE_TRAINING = "OFFLINE_TRAINING";//线下培训


    private String action_name;
    private String action_desc;
    private String action_status_name;
    private String action_url;
    private String action_key;
    /**
     * An unset status keeps the int default of 0, which is BTN_STATUS_BLUE, so such a step is
     * drawn with the action button.
     */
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
