/*
 * Contract for an icon entry: image URL or resource id, target URL, bubble text and style, content
 * description.
 */
package com.velvafen.mobile.android.pojo;

public interface IDadaIcon {
    String getIconUrl();
    int getIconRes();
    String getTargetUrl();
    String getBubbleDesc();
    int getBubbleStyle();
    String getContentDesc();
}
