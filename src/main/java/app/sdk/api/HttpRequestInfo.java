package app.sdk.api;

import java.net.URI;

/**
 * Describes an HTTP request.
 */
public interface HttpRequestInfo {

    // Request method.
    public String getMethod();

    /**
     * Full request URI; the path is also available on its own.
     */
    public URI getUri();

    public String getPath();

    public byte[] getBody();

    public String getContentType();
}
