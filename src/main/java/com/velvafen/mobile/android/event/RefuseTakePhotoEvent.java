package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;
import com.velvafen.basic.module.pojo.network.ResponseBody;

/**
 * The photo screens' result: type names the request (1 the album, 5 the album left with back),
 * action the notice's choice (3, 4), source the screen that asked; status and body come from the
 * request.
 */
public class RefuseTakePhotoEvent extends CommonEvent {

    private int type;
    private int action;
    private int source;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public ResponseBody getResponseBody() {
        return getBody();
    }
}
