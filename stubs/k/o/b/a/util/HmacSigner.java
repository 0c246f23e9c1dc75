package k.o.b.a.util;

import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the HTTP toolkit's request signer (not in the first commit, served by no registry):
 * HMAC-SHA256 (hex) of the parameters' values in key order, with the given key.
 */
public final class HmacSigner {
    public static String signParams(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            sb.append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        if (sb.length() > 0) sb.setLength(sb.length() - 1);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((key == null ? "" : key).getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(sb.toString().getBytes("UTF-8"))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
