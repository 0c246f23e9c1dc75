/*
 * Global mutable holder for a code that starts at -1, plus bytes and text.
 */
package config.data;

public class DataStore {
    public static int code = -1;
    public static byte[] bytes;
    public static String text;
}
