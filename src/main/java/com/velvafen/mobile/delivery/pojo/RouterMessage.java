/*
 * Describes a navigation request: a web url or router URI with integer params, message text, a
 * source string, a web-view toolbar flag and an integer from. All fields are private with getters
 * and setters and no checks.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.ArrayList;

public class RouterMessage {
    private String url;

    private String routerURI;

    private ArrayList<Integer> urlParams;

    private String messageInfo;

    private String source;

    private int useToolbarInWebView;//webView是否使用默认Toolbar 1:使用  0:不使用

    /**
     * Defaults to 0, which matches neither PUSH_FOR_ALIVE (1) nor PUSH_FOR_NETTY_COMPENSATION (2).
     */
    private int from;

    public final static int PUSH_FOR_ALIVE = 1; //鹰眼保活推送参数

    public final static int PUSH_FOR_NETTY_COMPENSATION = 2; //补偿推送参数

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    /**
     * Returned raw; an unset message reads 0, which under the field's 1/0 convention means no
     * default toolbar.
     */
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
     * Returns the stored ArrayList itself, null until set.
     */
    public ArrayList<Integer> getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(ArrayList<Integer> urlParams) {
        this.urlParams = urlParams;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
