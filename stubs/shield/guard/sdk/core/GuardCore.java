/**
 * Stand-in for the guard (device security) SDK's core, which no registry serves: only the members
 * com.jd.security.norbelor.core.Bridge and norbelor.util.JdgLog call. No native guard runs here: ensureReady does nothing
 * and no config is loaded (getConfig() is null, so Bridge reports privacy as not agreed).
 */
package shield.guard.sdk.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class GuardCore {

    /** Debug output forced on (norbelor.util.JdgLog reads it); off unless set. */
    public static final AtomicBoolean debugFlag = new AtomicBoolean(false);

    public static void ensureReady() {
    }

    public static Config getConfig() {
        return null;
    }

    /** The guard's loaded config. */
    public static class Config {
        public boolean isDebugEnabled() {
            return false;
        }

        public Privacy getPrivacy() {
            return null;
        }
    }

    /** The privacy section of the config. */
    public static class Privacy {
        public boolean isAgreed() {
            return false;
        }
    }
}
