/*
 * Plain holder for a push message's title, text and picture strings.
 */
package com.velvafen.mobile.delivery.pojo;

public class TiredOvertimePushData {
    public String title;
    public String text;
    public String picture;
}
