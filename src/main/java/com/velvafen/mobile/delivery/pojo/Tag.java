/*
 * Describes a display tag: an id, a name, a color with a fallback, and further style fields such
 * as icon, border, font, background and gradient colors, plus a sign list. The int constants are
 * fixed tag ids that callers can compare against getId. The class is Serializable with a fixed
 * serialVersionUID, so stored instances keep deserializing while the fields stay compatible.
 */
package com.velvafen.mobile.delivery.pojo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tag implements Serializable {
	
	public static final int TAG_JDDJ = 49;
    public static final int TAG_JD_FRESH = 15;

	public static final int TAG_DIRECT_ORDER = 166 ;
    public static final int TAG_TAKE_INSTEAD = 259;
    public static final int TAG_WURENCHE = 1361;
    public static final int TAG_FREELY_ASSIGN = 1501;
    public static final int TAG_GRID_ASSIGN = 1503;

	public static final int TAG_TIP = 999;

	public static final int TAG_PERSONAL = 140;

    /**
     * Equal to the default id, so a Tag made with the no-arg constructor and never given an id
     * matches this constant.
     */
    public static final int TAG_GRADE_SCORE = 0;
	/**
	 * Kept at 1L; changing it makes previously serialized Tag objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String color;


    private String taskTypeTagId;
    private int activityType;


    private String icon;
    private String borderColor;
    private String desc;
    private String iconColor;
    private String backGroundColor;

    private String fontColor;
    private String bgColor;
    /**
     * Both lists start empty, so their getters return non-null lists unless a setter later passes
     * null.
     */
    private List<String> gradientBackColor = new ArrayList<>();
    private List<String> sign = new ArrayList<>();

    //是否是新样式
    private boolean newStyle = false;

    public String getTaskTypeTagId() {
        return taskTypeTagId;
    }

    public void setTaskTypeTagId(String taskTypeTagId) {
        this.taskTypeTagId = taskTypeTagId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }


    public String getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }


    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change this tag's state.
     */
    public List<String> getGradientBackColor() {
        return gradientBackColor;
    }

    public void setGradientBackColor(List<String> gradientBackColor) {
        this.gradientBackColor = gradientBackColor;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getSign() {
        return sign;
    }

    public void setSign(List<String> sign) {
        this.sign = sign;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Tag() {
    }

    public Tag(int id, String name, String color) {
        // Sets only id, name and color; the style fields stay null, the lists stay empty and
        // newStyle stays false.
        super();
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a fixed default color string when color is null or empty, so callers always get a
     * non-empty value. An empty stored value therefore cannot be read back unchanged.
     */
    public String getColor() {
        if (TextUtils.isEmpty(color))
            return "#FFAAB3C5";
        return color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isNewStyle() {
        return newStyle;
    }

    public void setNewStyle(boolean newStyle) {
        this.newStyle = newStyle;
    }
}
