package com.velvafen.mobile.android.event;

/**
 * Asks the task and order lists to load again; the load type, task type and flag say which load
 * it is.
 */
public class RefreshEvent {

    private int loadType;
    private int taskType;
    private int flag;
    private String url;

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
