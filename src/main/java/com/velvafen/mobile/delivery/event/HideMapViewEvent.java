/*
 * Immutable pair of a long card id and an int visibility, both fixed by the constructor with only
 * getters exposed.
 */
package com.velvafen.mobile.delivery.event;

public class HideMapViewEvent {
    private long uniqueCardId;
    private int visibility;

    public HideMapViewEvent(long uniqueCardId, int visibility) {
        this.uniqueCardId = uniqueCardId;
        this.visibility = visibility;
    }

    public long getUniqueCardId() {
        return uniqueCardId;
    }

    public int getVisibility() {
        return visibility;
    }
}
