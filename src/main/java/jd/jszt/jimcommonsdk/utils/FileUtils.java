/*
 * Builds the app's storage paths and lists files in its download folder. initBaseDir must run
 * first: it reads a base folder name from manifest meta-data, falling back to "jim", and records
 * the internal and external app file roots. The public getters then join a root, that folder name
 * and a fixed subfolder, each ending in a separator. getDownLoadFiles creates the download folder
 * if needed, sorts its entries with ComparatorValues and turns each regular file into a FileEntity
 * carrying a readable size.
 */
package jd.jszt.jimcommonsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public final class FileUtils {

    /**
     * Application meta-data key whose string value, if present, replaces the default base folder
     * name.
     */
    private static final String KEY_MY_FILES_DIR_NAME = "base_cache_dir";
    private static final String DEFAULT_MY_FILES_DIR_NAME = "jim";

    /**
     * Both roots are set only by initBaseDir; the external root equals the internal one when the
     * device gives no external files directory.
     */
    private static String sInternalAppFilesPath;    // 应用私有文件目录
    private static String sExternalAppFilesPath;    // 外部可见目录

    private static String sMyFilesDir = DEFAULT_MY_FILES_DIR_NAME;                   // 当前project配置的文件夹名称

    private static final String DIR_AUDIO = "audio";
    private static final String DIR_IMAGE = "image";
    private static final String DIR_VIDEO = "video";
    private static final String DIR_THUMBNAIL = "thumbnail";
    private static final String DIR_DOWNLOAD = "download";
    private static final String DIR_EMOJI = "emoji";

    private FileUtils() {

    }

    /**
     * Guards every path getter, since each one joins sMyFilesDir into the returned path.
     */
    private static void checkMyFilesDirName() {
        if (sMyFilesDir == null) {
            throw new IllegalStateException("FileUtils 未初始化");
        }
    }

    /**
     * Uses 1024-based units and DecimalFormat "#.##", which keeps at most two decimals and drops
     * trailing zeros; 512 gives "512 B", 1536 gives "1.5 K" and 3145728 gives "3 M", and anything
     * larger still shows in M.
     */
    private static String formatSizeShow(long sizeLong) {
        double sizeKB = sizeLong / 1024.00;
        if (sizeKB < 1.0) {
            return String.valueOf(sizeLong) + " B";
        }
        String fileSizeString;
        DecimalFormat df = new DecimalFormat("#.##");
        double sizeMB = sizeKB / 1024.00;
        if (sizeMB < 1.0) {
            fileSizeString = df.format(sizeKB) + " K";
        } else {
            fileSizeString = df.format(sizeMB) + " M";
        }
        return fileSizeString;
    }

    public static String getAudioDir() {
        return getExternalFilesDir() + DIR_AUDIO + File.separator;
    }

    /**
     * Returns null when the folder has no entries or cannot be listed, but an empty list when it
     * holds only subdirectories, so callers must handle both cases.
     */
    public static ArrayList<FileEntity> getDownLoadFiles() {
        // 获取手机文件
        File[] files = getFileCacheDir().listFiles();

        // 处理文件数据
        if ((files != null) && (files.length > 0)) {
            ArrayList<FileEntity> fileEntities = new ArrayList<>();

            ComparatorValues comparator = new ComparatorValues();
            // Arrays.asList is backed by the array, so this sorts files itself, newest first,
            // before the loop walks it.
            Collections.sort(Arrays.asList(files), comparator);
            if (files.length > 0) {
                for (File file : files) {
                    if (FileUtils.isFileExist(file.getAbsolutePath()) && !file.isDirectory()) {
                        FileEntity entity = new FileEntity();
                        entity.fileName = file.getName();
                        entity.filePath = file.getAbsolutePath();
                        // Sizes come from getFileSize, so a file that cannot be opened shows as 0
                        // and "0 B".
                        entity.fileSize = getFileSize(file.getAbsolutePath());
                        entity.fileSizeFormat = formatSizeShow(getFileSize(file.getAbsolutePath()));
                        entity.extension = FileType.getExtension(file.getName());
                        fileEntities.add(entity);
                    }
                }
            }
            return fileEntities;
        }
        return null;
    }

    public static String getDownloadDir() {
        return getExternalFilesDir() + DIR_DOWNLOAD + File.separator;
    }

    public static String getEmojiDir() {
        return getInternalFilesDir() + DIR_EMOJI + File.separator;
    }

    public static String getExternalFilesDir() {
        checkMyFilesDirName();
        return sExternalAppFilesPath + File.separator
                + sMyFilesDir + File.separator;
    }

    /**
     * Creates the download folder on demand so listFiles has a directory to read; the result of
     * mkdirs is not checked.
     */
    private static File getFileCacheDir() {
        File file = new File(getDownloadDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /*
     * 获取文件大小
     */
    private static long getFileSize(String filePath) {
        // Gives 0 for an empty path, a missing file or any open or read error, which are printed
        // and not rethrown.
        long size = 0;
        if (TextUtils.isEmpty(filePath)) {
            return size;
        }
        File mFile = new File(filePath);
        if (mFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(mFile);
                // The size is the byte count available() reports on a freshly opened stream, and
                // the stream is closed in the finally block.
                size = fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return size;
    }

    public static String getImageDir() {
        return getExternalFilesDir() + DIR_IMAGE + File.separator;
    }

    private static String getInternalFilesDir() {
        checkMyFilesDirName();
        return sInternalAppFilesPath + File.separator
                + sMyFilesDir + File.separator;
    }

    /**
     * 尝试获取AndroidManifest.xml配置的应用缓存目录名 Return null if not set or not good
     * 正常：返回值不为null
     * 异常：PackageManager.NameNotFoundException
     * <p>
     * RuntimeException Bundle not found at ApplicationInfo错误处理
     */
    private static String getPreferredMyFilesDirName(Context context) {
        // A missing metaData bundle makes getString throw a NullPointerException, which the
        // RuntimeException branch turns into null; a missing key also yields null.
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(KEY_MY_FILES_DIR_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Nests scope under the internal emoji folder, so "a" gives <internal root>/<base>/emoji/a/.
     */
    public static String getScopedEmojiDir(String scope) {
        return getEmojiDir() + scope + File.separator;
    }

    public static String getThumbnailDir() {
        return getExternalFilesDir() + DIR_THUMBNAIL + File.separator;
    }

    public static String getVideoDir() {
        return getExternalFilesDir() + DIR_VIDEO + File.separator;
    }

    /**
     * 初始化基础目录
     *
     * @param context
     */
    public static void initBaseDir(Context context) {
        String myFilesDir = getPreferredMyFilesDirName(context);
        // A null result keeps the same "jim" name that sMyFilesDir starts with.
        sMyFilesDir = myFilesDir != null ? myFilesDir : "jim";
        sInternalAppFilesPath = context.getFilesDir().getAbsolutePath();
        File externalFilesDir = null;
        // getExternalFilesDir can return null when shared storage is unavailable; that case and
        // any exception both fall back to the internal root below.
        try {
            externalFilesDir = context.getExternalFilesDir(null);
        } catch (Exception e) {
        }
        if (externalFilesDir == null) {
            sExternalAppFilesPath = sInternalAppFilesPath;
        } else {
            sExternalAppFilesPath = externalFilesDir.getAbsolutePath();
        }
    }

    /*
     * 判断文件是否存在
     */
    private static boolean isFileExist(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File mFile = new File(fileName);
        return mFile.exists();
    }

    /**
     * 自定义文件排序
     */
    public static final class ComparatorValues implements Comparator<File> {
        /**
         * Null or missing files sort ahead of existing ones; between two existing files, one
         * modified at 2000 and one at 1000 gives -1, so the newer comes first.
         */
        @Override
        public int compare(File f1, File f2) {
            // 不存在的文件排在前面，其余按修改时间从新到旧
            if (!(null != f1 && isFileExist(f1.getAbsolutePath()))) {
                return -1;
            } else if (!(null != f2 && isFileExist(f2.getAbsolutePath()))) {
                return 1;
            } else if (!isFileExist(f1.getAbsolutePath()) && !isFileExist(f2.getAbsolutePath())) {
                return 0;
            } else {
                long last1 = f1.lastModified();
                long last2 = f2.lastModified();
                if (last1 > last2) {
                    return -1;
                } else if (last1 < last2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

}
