/*
 * Wraps one BaseMsgBean with display state kept beside it: read and deleted flags, a text, a
 * session id and a count. The fields are public and read-write. getText is the only getter that
 * changes what it returns, turning a null text into an empty string.
 */
package app.chat.model;

import jd.jszt.chatmodel.bean.BaseMsgBean;

public class MessageInfo {

    public BaseMsgBean msg;
    public boolean read, deleted;
    public String text;
    public String sessionId;
    public int count;

    public MessageInfo(BaseMsgBean msg) {
        this.msg = msg;
    }

    public BaseMsgBean getMsg() {
        return msg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setMsg(BaseMsgBean msg) {
        this.msg = msg;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The message keeps its type (msgType of its parameters) across a replacement. */
    public void setMsgType(int msgType) {
        // Does nothing when there is no message or the message has no parameters. Otherwise it
        // writes into the wrapped bean itself, so every holder of that bean sees the new type.
        if (msg != null && msg.msgParam != null) {
            msg.msgParam.msgType = msgType;
        }
    }
}
