/*
 * Pairs a security-log event string, which the field note describes as JSON, with an integer
 * data-path value. The constructor sets both values, and the setters can replace them.
 */
package com.velvafen.mobile.delivery.pojo;

/**
 * @description Dada_security_log_info
 */

public class DSecurityLogInfo {


    /**
     * Security_log : {JSON格式事件}
     * data_path : 3
     */

    private String securityLog;
    private int dataPath;

    public DSecurityLogInfo(String securityLog, int dataPath) {
        this.securityLog = securityLog;
        this.dataPath = dataPath;
    }

    public int getDataPath() {
        return dataPath;
    }

    public String getSecurityLog() {
        return securityLog;
    }

    public void setDataPath(int dataPath) {
        this.dataPath = dataPath;
    }

    public void setSecurityLog(String securityLog) {
        this.securityLog = securityLog;
    }
}
