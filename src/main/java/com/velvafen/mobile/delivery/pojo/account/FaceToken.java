/*
 * Holds an access token for a face check and a manual flag; the token getter and setter turn null
 * into an empty string, so getAccessToken never returns null.
 */
package com.velvafen.mobile.delivery.pojo.account;

public class FaceToken {

    private String accessToken;
    private boolean isManual;

    public String getAccessToken() {
        return accessToken == null ? "" : accessToken;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken == null ? "" : accessToken;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }
}
