package com.tencent.android.tpush;

/** Stand-in for the XG push SDK's pass-through message: title, content and custom JSON. */
public class XGPushTextMessage {
    private String title;
    private String content;
    private String customContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
