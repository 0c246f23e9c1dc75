/*
 * Carries one boolean switch state, set in the constructor and changeable through its setter.
 */
package com.velvafen.mobile.delivery.event;

public class RefreshAutoOrderEvent {
    private boolean switchState;

    public RefreshAutoOrderEvent(boolean switchState) {
        this.switchState = switchState;
    }

    public boolean getSwitchState() {
        return switchState;
    }

    public void setSwitchState(boolean switchState) {
        this.switchState = switchState;
    }
}
