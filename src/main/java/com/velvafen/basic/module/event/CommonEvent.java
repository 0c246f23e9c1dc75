package com.velvafen.basic.module.event;

import com.velvafen.basic.module.pojo.network.ResponseBody;

/**
 * Event carrying a response body and one of the EventStatus codes; only STATUS_SUCCESS counts as
 * success.
 */
public class CommonEvent implements EventStatus {

    public int status;
    public ResponseBody body;

    public ResponseBody getBody() {
        return body;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
