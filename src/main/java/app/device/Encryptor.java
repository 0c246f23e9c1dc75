/*
 * Encrypts a string through an external native bridge, throwing when the configuration manager is
 * not ready or when the bridge returns null.
 */
package app.device;

import com.jd.security.norbelor.core.Bridge;

import shield.guard.sdk.core.config.ConfigManager;

public class Encryptor {
    public static String encrypt(String plain) throws Exception {
        if (!ConfigManager.isReady()) {
            throw new Exception("NorbeLor not init, call NorbeLor.init first.");
        }
        if (plain == null) {
            return null;
        }
        Object[] result = Bridge.entry(104, new Object[]{plain.getBytes(), 1, "2"});
        if (result == null) {
            throw new Exception("NorbeLor crypto internal error.");
        } else if (result[0] instanceof String) {
            return (String) result[0];
        }
        return null;
    }
}
