/*
 * Network-monitor settings held in public fields. sampleRate defaults to 20, and the others stay
 * zero or null until assigned.
 */
package com.velvafen.mobile.library.pojo;

public class NetMonitorConfig {
    public String dormain;
    public int open;
    public int timeOut;
    public int sampleRate = 20;
    public int timeOutCount;
}
