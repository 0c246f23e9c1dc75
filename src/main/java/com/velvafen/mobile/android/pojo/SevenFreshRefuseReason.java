package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/**
 * A reason a fresh-food order may be refused (id and text), as the server lists them; kept on the
 * task, which is passed between screens.
 */
public class SevenFreshRefuseReason implements Serializable {

    private int id;
    private String reason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
