/*
 * Holds a code, a description and a token string, and keeps both strings null-free. The setters
 * store "" for null, and the getters also map a never-set null to "".
 */
package com.velvafen.mobile.land.pojo;

public class LandToken {
    private String desc;
    /**
     * A plain int that defaults to 0 when never set.
     */
    private int code;
    private String token;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc == null ? "" : desc;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }
}
