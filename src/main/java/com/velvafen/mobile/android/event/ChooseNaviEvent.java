/*
 * Carries a map name and an optional map package name, both replaceable through setters.
 */
package com.velvafen.mobile.android.event;

public class ChooseNaviEvent {

    /**
     * Only mapName is set, so getMapPackageName returns null until setMapPackageName is called.
     */
    public ChooseNaviEvent(String mapName) {
        this.mapName = mapName;
    }

    public String getMapPackageName() {
        return mapPackageName;
    }

    public void setMapPackageName(String mapPackageName) {
        this.mapPackageName = mapPackageName;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    private String mapPackageName;
    private String mapName;
}
