/*
 * Holder for the fields of a request to the risk service, filled through setters by
 * RiskNetManager. Getters for endType, deviceId, payload, sessionId, appId, extra, source and
 * token turn null or empty into an empty string. getSign, getVersion and getChannel return the
 * stored value, which may be null.
 */
package risk.client;

import android.text.TextUtils;

public class RiskRequest {

    /**
     * Primitive, so it reads 0 until setStatus is called. The fields are public, so direct writes
     * skip the setters, but the normalising getters still apply on read.
     */
    public int status;
    public String endType;
    public String deviceId;
    public String payload;
    public String sessionId;
    public String sign;
    public String appId;
    public String version;
    public String channel;
    public String extra;
    public String source;

    public String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public String getEndType() {
        // A value set to null reads back as an empty string, so callers can concatenate or compare
        // it without a null check.
        return TextUtils.isEmpty(endType) ? "" : endType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return TextUtils.isEmpty(payload) ? "" : payload;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return TextUtils.isEmpty(sessionId) ? "" : sessionId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return TextUtils.isEmpty(appId) ? "" : appId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return TextUtils.isEmpty(extra) ? "" : extra;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return TextUtils.isEmpty(source) ? "" : source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return TextUtils.isEmpty(token) ? "" : token;
    }
}
