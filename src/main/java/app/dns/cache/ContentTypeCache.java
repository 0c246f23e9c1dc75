package app.dns.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Content types of web resources by file extension (from the platform's MIME table), kept once
 * looked up.
 */
public final class ContentTypeCache {

    private static final ContentTypeCache INSTANCE = new ContentTypeCache();

    private final ConcurrentHashMap<String, String> types = new ConcurrentHashMap<>();

    private ContentTypeCache() {
    }

    public static ContentTypeCache getInstance() {
        return INSTANCE;
    }

    /** The extension of the URL's path ("js", "png", ...), or "" when it has none. */
    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return extension == null ? "" : extension.toLowerCase();
    }

    /** The MIME type for the extension, or null when the platform knows none. */
    public String getContentType(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        String type = types.get(extension);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type != null) {
                types.put(extension, type);
            }
        }
        return type;
    }
}
