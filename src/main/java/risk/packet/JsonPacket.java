/*
 * Builds a flat JSON message with a fixed type and the given operation, success, token and
 * regCode; put failures are swallowed, so a partly filled object may return.
 */
package risk.packet;

import org.json.JSONObject;

public class JsonPacket {
    public static JSONObject buildMessage(int operation, int success, String token, String regCode) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", 42);
            message.put("operation", operation);
            message.put("success", success);
            message.put("token", token);
            message.put("regCode", regCode);
        } catch (Exception ignored) {
        }
        return message;
    }
}
