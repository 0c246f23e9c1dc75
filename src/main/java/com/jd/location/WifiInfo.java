/*
 * Holds one Wi-Fi scan result and formats it three ways: a debug string, a small JSON object and a
 * comma-separated line. getChannel derives the channel number from frequency, and toString
 * includes that value. The two export formats replace null fields with fixed defaults, except mac
 * in toBaiduString.
 */
package com.jd.location;

import java.io.Serializable;

public class WifiInfo implements Serializable {

    private String mac;
    private String ssid;
    /**
     * Boxed so a missing reading can be null; both export formats then write -100.
     */
    private Integer rssi;
    private Integer frequency;
    private Long fresh;
    private String scanType;
    private String capabilities;
    private Integer channelWidth;  // 信道宽度

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public Integer getChannelWidth() {
        return channelWidth;
    }

    public void setChannelWidth(Integer channelWidth) {
        this.channelWidth = channelWidth;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }
    
    /**
     * Integer division maps frequency to channel: 2412 gives 1, 2437 gives 25/5+1 = 6, and 2413
     * truncates to 1. A null frequency or any value outside both bands returns -1.
     */
    public int getChannel() {
        // 根据频率计算信道
        // 2.4GHz频带
        if (frequency == null) {
            return -1;
        } else if (frequency >= 2412 && frequency <= 2484) {
            // 2484 is handled separately because the formula would give 15 there, while this
            // returns 14.
            return frequency == 2484 ? 14 : (frequency - 2412) / 5 + 1;
        }
        // 5GHz频带
        else if (frequency >= 5170 && frequency <= 5825) {
            // 5180 gives 10/5+34 = 36, and 5825 gives 655/5+34 = 165.
            return (frequency - 5170) / 5 + 34;
        }
        return -1;
    }

    public Long getFresh() {
        return fresh;
    }

    public void setFresh(Long fresh) {
        this.fresh = fresh;
    }



    @Override
    public String toString() {
        // capabilities and channelWidth are left out.
        return "WifiInfo{" +
                "mac='" + mac + '\'' +
                ", ssid='" + ssid + '\'' +
                ", rssi=" + rssi +
                ", frequency=" + frequency +
                ", channel=" + getChannel() +
                ", fresh=" + fresh +
                ", scanType=" + scanType +
                '}';
    }
    
    /**
     * 获取腾讯格式的JSON字符串
     */
    public String toTencentJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff"; a null mac becomes an empty string.
        sb.append("\"mac\":\"").append(mac != null ? mac.replace(":", "").toLowerCase() : "").append("\",");
        sb.append("\"rssi\":").append(rssi != null ? rssi : -100);
        // The key is omitted entirely when scanType is null, leaving only mac and rssi in the
        // object.
        if (scanType != null) {
            sb.append(",\"scanType\":\"").append(scanType).append("\"");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 获取百度格式的字符串
     */
    public String toBaiduString() {
        String rssiStr = (rssi != null ? String.valueOf(rssi) : "-100");
        String ssidStr = (ssid != null ? ssid : "");
        String freshStr = (fresh != null ? String.valueOf(fresh) : "0");
        String scanTypeStr = (scanType != null ? scanType : "0");
        // With mac "aa:bb", rssi -60 and all other fields null, this gives "aa:bb,-60,,0,0"; mac
        // has no null check, so a null mac prints as the text null.
        return mac +','+ rssiStr+','+ssidStr+','+ freshStr+','+ scanTypeStr;
    }
    
    
}
