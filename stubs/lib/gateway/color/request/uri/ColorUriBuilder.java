package lib.gateway.color.request.uri;

import java.net.URI;
import java.util.Map;

/**
 * Stand-in for the color-gateway signing SDK's URI builder (not in the first commit, served by no registry).
 * No gateway key is known here, so it signs nothing: it answers null, which the interceptors
 * (`com/weltetia/common/utils/JDG*Interceptor`) take as "no signing" and send the request as it is.
 */
public final class ColorUriBuilder {
    public static URI buildPostUri(URI uri, byte[] body, String userAgent, String contentType,
                                   Map<String, String> colorHeaders, Map<String, String> originalHeaders) {
        return null;
    }

    public static URI buildRequestUri(URI uri, byte[] body, String userAgent, String contentType,
                                      Map<String, String> colorHeaders, String method, Map<String, String> originalHeaders) {
        return null;
    }

    public static URI buildPlainUri(URI uri, String userAgent, String contentType, Map<String, String> colorHeaders) {
        return null;
    }
}
