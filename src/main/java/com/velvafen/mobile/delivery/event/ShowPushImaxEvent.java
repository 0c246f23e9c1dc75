/*
 * Pairs an Imax object with a Type constant, both set by the constructor; imax is a public field
 * that readers access directly.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.Imax;

public class ShowPushImaxEvent {

    private Type type;
    public Imax imax;

    public ShowPushImaxEvent(Imax imax, Type type) {
        this.imax = imax;
        this.type = type;
    }

    public static enum Type {
        NOMAL,PUSH
    }

}
