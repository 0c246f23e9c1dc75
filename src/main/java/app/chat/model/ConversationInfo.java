/*
 * Holds one conversation for display: the wrapped Conversation plus a tag, a time and the summary,
 * draft, title, extra, sender and avatar strings. Every field is public and mutable, so callers
 * can write it directly or through its setter. Nothing here checks or derives any value.
 */
package app.chat.model;

import jd.jszt.im.model.Conversation;

public class ConversationInfo {

    /**
     * 会话的tag
     */
    public String tag;
    /**
     * 会话的基本信息
     */
    public Conversation conversation;
    public long time;
    public String summary, draft, title, extra, sender, avatar;

    /**
     * Only the conversation is set here. Tag and the strings stay null, and time stays 0, until a
     * setter or a direct write fills them.
     */
    public ConversationInfo(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getTag() {
        return tag;
    }

    public long getTime() {
        return time;
    }
    public String getSummary() {
        return summary;
    }

    public String getDraft() {
        return draft;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public String getSender() {
        return sender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
