/*
 * Collects network diagnostics: public and client IP, carrier, network type, DNS servers and ping,
 * and renders them as one text line through toString.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.ArrayList;
import java.util.List;

public class NetInfo {
    private String publicIP = "0.0.0.0";
    private String clientIP = "0.0.0.0";

    private String carrier;
    private String netType;
    /**
     * Starts as an empty list so getDNS and toString work before setDNS; setDNS replaces the list
     * reference.
     */
    private List<String> DNS = new ArrayList<>();
    private String ping;

    private String title;

    public String getCarrier() {
        return carrier;
    }

    public String getClientIP() {
        return clientIP;
    }

    public List<String> getDNS() {
        return DNS;
    }

    public String getNetType() {
        return netType;
    }

    public String getPing() {
        return ping;
    }

    public String getPublicIP() {
        return publicIP;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setDNS(List<String> DNS) {
        this.DNS = DNS;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    @Override
    public String toString() {
        return "publicIP=" + getPublicIP() +
                ", clientIP=" + getClientIP() +
                ", ping=" + getPing() +
                ", carrier=" + getCarrier() +
                ", netType=" + getNetType() +
                ", DNS=" + getDNS() + ")";
    }
}
