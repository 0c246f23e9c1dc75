/*
 * Holds the settings of one navigation bar entry: title and badge text, colors, background, image,
 * position, tag and method, all exposed through plain getters and setters with snake_case names
 * and no checks or derived values.
 */
package com.velvafen.mobile.delivery.pojo;

public class NavigationBarItem {

    private String title;
    /**
     * Color fields ending in _hex are Strings and are never parsed here, so a malformed value
     * passes through unchanged to whoever reads it.
     */
    private String title_color_hex;
    /**
     * The badge value is text, so a numeric badge arrives as a String such as "3" and needs
     * parsing before any arithmetic.
     */
    private String badge_value;
    private String badge_background_color_hex;
    private String badge_color_hex;
    /**
     * Unlike the other color settings this one is an int, defaulting to 0 when never set; its
     * codes are not interpreted here.
     */
    private int status_bar_font_color;
    private String background_color_hex;
    private String background_image_url;
    /**
     * The position is held as a String, not an int, so callers must parse it and handle null or
     * non-numeric text themselves.
     */
    private String index_in_navigation_bar;
    private String image_name;
    private String image_url;
    /**
     * Tag and method are free strings stored and returned as given, with no validation.
     */
    private String tag;
    private String method;

    public String getBackground_color_hex() {
        return background_color_hex;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public String getBadge_background_color_hex() {
        return badge_background_color_hex;
    }

    public String getBadge_color_hex() {
        return badge_color_hex;
    }

    public String getBadge_value() {
        return badge_value;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIndex_in_navigation_bar() {
        return index_in_navigation_bar;
    }

    public String getMethod() {
        return method;
    }

    public int getStatus_bar_font_color() {
        return status_bar_font_color;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_color_hex() {
        return title_color_hex;
    }

    public void setBackground_color_hex(String background_color_hex) {
        this.background_color_hex = background_color_hex;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    public void setBadge_background_color_hex(String badge_background_color_hex) {
        this.badge_background_color_hex = badge_background_color_hex;
    }

    public void setBadge_color_hex(String badge_color_hex) {
        this.badge_color_hex = badge_color_hex;
    }

    public void setBadge_value(String badge_value) {
        this.badge_value = badge_value;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIndex_in_navigation_bar(String index_in_navigation_bar) {
        this.index_in_navigation_bar = index_in_navigation_bar;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setStatus_bar_font_color(int status_bar_font_color) {
        this.status_bar_font_color = status_bar_font_color;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_color_hex(String title_color_hex) {
        this.title_color_hex = title_color_hex;
    }
}
