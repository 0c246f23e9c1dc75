/*
 * Formats a fixed unavailable status, 0xff000001|, and ignores all three arguments.
 */
package cloud.jalrorex;

public final class ErrorFormatter {

    public static String formatUnavailable(SecurityProvider provider, int commandId, byte[] payload) {
        return "0x" + Integer.toHexString(-16777215) + "|";
    }

}
