/*
 * Carries one network check result as string fields plus a DNS list. NetInfoCollector fills it,
 * and toString prints it as a single comma-separated line.
 */
package com.velvafen.mobile.android.activity.checknetwork.info;

import java.util.ArrayList;
import java.util.List;

public class NetInfo {

    private String title;

    private String publicIP = "0.0.0.0";
    private String clientIP = "0.0.0.0";
    private String ping;
    private String carrier;
    private String netType;
    /**
     * Starts as an empty mutable list because the collector appends to the list that getDNS
     * returns. Replacing it with null through setDNS would make those appends throw.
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

    public void setDNS(List<String> DNS) {
        this.DNS = DNS;
    }

    @Override
    public String toString() {
        return "publicIP=" + getPublicIP() +
                ", clientIP=" + getClientIP() +
                ", ping=" + getPing() +
                ", carrier=" + getCarrier() +
                ", netType=" + getNetType() +
                ", DNS=" + getDNS() +
                ")";
    }
}
