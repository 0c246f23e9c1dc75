package com.velvafen.mobile.android.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关网络信息的实体类
 *
 */
public class NetInfo {

    /**
     * 客户端的IP
     */
    private String clientIP = "0.0.0.0";
    /**
     * 外网的IP
     */
    private String publicIP = "0.0.0.0";
    /**
     * 网络质量
     */
    private String ping;
    /**
     * 网络运营商
     */
    private String carrier;

    /**
     * 网络的类型
     */
    private String netType;

    /**
     * 手机DNS
     */
    private List<String> DNS = new ArrayList<>();


    public String getPublicIP() {
        return publicIP;
    }

    public String getClientIP() {
        return clientIP;
    }

    public String getPing() {
        return ping;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getNetType() {
        return netType;
    }

    public List<String> getDNS() {
        return DNS;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * Replaces the list reference. Passing null makes getDNS return null and toString print
     * DNS=null.
     */
    public void setDNS(List<String> DNS) {
        this.DNS = DNS;
    }

    @Override
    public String toString() {
        return "publicIP=" + getPublicIP()+  ", clientIP=" + getClientIP() + ", ping=" + getPing() + ", carrier=" + getCarrier() + ", netType=" + getNetType() + ", DNS=" + getDNS() + ")";
    }
}
