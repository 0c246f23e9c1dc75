package com.weltetia.app.mall.bundle.jdrhsdk.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the weltetia risk-verification SDK, which no registry serves: only the members this app calls. */
public class JDDortaNorError {
    public int code;
    public String msg;
    public String jsonStr;

    public JDDortaNorError(int code, String msg) {
        this.code = code;
        this.msg = msg;
        try {
            this.jsonStr = new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            this.jsonStr = "";
        }
    }

    public JDDortaNorError() {
        this(0, "");
    }

    public void setCode(int code) {
        this.code = code;
        this.jsonStr = json();
    }

    public void setMsg(String msg) {
        this.msg = msg;
        this.jsonStr = json();
    }

    public String getJsonStr() {
        return jsonStr;
    }

    private String json() {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
