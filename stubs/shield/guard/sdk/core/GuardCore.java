/**
 * Stand-in for the guard (device security) SDK's core, which no registry serves: only the members
 * com.jd.security.norbelor.core.Bridge calls. No native guard runs here: ensureReady does nothing
 * and no config is loaded (getConfig() is null, so Bridge reports privacy as not agreed).
 */
package shield.guard.sdk.core;

public class GuardCore {

    public static void ensureReady() {
    }

    public static Config getConfig() {
        return null;
    }

    /** The guard's loaded config. */
    public static class Config {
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
