/*
 * Reports a fixed version string, 1.2.1, that never changes at runtime.
 */
package config.data;

public class VersionInfo {
    public static String getVersion() {
        return "1.2.1";
    }
}
