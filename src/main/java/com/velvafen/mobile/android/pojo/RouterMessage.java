/*
 * Message holder for in-app routing: a target URI, integer URL parameters, message text, a source
 * code and a WebView toolbar flag.
 */
package com.velvafen.mobile.android.pojo;

import java.util.ArrayList;

public class RouterMessage {
    /**
     * Constants meant for the from field; setFrom itself accepts any int.
     */
    public static final int PUSH_FOR_ALIVE = 1;
    public static final int PUSH_FOR_NETTY_COMPENSATION = 2;
    private String routerURI;
    private ArrayList<Integer> urlParams;

    private String messageInfo;

    private int from;
    private int useToolbarInWebView;

    public int getUseToolbarInWebView() {
        return useToolbarInWebView;
    }

    public void setUseToolbarInWebView(int useToolbarInWebView) {
        this.useToolbarInWebView = useToolbarInWebView;
    }

    public String getRouterURI() {
        return routerURI;
    }

    public void setRouterURI(String routerURI) {
        this.routerURI = routerURI;
    }

    /**
     * Returns the stored list itself, not a copy, so callers share it with this object.
     */
    public ArrayList<Integer> getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(ArrayList<Integer> urlParams) {
        this.urlParams = urlParams;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
