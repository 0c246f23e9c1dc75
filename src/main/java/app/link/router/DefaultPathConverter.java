/*
 * Adds a fixed default path to Uris that have no path and returns all other Uris unchanged.
 */
package app.link.router;

import android.net.Uri;
import android.text.TextUtils;

public class DefaultPathConverter implements SelfConverter<Uri> {

    @Override
    public Uri convert(Uri uri) {
        // TextUtils.isEmpty treats a null path as empty too.
        if (TextUtils.isEmpty(uri.getPath())) {
           return uri.buildUpon().appendEncodedPath("DEFAULT/PATH").build();
        }
        return uri;
    }
}
