/**
 * Stand-in for the conversation model of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt),
 * which no registry serves: one conversation of the recent list, as JDIMConversationListServiceImpl builds it from
 * the recent cache, with the getters its readers call.
 */
package jd.jszt.im.model;

import jd.jszt.chatmodel.bean.BaseMsgBean;

public class Conversation {
    private final String sessionId;
    private final String venderId;
    private final String avatar;
    private final String name;
    private final long timestamp;
    private final long sortTimestamp;
    private final int unReadCount;
    private final String content;
    private final BaseMsgBean msg;
    private final int state;
    private final boolean draft;
    private final boolean mute;
    private final boolean atMe;

    public Conversation(String sessionId, String venderId, String avatar, String name, long timestamp,
                        long sortTimestamp, int unReadCount, String content, BaseMsgBean msg, int state,
                        boolean draft, boolean mute, boolean atMe) {
        this.sessionId = sessionId;
        this.venderId = venderId;
        this.avatar = avatar;
        this.name = name;
        this.timestamp = timestamp;
        this.sortTimestamp = sortTimestamp;
        this.unReadCount = unReadCount;
        this.content = content;
        this.msg = msg;
        this.state = state;
        this.draft = draft;
        this.mute = mute;
        this.atMe = atMe;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getName() {
        return name;
    }

        public long getTimestamp() {
        return timestamp;
    }

    public long getSortTimestamp() {
        return sortTimestamp;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public String getContent() {
        return content;
    }

    public BaseMsgBean getMsg() {
        return msg;
    }
}
