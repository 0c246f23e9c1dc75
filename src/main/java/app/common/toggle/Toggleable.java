/*
 * Contract for objects that report whether they are on and enabled.
 */
package app.common.toggle;

public interface Toggleable {

        abstract boolean isOn();

        abstract boolean isEnabled();
    }
