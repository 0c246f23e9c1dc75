package k.o.b.a.util;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the HTTP toolkit's query helper (not in the first commit, served by no registry):
 * writes a parameter map as a URL-encoded query string, in the map's order.
 */
public final class QueryUtil {
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            try {
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (Exception ex) {
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }
}
