package app.chat.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and content uris of the chat's media: paths to uris and back, existence checks, and copies of picked
 * content into the chat's own folders.
 */
public final class FileUriUtils {

    private FileUriUtils() {
    }

    /** A "content:" or "file:" string is parsed as it is; a plain path becomes a file uri. */
    public static Uri toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith(ContentResolver.SCHEME_CONTENT + ":") || path.startsWith(ContentResolver.SCHEME_FILE + ":")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    public static Uri parseUri(String path) {
        return toUri(path);
    }

    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        return uri.toString();
    }

    public static boolean exists(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in != null;
            } catch (Exception e) {
                return false;
            }
        }
        String path = uri.getPath();
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(Context context, Uri uri) {
        return exists(context, uri);
    }

    public static boolean isFileExists(Context context, Uri uri) {
        return exists(context, uri);
    }

    public static String getMimeType(String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        return ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    /** Copies the content behind uri into dir and returns the copy's path; a file uri is returned as its path. */
    public static String getPathFromUri(Context context, String dir, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "media_" + System.currentTimeMillis();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                String display = new File(cursor.getString(0)).getName();
                if (!TextUtils.isEmpty(display) && !".".equals(display) && !"..".equals(display)) {
                    name = display;
                }
            }
        } catch (Exception ignored) {
        }
        File out = new File(dir, name);
        for (int i = 1; out.exists(); i++) {
            out = new File(dir, i + "_" + name);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
