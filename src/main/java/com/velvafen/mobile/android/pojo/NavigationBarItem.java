/*
 * Describes one bottom navigation entry: an icon by local resource name or by URL, a title and its
 * colour, a background colour or image, badge text and colours, a tag, a position and the status
 * bar font colour. Every field is a plain value with a getter and setter. Nothing is parsed,
 * defaulted or validated here, so colour strings, the position and the badge stay in the form they
 * were set and remain null until set.
 */
package com.velvafen.mobile.android.pojo;

/**
 * 底部导航栏的JavaBean
 */
public class NavigationBarItem {

    /**
     * 底部导航图标在app内的资源名字
     */
    private String image_name;

    /**
     * 底部导航的图标的地址
     */
    private String image_url;
    /**
     * 底部导航的title
     */
    private String title;

    /**
     * 底部导航的title颜色
     */
    private String title_color_hex;
    /**
     * 底部导航的背景色
     */
    private String background_color_hex;
    /**
     * 底部导航的背景图片
     */
    private String background_image_url;
    /**
     * 底部导航的角标的值
     */
    private String badge_value;
    /**
     * 底部导航的角标的字体颜色
     */
    private String badge_color_hex;
    /**
     * 底部导航的角标的背景颜色
     */
    private String badge_background_color_hex;
    /**
     * 底部导航的标记
     */
    private String tag;
    /**
     * 该导航代表的位置
     */
    private String index_in_navigation_bar;
    /**
     * 状态栏字体颜色
     */
    private int status_bar_font_color;

    /**
     * Kept and returned as set; nothing in this class reads it.
     */
    private String method;

    /**
     * status_bar_font_color is the only int field, so an unset value reads as 0 rather than null,
     * unlike the String fields.
     */
    public int getStatus_bar_font_color() {
        return status_bar_font_color;
    }

    public void setStatus_bar_font_color(int status_bar_font_color) {
        this.status_bar_font_color = status_bar_font_color;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Colour values stay as the strings they were set to. Nothing here turns them into colour
     * ints, so callers do any parsing and handle null.
     */
    public String getTitle_color_hex() {
        return title_color_hex;
    }

    public void setTitle_color_hex(String title_color_hex) {
        this.title_color_hex = title_color_hex;
    }

    public String getBackground_color_hex() {
        return background_color_hex;
    }

    public void setBackground_color_hex(String background_color_hex) {
        this.background_color_hex = background_color_hex;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    /**
     * The badge value is text that may be null or empty, and this class treats both the same as
     * any other value.
     */
    public String getBadge_value() {
        return badge_value;
    }

    public void setBadge_value(String badge_value) {
        this.badge_value = badge_value;
    }

    public String getBadge_color_hex() {
        return badge_color_hex;
    }

    public void setBadge_color_hex(String badge_color_hex) {
        this.badge_color_hex = badge_color_hex;
    }

    public String getBadge_background_color_hex() {
        return badge_background_color_hex;
    }

    public void setBadge_background_color_hex(String badge_background_color_hex) {
        this.badge_background_color_hex = badge_background_color_hex;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The position is a String, so callers must convert it before using it as a number, and it is
     * null when unset.
     */
    public String getIndex_in_navigation_bar() {
        return index_in_navigation_bar;
    }

    public void setIndex_in_navigation_bar(String index_in_navigation_bar) {
        this.index_in_navigation_bar = index_in_navigation_bar;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
