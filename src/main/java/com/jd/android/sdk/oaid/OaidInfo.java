package com.jd.android.sdk.oaid;

import android.text.TextUtils;

import com.jd.android.sdk.oaid.util.OaidLogger;

public class OaidInfo {
    private boolean isSupport;
    private String oaid;
    private String realOaid = "";
    private boolean isLimited = false;

    public OaidInfo(String oaid) {
        setOAIDInner(oaid);
    }

    public OaidInfo() {
        oaid = "";
    }

    /**
     * 从厂商sdk获得的oaid为空或者为NO，即认为当前设备不支持oaid/关闭oaid；
     * 全部由0和-组成时视为异常值，并标记为限制获取
     */
    private void setOAIDInner(String oaid) {
        // Empty or "NO" means the device does not support OAID or has it turned off; the value is
        // stored as "".
        if (TextUtils.isEmpty(oaid) || "NO".equals(oaid)) {
            this.oaid = "";
        } else if (oaid.matches("[0\\-]+")) {
            OaidLogger.log("get abnormal OAID: " + (oaid));
            this.oaid = "";
            isLimited = true;
        } else {
            this.oaid = oaid;
            // realOaid is only set here, so it keeps the first accepted value even if setOAID
            // later clears oaid.
            this.realOaid = oaid;
        }
    }

    /**
     * 设置是否限制OAID获取
     */
    public void setLimited(boolean isLimited) {
        this.isLimited = isLimited;
        String message = "set OAID limited: " + isLimited;
        boolean debug = OaidLogger.debug;
    }

    public String getOAID() {
        return oaid;
    }

    public String getRealOaid() {
        return realOaid;
    }

    public boolean isLimited() {
        return isLimited;
    }

    public boolean isOAIDValid() {
        return !TextUtils.isEmpty(this.oaid);
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setOAID(String oaid) {
        // Applies the same rejection rules as the constructor but never changes isLimited or
        // realOaid.
        if (TextUtils.isEmpty(oaid)||"NO".equals(oaid)||oaid.matches("[0\\-]+")) {
            this.oaid = "";
        } else {
            this.oaid = oaid;
        }
    }

    public void setOAIDValid(boolean valid) {
    }

    public void setSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    @Override
    public String toString() {
        return "OAID @" + Integer.toHexString(this.hashCode())
                + " isSupport = " + isSupport
                + ", isLimited = " + isLimited
                + ", oaid = " + oaid
                + ", realOaid = " + realOaid;
    }
}
