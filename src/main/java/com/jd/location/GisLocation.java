package com.jd.location;

import java.io.Serializable;

/** One row of the upload cache table of DatabaseHandler: id, the upload JSON, its time, status. */
public class GisLocation implements Serializable {
    private int id;
    private String uploadStr;
    private String createTime;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUploadStr() {
        return uploadStr;
    }

    public void setUploadStr(String uploadStr) {
        this.uploadStr = uploadStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
