/*
 * Holds a single global enabled switch, false until a caller sets it.
 */
package config.data;

public class ConfigFlags {
    public static boolean enabled = false;
}
