/**
 * Stand-in for the logout registry of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the
 * listeners told when the IM service has logged the user out (fire).
 */
package jd.jszt.jimcore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogoutRegistry {
    private static final LogoutRegistry INSTANCE = new LogoutRegistry();

    private final List<Runnable> mListeners = new CopyOnWriteArrayList<>();

    public static LogoutRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Runnable listener) {
        mListeners.add(listener);
    }

    public void fire() {
        for (Runnable listener : mListeners) {
            listener.run();
        }
    }
}
