package com.pelbeza.commons.pojo;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A push message as received and as kept in the local database (one row per pushId), with the feedback the
 * user gave on it. messageContent carries the business payload as JSON, parsed into UrlContent, RingContent or
 * the business classes by the handlers.
 */
@Table(name = "push_message")
public class PushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    /** What the user did with the message. */
    public enum FeedbackType {
        ClickFeedback
    }

    @Id
    @NoAutoIncrement
    private String pushId;
    private int messageType;
    private String messageTitle;
    private String messageContent;
    private String msgBody;
    private String statKey;
    private String linkId;
    private String hashVal;
    private FeedbackType feedback;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getStatKey() {
        return statKey;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getHashVal() {
        return hashVal;
    }

    public void setHashVal(String hashVal) {
        this.hashVal = hashVal;
    }

    public FeedbackType getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackType feedback) {
        this.feedback = feedback;
    }

    @Override
    public String toString() {
        return "PushMessage{pushId=" + pushId + ", messageType=" + messageType + ", messageTitle=" + messageTitle
                + ", messageContent=" + messageContent + ", statKey=" + statKey + ", linkId=" + linkId + "}";
    }

    /** A button of a push dialog: its label, description, link and colours ("#RRGGBB"). */
    public static class Button implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String desc;
        private String url;
        private String textColor;
        private String bgColor;
        private String boardColor;
        private String descBgColor;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getBoardColor() {
            return boardColor;
        }

        public void setBoardColor(String boardColor) {
            this.boardColor = boardColor;
        }

        public String getDescBgColor() {
            return descBgColor;
        }

        public void setDescBgColor(String descBgColor) {
            this.descBgColor = descBgColor;
        }
    }

    /** Payload of a message that opens a page: dialog text, its two buttons and the page url. */
    public static class UrlContent implements Serializable {
        private static final long serialVersionUID = 1L;
        private String content;
        private String url;
        private Button buttonLeft;
        private Button buttonRight;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Button getButtonLeft() {
            return buttonLeft;
        }

        public void setButtonLeft(Button buttonLeft) {
            this.buttonLeft = buttonLeft;
        }

        public Button getButtonRight() {
            return buttonRight;
        }

        public void setButtonRight(Button buttonRight) {
            this.buttonRight = buttonRight;
        }

        /** Picture shown in the notification; none gives a plain notification. */
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /** Payload of a ring message: when it was sent and how long (ms) it stays valid. */
    public static class RingContent implements Serializable {
        private static final long serialVersionUID = 1L;
        private long timestamp;
        private long expireTime;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        /** The ring the older Xiaomi receiver plays while the push has not expired. */
        private String ringUrl;

        public String getRingUrl() {
            return ringUrl;
        }

        public void setRingUrl(String ringUrl) {
            this.ringUrl = ringUrl;
        }
    }

    /** The message id and the time it came in, which the older receivers keep with the row. */
    private int id;
    private long createLocateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateLocateTime() {
        return createLocateTime;
    }

    public void setCreateLocateTime(long createLocateTime) {
        this.createLocateTime = createLocateTime;
    }

    /** Set once the older Xiaomi handler has acted on the push, so a redelivered one is skipped. */
    private boolean hasDeal;

    public boolean isHasDeal() {
        return hasDeal;
    }

    public void setHasDeal(boolean hasDeal) {
        this.hasDeal = hasDeal;
    }
}
