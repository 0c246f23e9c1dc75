/*
 * Mutable pair of public ints; the constructor takes state before sceneId, the reverse of the
 * field order.
 */
package com.velvafen.mobile.delivery.event;

public class UpdatePickNoviceLinkEvent {

    public UpdatePickNoviceLinkEvent(int state, int sceneId) {
        this.sceneId = sceneId;
        this.state = state;
    }

    public int sceneId;
    public int state;

}
