/*
 * Wraps FileLoader's cache calls so that callers get plain values instead of exceptions. Each
 * method first rejects a blank key, then runs the FileLoader call inside a try block that turns
 * any Throwable into a Kotlin Result failure. On failure, read gives null, while write and remove
 * give false and log the key and message through DevUtil. A single shared instance is built in the
 * static block, and removeAll sends every key through that instance's remove.
 */
package app.html.cache;

import app.common.permission.FileLoader;

import com.pelbeza.commons.tools.DevUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebViewHtmlDiskCache {
    @Nullable
    public final byte[] read(@NotNull String key) {
        // A whitespace-only key such as "  " counts as blank, so it returns null without touching
        // the cache.
        if(StringsKt.isBlank(key)) return null;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            File cachedFile = FileLoader.getCachedFile(key);
            byte[] bytes;
            if(cachedFile != null) {
                bytes = FilesKt.readBytes(cachedFile);
            } else {
                bytes = null;
            }

            result = (bytes);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = (ResultKt.createFailure(e));
        }

        // A thrown error from the lookup or the read becomes null, the same as a missing file, so
        // callers cannot tell a miss from an error.
        return (byte[])((result instanceof Result.Failure)?null:result);
    }

    public final boolean write(@NotNull String key, @NotNull byte[] bytes) {
        if(StringsKt.isBlank(key)) return false;
        // Empty content is refused before FileLoader is called, so a zero-length entry is never
        // written.
        if(bytes.length == 0) return false;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = (FileLoader.writeToCache(key, new ByteArrayInputStream(bytes)));
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = (ResultKt.createFailure(e));
        }

        Throwable it = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
        if(it != null) {
            DevUtil.d("WebViewHtmlDiskCacheUtils", "put failed key=" + key + " " + it.getMessage(), new Object[0]);
            result = Boolean.FALSE;
        }

        // On success this is the value writeToCache returned, unboxed to a boolean.
        return (Boolean) result;
    }

    public final boolean remove(@NotNull String key) {
        if(StringsKt.isBlank(key)) return false;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = (FileLoader.removeFromCache(key));
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = (ResultKt.createFailure(e));
        }

        Throwable it = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
        if(it != null) {
            DevUtil.d("WebViewHtmlDiskCacheUtils", "remove failed key=" + key + " " + it.getMessage(), new Object[0]);
            result = Boolean.FALSE;
        }

        return (Boolean) result;
    }

    public final void removeAll(@NotNull List<String> keys) {
        Iterator<String> iterator = keys.iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            // The result for each key is discarded, and a blank or failing key does not stop the
            // loop from reaching the rest.
            INSTANCE.remove(key);
        }

    }


    public static final WebViewHtmlDiskCache INSTANCE;

    static {
        WebViewHtmlDiskCache instance = new WebViewHtmlDiskCache();
        INSTANCE = instance;
    }
}
