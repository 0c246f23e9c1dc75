package com.velvafen.mobile.android.pojo;

import java.util.List;

/**
 * One service notice: title, time (seconds), the link it opens, and a body of a head line, a foot
 * line and labelled lines, each with its own colours.
 */
public class ServiceNotice {
    private int msgId;
    private String title;
    private long time;
    private Link link;
    private Content body;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public Content getBody() {
        return body;
    }

    public void setBody(Content body) {
        this.body = body;
    }

    public static class Link {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class Content {
        private ServiceNoticeBody head;
        private ServiceNoticeBody foot;
        private List<ServiceNoticeBody> body;

        public ServiceNoticeBody getHead() {
            return head;
        }

        public void setHead(ServiceNoticeBody head) {
            this.head = head;
        }

        public ServiceNoticeBody getFoot() {
            return foot;
        }

        public void setFoot(ServiceNoticeBody foot) {
            this.foot = foot;
        }

        public List<ServiceNoticeBody> getBody() {
            return body;
        }

        public void setBody(List<ServiceNoticeBody> body) {
            this.body = body;
        }
    }

    public static class ServiceNoticeBody {
        private String label;
        private String labelColor;
        private String value;
        private String color;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLabelColor() {
            return labelColor;
        }

        public void setLabelColor(String labelColor) {
            this.labelColor = labelColor;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
