/*
 * File helpers built on java.io and Android storage APIs: reading streams and text, writing files
 * with parent-directory creation, recursive deletion, zip extraction reported through a callback,
 * and choosing a cache root. getAutoCacheDir picks the root by trying the external cache
 * directory, then a folder under the path from getSdcardPath, then internal cache. getDadaSubDir
 * and getDadaDirPath build on that root using the context held by AppContextHolder, so that holder
 * must be set before they run. When external storage is not mounted, getSdcardPath falls back to
 * mount points parsed from /etc/vold.fstab. Apart from readBytes and writeBytes, the readers and
 * writers report failure by returning false, null, "" or "0" instead of throwing.
 */
package app.util3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pelbeza.commons.tools.DevUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lib.permission.PermissionManager;

/**
 * 文件工具类
 */
public class FileUtil {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Copies the stream to its end in 4096-byte chunks and returns every byte read; an empty
     * stream gives an empty array, and the stream is left open for the caller to close.
     */
    public static byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = input.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    /**
     * 清除缓存文件
     */
    public static void clearDadaCache() {
        // Only direct children are removed; a subdirectory that still holds files stays, because
        // File.delete does not remove a non-empty directory. Building the path also creates the
        // directory through getDadaSubDir.
        File f = new File(getDadaDirPath());
        if (f.exists()) {
            File[] fs = f.listFiles();
            // listFiles returns null when the path is not a directory or listing fails.
            if (fs == null) {
                return;
            }
            for (File file : fs) {
                if (file != null) {
                    file.delete();
                }
            }
        }
    }

    public static boolean ensureDir(File dir) {
        // True when dir already is a directory or mkdirs created it; null, or an existing plain
        // file at that path, gives false.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * Returns true only when the path ends up as a regular file. An existing directory gives
     * false, and so does a bare relative name such as "a.txt", whose parent is null and so fails
     * ensureDir.
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        // Parents come first because createNewFile throws IOException when the parent directory is
        // missing.
        if (!ensureDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件，或目录及其下所有文件
     *
     * @param file 需要操作的文件/文件夹
     */
    public static void deleteRecursively(File file) {
        // Children are deleted depth first so the directory is already empty when it is deleted at
        // the end.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File value : files) {
                        deleteRecursively(value);
                    }
                }
            }
            // Runs after both branches; for a directory it removes the now-empty folder itself.
            file.delete();
        }
    }

    /**
     * Reads with the platform charset and joins lines with no separator, so a file holding "a" and
     * "b" on two lines returns "ab"; any failure returns "".
     */
    public static String readFileContent(String str) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(str)));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static Uri getFileUri(Context mContext, File file) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(mContext, "com.mobile.dada.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static String getDadaDirPath() {
        return getDadaSubDir("/dada").getAbsolutePath();
    }

    /**
     * 获取合适的cache路径。 sdcard存在， 用 sdcard, 否则用app的cache目录
     */
    public static File getAutoCacheDir(Context context) {
        File cacheDir = null;
        // getExternalCacheDir can still return null while storage reports mounted, in which case
        // the next fallback runs.
        if (isExternalStorageMounted()) {
            cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                DevUtil.d("FileUtil", "getAutoCacheDir.context.getExternalCacheDir[%s]", cacheDir + "");
                return cacheDir;
            }
        }
        // getSdcardPath can return null; the concatenation then only shows "null/Download/" in the
        // log, and the isEmpty check sends control to the internal cache.
        String sdcardPath = FileUtil.getSdcardPath();
        String rootDir = sdcardPath + "/Download/";
        DevUtil.d("FileUtil", "getAutoCacheDir.rootDir[%s]", rootDir);
        if (!TextUtils.isEmpty(sdcardPath)) {
            // For an sdcard path /storage/emulated/0 and package p this gives
            // /storage/emulated/0/Download/p/cache.
            cacheDir = new File(rootDir, context.getPackageName() + "/cache/");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            DevUtil.d("fileutil", String.format("cacheDir2[%s]", cacheDir.getAbsoluteFile() + ""));
            return cacheDir.getAbsoluteFile();
        }

        cacheDir = context.getCacheDir();
        DevUtil.d("fileutil", String.format("cacheDir3[%s]", cacheDir + ""));
        return cacheDir;
    }

    public static File getDadaSubDir(String dirFile) {
        // A leading slash as in "/dada" still yields a child of the cache root, because
        // File(parent, child) resolves the child against the parent.
        File file = new File(getAutoCacheDir(AppContextHolder.getContext()), dirFile);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static ArrayList<String> getExternalMountPoints() {
        // A missing or unreadable file gives "", which splits to one empty token, so the list
        // comes back empty.
        String mount = readFileContent("/etc/vold.fstab");
        String[] mountsSplit = mount.split(" ");
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < mountsSplit.length; i++) {
            // For a line like "dev_mount sdcard /mnt/sdcard auto", the token two places after
            // dev_mount is "/mnt/sdcard", kept only when that path exists.
            if (mountsSplit[i].contains("dev_mount")) {
                if (new File(mountsSplit[i + 2]).exists()) {
                    out.add(mountsSplit[i + 2]);
                }
            }
        }
        return out;
    }


    @SuppressLint("SimpleDateFormat")
    public static String getSdcardPath() {
        String sdcardPath = null;
        try {
            // Exceptions from the Environment calls are swallowed so the mount-point fallback
            // still runs.
            if (isExternalStorageMounted()) {
                sdcardPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                DevUtil.d("FileUtil", String.format("sdcardPath1[%s]", sdcardPath));
                return sdcardPath;
            }
        } catch (Exception e) {
        }

        ArrayList<String> list = getExternalMountPoints();
        for (int i = 0; i < list.size(); i++) {
            File sdRoot = new File(list.get(i));
            // The first writable mount point that passes the probe wins. One that fails the probe
            // resets the result to null and the next is tried.
            if (sdRoot.isDirectory() && sdRoot.canWrite()) {
                sdcardPath = sdRoot.getAbsolutePath();

                //再次确认一下是否可写，不可写则不采用
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
                Date currentTimestamp = new Date();
                String timestamp = simpleDateFormat.format(currentTimestamp);

                File testWriting = new File(sdcardPath, "test_" + timestamp);
                if (testWriting.mkdirs()) {
                    testWriting.delete();
                    break;
                } else {
                    sdcardPath = null;
                }
            }
        }
        // Null here means no mount point was listed or none passed the probe.
        DevUtil.d("FileUtil", String.format("sdcardPath2[%s]", sdcardPath));
        return sdcardPath;
    }

    public static File toFileOrNull(String fileOrDirPath) {
        // Null or whitespace-only paths give null, which readTextFile and writeText treat as a
        // failure.
        return isBlank(fileOrDirPath) ? null : new File(fileOrDirPath);
    }

    /**
     * The byte count comes from available(), is divided by 1024 and formatted by
     * DecimalFormat("#"), which rounds half-even to a whole number. For example, 1536 bytes is 1.5
     * and gives "2", 2560 bytes is 2.5 and also gives "2", and 500 bytes gives "0". A missing file
     * or any exception gives "0".
     */
    public static String getFileSizeKb(File file) {
        String val;
        FileInputStream fis = null;
        try {
            long value = 0L;
            if (file.exists()) {
                fis = new FileInputStream(file);
                value = fis.available();
            }
            DecimalFormat df = new DecimalFormat("#");
            if (value != 0L) {
                return df.format(value / 1024.0);
            }
            return "0";
        } catch (Exception e) {
            val = "0";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return val;
    }

    public static String getDadaKnightDir(Context mContext) {
        // With the storage permission the folder sits under the sdcard Download directory, e.g.
        // /storage/emulated/0/Download//dadaKnight/, where File normalizes the doubled separator;
        // without it the app's internal files directory is used and nothing is created.
        if (PermissionManager.getInstance().check(Manifest.permission.READ_EXTERNAL_STORAGE).isGranted()) {
            String dadaKnightDir = getSdcardPath() + "/Download/" + File.separator + "dadaKnight" + File.separator;
            File file = new File(dadaKnightDir);
            if (!file.exists()) {
                // 如果新路径创建失败,则选用旧的路径
                boolean isCreate = file.mkdirs();
                // If mkdirs fails, the app's external files directory is used instead. If that is
                // null too, the new path is returned even though it was not created.
                if (!isCreate) {
                    File oldFile = mContext.getExternalFilesDir(null);
                    if (oldFile != null) {
                        String oldPath = oldFile.getAbsolutePath() + File.separator + "dadaKnight" + File.separator;
                        FileUtil.ensureDir(new File(oldPath));
                        return oldPath;
                    }
                }
            }
            return dadaKnightDir;
        } else {
            String dadaKnightDir = mContext.getFilesDir().getAbsolutePath() + File.separator + "dadaKnight" + File.separator;
            return dadaKnightDir;
        }
    }

    public static boolean isSdcardAvailable() {
        // Each call may scan mount points and create and delete a probe directory, so it is not a
        // cheap check.
        return !TextUtils.isEmpty(getSdcardPath());
    }

    public static boolean fileExists(File f) {
        return f != null && f.exists();
    }

    public static boolean isExternalStorageMounted() {
        try {
            // Any exception from the storage state query counts as not mounted.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Uses Character.isWhitespace, so null, "" and " \t" are blank, but a non-breaking space is
     * not whitespace and makes the text non-blank.
     */
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the file is missing or reading fails, but "" for an existing empty file.
     * An unknown encoding name throws UnsupportedEncodingException, which is an IOException and so
     * also gives null. Lines are joined without separators.
     */
    public static String readTextFile(File srcFile, String encodeType) {
        BufferedReader bufReader = null;
        StringBuilder sb = null;
        String str = null;
        if (fileExists(srcFile)) {
            try {
                sb = new StringBuilder();
                if (isBlank(encodeType)) {
                    bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(srcFile)));
                } else {
                    bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(srcFile), encodeType));
                }
                String line = bufReader.readLine();
                if (line != null) {
                    sb.append(line);
                    while (true) {
                        line = bufReader.readLine();
                        if (line == null)
                            break;
                        sb.append(line);
                    }
                }
                str = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtil.close(bufReader);
            }
        }
        return str;
    }

    public static String readTextFileByPath(String filePath) {
        return readTextFile(toFileOrNull(filePath), null);
    }

    public static String readAssetText(String filePath) {
        BufferedReader bufReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            // Opens the named asset through the context in AppContextHolder; on failure the method
            // returns whatever lines were read so far, or "" if opening failed.
            bufReader = new BufferedReader(new InputStreamReader(AppContextHolder.getContext().getAssets().open(filePath)));
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Replaces any existing content. Parent directories are not created, so a missing parent
     * reaches the caller as an IOException.
     */
    public static void writeBytes(File targetFile, byte[] content) throws IOException {
        FileOutputStream fos = null;
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            fos = new FileOutputStream(targetFile);
            fos.write(content);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Extracts every entry of the archive under unzipDir and collects each written file's path in
     * entry order, with its declared size from ZipEntry.getSize (-1 when unknown) stored per path.
     * The list is returned in every case, so after a failure it holds the files written before it.
     */
    public static List<String> unzip(String zipPath, String unzipDir, UnzipCallback callback) {
        List<String> unzipFileList = new ArrayList<>();
        Map<String, Object> unzipFileMap = new HashMap<>();
        FileOutputStream fout;
        BufferedOutputStream bout;
        FileInputStream fin;
        ZipInputStream zin;
        ZipEntry ze;
        byte[] buffer = new byte[4096];
        try {
            // The trailing slash lets entry names be appended directly: "out" plus "a/b.txt"
            // becomes "out/a/b.txt".
            if (!unzipDir.endsWith("/")) {
                unzipDir = unzipDir + "/";
            }
            File zipDir = new File(unzipDir);
            if (!zipDir.exists()) {
                //新建目录
                zipDir.mkdirs();
            }
            fin = new FileInputStream(zipPath);
            zin = new ZipInputStream(new BufferedInputStream(fin, 4096));
            try {
                while ((ze = zin.getNextEntry()) != null) {
                    String path = unzipDir + ze.getName();
                    // Entries whose names contain "../" are logged and passed over, so they are
                    // neither written nor listed.
                    if (ze.getName().contains("../")){
                        DevUtil.d("unzip","解压缩路径存在问题");
                        continue;
                    }
                    File unzipFile = new File(path);
                    if (ze.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                    } else {
                        File unZipParentFile = unzipFile.getParentFile();
                        unzipFileList.add(path);
                        unzipFileMap.put(path, ze.getSize());
                        // Parents are created here because an archive may list a file without a
                        // separate entry for its directory.
                        if (null != unZipParentFile && !unZipParentFile.isDirectory()) {
                            unZipParentFile.mkdirs();
                        }
                        fout = new FileOutputStream(unzipFile);
                        bout = new BufferedOutputStream(fout, 4096);
                        try {
                            int readLength;
                            while ((readLength = zin.read(buffer, 0, 4096)) != -1) {
                                bout.write(buffer, 0, readLength);
                                bout.flush();
                            }
                        } catch (Exception e) {
                            // The entry that failed is dropped from both results before the
                            // exception is rethrown to the outer catch, which reports it through
                            // onError.
                            unzipFileList.remove(path);
                            unzipFileMap.remove(path);
                            throw e;
                        } finally {
                            bout.close();
                            fout.close();
                        }
                        zin.closeEntry();
                    }
                }
                // Reached only after every entry was read and written without an exception.
                callback.onUnzipped(unzipFileMap, unzipFileList, unzipDir);
            } finally {
                zin.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
        return unzipFileList;
    }

    /**
     * unzip calls onUnzipped with the path-to-size map, the path list and the directory with its
     * trailing slash after a full extraction, and onError with the exception when extraction
     * fails.
     */
    public interface UnzipCallback {

        void onUnzipped(Map<String, Object> files, List<String> fileList, String unzipToPath);

        void onError(Exception e);
    }

    public static boolean writeText(File targetFile, String content, boolean append) {
        // Null arguments fail fast; ensureFile then creates the file and its parents.
        if (targetFile == null || content == null) {
            return false;
        }
        if (!ensureFile(targetFile)) {
            return false;
        }
        BufferedWriter buf = null;
        try {
            // With append set, text goes after existing content; otherwise the file is truncated.
            // FileWriter uses the platform charset.
            buf = new BufferedWriter(new FileWriter(targetFile, append));
            buf.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(buf);
        }
        return false;
    }

    public static boolean writeTextByPath(String fileOrDirPath, String content, boolean append) {
        // A null or blank path becomes a null file, which makes writeText return false.
        return writeText(toFileOrNull(fileOrDirPath), content, append);
    }
}
