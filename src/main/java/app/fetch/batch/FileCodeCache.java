/*
 * Stores one string per order code in the shared-preferences group named FILE_CODE_CACHE, through
 * static put, get and clear calls. get reads back what put stored under the same order code, and
 * clear empties the whole group.
 */
package app.fetch.batch;

import app.util3.SharedPrefs;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileCodeCache {
    public static final FileCodeCache INSTANCE;

    @JvmStatic
    public static final void clear() {
        SharedPrefs.Companion.clear("FILE_CODE_CACHE");
    }

    @JvmStatic
    @Nullable
    public static final String get(@NotNull String orderCode) {
        return SharedPrefs.Companion.of("FILE_CODE_CACHE").getString(orderCode);
    }

    @JvmStatic
    public static final void put(@NotNull String orderCode, @NotNull String hashCode) {
        SharedPrefs.Companion.of("FILE_CODE_CACHE").putString(orderCode, hashCode);
    }

    static {
        FileCodeCache fileCodeCache = new FileCodeCache();
        INSTANCE = fileCodeCache;
    }
}
