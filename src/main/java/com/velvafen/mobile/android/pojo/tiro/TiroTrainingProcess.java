/*
 * Describes one step in a training process: its name, a numeric status with a display name, a URL
 * to act on, and an Extra holding extra content text.
 */
package com.velvafen.mobile.android.pojo.tiro;

public class TiroTrainingProcess {

    String action_name;
    /**
     * Status is an int, so a step whose status is never set reads as 0.
     */
    int action_status;
    String action_status_name;
    String action_url;
    Extra extra;

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public int getAction_status() {
        return action_status;
    }

    public void setAction_status(int action_status) {
        this.action_status = action_status;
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

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Extra is a non-static inner class, so a new instance needs an enclosing TiroTrainingProcess,
     * as in process.new Extra().
     */
    public class Extra {
        String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
