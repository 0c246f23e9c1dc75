package com.velvafen.mobile.delivery.pojo;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A crash kept in the local table until it is uploaded: the message, the root cause, where it was
 * thrown and when (epoch seconds).
 */
@Table(name = "crash_info")
public class CrashInfo {

    private int id;
    private String message;
    private String detail;
    private String className;
    private String method;
    private String line;
    private boolean upload;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
