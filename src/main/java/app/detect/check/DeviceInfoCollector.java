/*
 * Gathers memory and storage figures from Android system services and returns them as readable
 * text in a SystemInfo. collectDeviceInfo calls four independent getters, and each one catches its
 * own failures and returns "" so that one failed figure leaves the others intact. Total storage is
 * found by reaching hidden StorageManager and volume methods through reflection, summing
 * per-volume sizes and formatting them with formatSize. The memory and free-space getters use the
 * platform Formatter instead. getStorageTotalBytes returns -1 on failure, which the storage getter
 * treats as a signal to fall back to the volume path's size.
 */
package app.detect.check;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.format.Formatter;

import device.info.DebugConfig;
import app.detect.model.SystemInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfoCollector {
    /**
     * Indexed by how many times formatSize divided the value; the index stops at 4, so TB is the
     * largest unit produced.
     */
    public static String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * The getters run in a fixed order but do not depend on each other, and any one can yield ""
     * without affecting the rest.
     */
    public static SystemInfo collectDeviceInfo(Context context) {
        SystemInfo desc = new SystemInfo();
        desc.availableMemory = getAvailableMemoryText(context);
        desc.totalMemory = getTotalMemoryText(context);
        desc.totalStorage = getTotalStorageText(context);
        desc.freeExternalStorage = getFreeExternalStorageText(context);
        return desc;
    }

    /**
     * Divides while the value is strictly greater than div. For example, 5,000,000,000 with div
     * 1000 goes to 5,000,000, then 5,000, then 5 and stops at index 3, giving "5.00 GB " with a
     * trailing space. A value of exactly 1000 stays "1000.00 B". Values beyond TB stay in TB with
     * a large number.
     */
    public static String formatSize(float folderSize, float div) {
        int index = 0;
        while (folderSize > div && index < 4) {
            folderSize /= div;
            index++;
        }
        return String.format(Locale.getDefault(), "%.2f %s ", Float.valueOf(folderSize), UNITS[index]);
    }

    public static String getTotalMemoryText(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(outInfo);
            // totalMem only exists from API 16, so older releases report a formatted zero rather
            // than "".
            long totalMem = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? outInfo.totalMem : 0L;
            return Formatter.formatFileSize(context, totalMem);
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public static String getAvailableMemoryText(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            // A null manager skips the query, so the fresh MemoryInfo keeps availMem at 0 and the
            // result is a formatted zero rather than "".
            if (manager != null) {
                manager.getMemoryInfo(outInfo);
            }
            return Formatter.formatFileSize(context, outInfo.availMem);
        } catch (Exception ex) {
            if (DebugConfig.isDebug()) {
                ex.printStackTrace();
            }
            return "";
        }
    }

    public static String getTotalStorageText(Context context) {
        try {
            StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // The divisor is 1000 from API 26 onward and 1024 before, so the same byte count can
            // format differently by release.
            float div = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 1000.0f : 1024.0f;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below API 23, the hidden getVolumeList is called by reflection and every
                // returned volume's total space is added, with no check of its mount state.
                StorageVolume[] vols = (StorageVolume[]) StorageManager.class.getDeclaredMethod("getVolumeList", new Class[0]).invoke(manager, new Object[0]);
                long size = 0;
                if (vols != null) {
                    Method getPath = null;
                    for (StorageVolume vol : vols) {
                        if (getPath == null) {
                            // The getPathFile lookup is taken from the first volume's class and
                            // reused for every later volume.
                            getPath = vol.getClass().getDeclaredMethod("getPathFile", new Class[0]);
                        }
                        File file = (File) getPath.invoke(vol, new Object[0]);
                        size += file.getTotalSpace();
                    }
                }
                return formatSize(size, div);
            } else {
                long size2 = 0;
                // From API 23 onward, the hidden getVolumes list is walked and each entry's public
                // int field "type" is read reflectively. A null list throws, and the outer catch
                // turns that into "".
                List<Object> vols2 = (List) StorageManager.class.getDeclaredMethod("getVolumes").invoke(manager);
                for (Object vol2 : vols2) {
                    int type = vol2.getClass().getField("type").getInt(vol2);
                    // Entries whose type is neither 0 nor 1 add nothing to the total.
                    if (type != 1) {
                        if (type == 0 && ((Boolean) vol2.getClass().getDeclaredMethod("isMountedReadable").invoke(vol2)).booleanValue()) {
                            File file2 = (File) vol2.getClass().getDeclaredMethod("getPath").invoke(vol2);
                            size2 += file2.getTotalSpace();
                        }
                    } else {
                        // For type 1, it tries the StorageStatsManager total first, and on API 25
                        // the primary storage size. A result of 0 or less falls back to the path's
                        // total space.
                        String uuid = "";
                        long storeSize = 0;
                        // On API 26+, the volume's filesystem UUID is passed on; a null UUID is
                        // mapped to the default UUID inside getStorageTotalBytes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            uuid = (String) vol2.getClass().getDeclaredMethod("getFsUuid").invoke(vol2);
                            storeSize = getStorageTotalBytes(context, uuid);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                            storeSize = ((Long) StorageManager.class.getMethod("getPrimaryStorageSize").invoke(manager)).longValue();
                        }
                        // A type-1 volume that is not mounted readable adds nothing, even when its
                        // size was already obtained. On API 23 and 24, storeSize is still 0 here,
                        // so the path's space is used.
                        if (((Boolean) vol2.getClass().getDeclaredMethod("isMountedReadable").invoke(vol2)).booleanValue()) {
                            File file3 = (File) vol2.getClass().getDeclaredMethod("getPath").invoke(vol2);
                            // If getStorageTotalBytes fails it returns -1, which also falls back
                            // to the path's total space.
                            if (storeSize <= 0) {
                                storeSize = file3.getTotalSpace();
                            }
                            size2 += storeSize;
                        }
                    }
                }
                // For example, a size2 of 64,000,000,000 on API 26+ formats as "64.00 GB ".
                return formatSize(size2, div);
            }
        } catch (Exception ex) {
            if (DebugConfig.isDebug()) {
                ex.printStackTrace();
            }
            return "";
        }
    }

    @SuppressLint("NewApi")
    public static long getStorageTotalBytes(Context context, String fsUuid) {
        try {
            UUID id = fsUuid == null ? StorageManager.UUID_DEFAULT : UUID.fromString(fsUuid);
            StorageStatsManager stats = context.getSystemService(StorageStatsManager.class);
            return stats.getTotalBytes(id);
        } catch (NoSuchFieldError e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
            return -1L;
        } catch (NoClassDefFoundError e2) {
            if (DebugConfig.isDebug()) {
                e2.printStackTrace();
            }
            return -1L;
        } catch (NullPointerException e3) {
            if (DebugConfig.isDebug()) {
                e3.printStackTrace();
            }
            return -1L;
        } catch (IOException e4) {
            if (DebugConfig.isDebug()) {
                e4.printStackTrace();
            }
            return -1L;
        }
    }

    public static String getFreeExternalStorageText(Context context) {
        try {
            // 0 is PackageManager.PERMISSION_GRANTED; without the write permission, the method
            // skips the lookup and returns "".
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                File file = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(file.getPath());
                // The block size and count are widened to long before multiplying, so 4096-byte
                // blocks times 1,000,000 available blocks gives 4,096,000,000 bytes without int
                // overflow.
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                return Formatter.formatFileSize(context, availableBlocks * blockSize);
            }
        } catch (Exception ex) {
            if (DebugConfig.isDebug()) {
                ex.printStackTrace();
            }
        }
        return "";
    }
}
