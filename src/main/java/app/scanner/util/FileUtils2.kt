package app.scanner.util

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import app.util3.AppContextHolder

/**
 * File helpers of the scanner: the local path of an image the user picked from the gallery.
 */
object FileUtils2 {

    /**
     * A "file" Uri gives its path; a "content" Uri is looked up in the media store. Null when the
     * Uri has no local file behind it.
     */
    @JvmStatic
    fun getFilePath(uri: Uri?): String? {
        uri ?: return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
            return null
        }
        return try {
            @Suppress("DEPRECATION")
            val column = MediaStore.Images.Media.DATA
            AppContextHolder.getContext().contentResolver
                .query(uri, arrayOf(column), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(column)) else null
                }
        } catch (e: Exception) {
            null
        }
    }
}
