/*
 * Pairs an int icon value with a text label; they stay 0 and null until set.
 */
package com.velvafen.mobile.android.pojo;

public class MapSelected {
    private int map_icon;
    private String map_text;

    public int getMap_icon() {
        return map_icon;
    }

    public void setMap_icon(int map_icon) {
        this.map_icon = map_icon;
    }

    public String getMap_text() {
        return map_text;
    }

    public void setMap_text(String map_text) {
        this.map_text = map_text;
    }


}
