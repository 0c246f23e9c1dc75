package com.xiaomi.mipush.sdk;

/** Stand-in for MiPush's message (not served): title and content. */
public class MiPushMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
