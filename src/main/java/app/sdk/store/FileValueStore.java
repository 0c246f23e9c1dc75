package app.sdk.store;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import shield.guard.sdk.core.config.ConfigManager;
import norbelor.util.CryptoUtils2;

/**
 * File-based storage implementation.
 * Stores value in external storage directory.
 */
public class FileValueStore implements ValueStore<String> {

    private static final String SEP = File.separator;
    /**
     * Relative path joined under the storage root, e.g. "/.mmt/.ddd" under the app's external
     * files directory.
     */
    public static final String STORE_PATH = SEP + ".mmt" + SEP + ".ddd";

    public FileValueStore() {
    }

    @Override
    /** Get stored value. */
    public String get() {
        // Without write permission or mounted storage nothing is read.
        if (!isStorageMounted()) {
            return null;
        }

        File storageFile = getStorageFile();
        if (storageFile != null && storageFile.exists() && storageFile.canRead()) {
            StringBuilder contentBuilder = new StringBuilder();
            try {
                try (FileInputStream fileInputStream = new FileInputStream(storageFile);
                     InputStreamReader isReader = new InputStreamReader(fileInputStream);
                     BufferedReader bufferedReader = new BufferedReader(isReader)) {
                    // Lines are joined with no separator, so a value split across lines is read
                    // back as one string.
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        contentBuilder.append(line);
                    }
                }
            } catch (Throwable io) {
                // ignored
            }

            String value = contentBuilder.toString();
            return (!TextUtils.isEmpty(value) && CryptoUtils2.isUuid(value)) ? value : null;
        }

        return null;
    }

    @Override
    /** Set value in storage. */
    public boolean set(String value) {
        if (isStorageMounted()) {
            File storageFile = getStorageFile();
            if (storageFile == null) {
                return false;
            }

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(storageFile);
                try (FileOutputStream fos = fileOutputStream) {
                    // Bytes use the platform default charset; the file is truncated first, so only
                    // the new value remains.
                    fos.write(value.getBytes());
                }
                // Reached only when the write and close both succeeded.
                return true;
            } catch (Throwable io) {
                // ignored
            }
        }

        return false;
    }

    /** Get context from config manager. */
    public final Context getContext() {
        return ConfigManager.getContext();
    }

    /**
     * Gets the storage file, creating it and its parent directory if needed.
     *
     * @return Storage file or null
     */
    public final File getStorageFile() {
        File outFile;
        String path = STORE_PATH;
        // From API 29 the app-specific external directory is used, which needs a Context; older
        // versions use the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Context ctx = getContext();
            if (ctx != null) {
                File externalFilesDir = ctx.getExternalFilesDir(null);
                outFile = new File(externalFilesDir, path);
            } else {
                outFile = null;
            }
        }

        else {
            File extStorage = Environment.getExternalStorageDirectory();
            outFile = new File(extStorage, path);
        }

        if (outFile == null) {
            return null;
        }

        // If the parent path exists but is a file, delete it.
        File parentFile = outFile.getParentFile();
        // A file sitting where the parent directory should be is deleted first; if that delete
        // fails, null is returned.
        if (parentFile == null || !parentFile.isFile() || parentFile.delete()) {
            // Parent directory present: only the file may need creating.
            if (parentFile == null || parentFile.exists()) {
                // An existing file is reused as it is; createNewFile returns false if it appeared
                // meanwhile, which gives null.
                if (outFile.exists()) {
                    return outFile;
                }
                try {
                    if (outFile.createNewFile()) {
                        return outFile;
                    }
                    return null;
                } catch (Throwable io) {
                    return null;
                }
            }

            // Create the missing parent directory.
            try {
                // mkdirs creates every missing directory level; if it fails the file cannot be
                // made and null is returned.
                if (!parentFile.mkdirs()) {
                    return null;
                }
                // If the file doesn't exist, create it.
                if (outFile.exists()) {
                    return outFile;
                }
                if (outFile.createNewFile()) {
                    return outFile;
                }
            } catch (Throwable e) {
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Check access permission.
     *
     * @return true if granted
     */
    public final boolean hasWritePermission() {
        Context context = getContext();
        if (context != null) {
            // A result of 0 is taken as permission granted; with no Context, permission counts as
            // denied.
            return androidx.core.content.PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        }
        return false;
    }

    /**
     * Check storage availability.
     *
     * @return true if permission is granted and storage is mounted
     */
    public final boolean isStorageMounted() {
        if (!hasWritePermission()) {
            return false;
        }
        String extState = Environment.getExternalStorageState();
        // Only the fully mounted, read-write state counts; read-only media is rejected.
        return "mounted".equals(extState);
    }
}
