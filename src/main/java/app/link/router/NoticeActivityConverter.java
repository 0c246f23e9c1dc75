/*
 * Rewrites the path /notice/activity to /notification/center and keeps the scheme, host and query;
 * any other path passes through.
 */
package app.link.router;

import android.net.Uri;

public class NoticeActivityConverter implements SelfConverter<Uri> {
    @Override
    public Uri convert(Uri uri) {
        return "/notice/activity".equals(uri.getPath()) ? uri.buildUpon().path("/notification/center").build():uri;
    }
}
