/**
 * Stand-in for the session-end callback of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * told when the user logs out or is kicked out.
 */
package jd.jszt.jimcore.core.tcp.core;

public interface IOutCallback {
    void logout(boolean deleteDb);

    void kickOut(String pin, String appId);
}
