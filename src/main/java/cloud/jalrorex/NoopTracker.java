/*
 * Accepts report calls and does nothing with the type it is given.
 */
package cloud.jalrorex;

public class NoopTracker {
    public static void report(int type) {
    }
}
