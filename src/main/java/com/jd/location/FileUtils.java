/*
 * Manages an on-disk cache for location, sensor, log and labelling data. Path helpers build daily
 * file names from a base directory and an optional package subfolder. Writers append text or
 * serialized objects to those files, and readers load them back. Housekeeping methods copy, zip or
 * purge files by the date in their names. All state is static: baseDir and packageName are set by
 * initBasePath, either directly or through initCache on an IO thread, and every path helper reads
 * them, so initialisation should come before writing. Request queues use a header-less object
 * stream pair, so one file can be appended across sessions and still read back as one sequence.
 */
package com.jd.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.jd.location.UploadManager.LocReq;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File cache of jdlocation.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Upper bound on entries taken from one directory in zipFiles. Children are sorted first, so
     * the 500 oldest by modification time are the ones kept.
     */
    public static final int MAX_FILE_COUNT = 500 ;

    /**
     * Root of every cache path. It starts as the external storage root and is replaced by
     * initBasePath when that gets a non-empty path. getCacheDir appends the jdloc folder to it.
     */
    private static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Optional subfolder under the cache dir. While it is empty, getPkgCacheDir returns the cache
     * dir itself.
     */
    private static String packageName = "";

    //true label file name
    public static String currentFile = "";
    /**
     * File name, not full path, last chosen by writeToSDGpsFile. Like currentFile it changes on
     * the hour.
     */
    public static String currentGpsFile = "";
    /**
     * Shared pattern used only by getLastModDate. The dashes keep the formatted time usable inside
     * a file name.
     */
    private static DateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd-HH-mm-ss");

    /**
     * Copies each of today's location_ files in the cache dir to a sibling whose name has "1"
     * appended; for example location_<today>_all.txt becomes location_<today>_all.txt1. Existing
     * copies are overwritten.
     */
    public static void copyFileData() throws Exception {
        /** Get System Time*/
        long systemTime = System.currentTimeMillis();
        String systemTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(systemTime));
        // The first ten characters of the formatted time are the yyyy-MM-dd date, the same form
        // that the cache file names carry.
        String sysDate = systemTimeStr.substring(0, 10);

        File file = new File(FileUtils.getCacheDir());
        File[] files = file.listFiles();
        if (files == null) return;
        for(File file2 : files){
            String filename = file2.getName();
            // "location_" is nine characters, so substring(9, 19) is the date part, and the length
            // check guarantees that slice exists. Files from other days or not ending in .txt are
            // skipped. The copies end in "1" rather than ".txt", so they are never copied again.
            if(!filename.startsWith("location_") || filename.length() <= 20 || !filename.endsWith(".txt") || !sysDate.equals(filename.substring(9, 19)))
                continue;
            String newFile = filename + "1";
            File newFile2 = new File(FileUtils.getCacheDir()+ "/" + newFile);
            FileUtils.copyFileUsingStream(file2,newFile2);
        }
    }
    /**
     * Streams source into dest in 1 KB chunks; dest is created or truncated. Both streams are
     * closed in finally even when a read or write throws, and the exception still reaches the
     * caller.
     */
    public static void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (is != null) is.close();
            if (os != null) os.close();
        }
    }
    /**
     * delete file
     */
    public static boolean delFile(String localfilepath) {
        // Deletes the path only when it is an existing, readable regular file. Directories,
        // missing paths and unreadable files return false unchanged, while true is returned after
        // the delete call for such a file.
        File file = new File(localfilepath);
        if (file.exists() && file.isFile()) {
            if (file.canRead()) {
                file.delete();
                return true;
            }
        }
        return false;
    }
    /**
     * Removes every regular file directly inside the cache dir, whatever its name or date.
     * Subdirectories and the files under them are left alone.
     */
    public static void deleteAllData() throws  Exception {
        long systemTime = System.currentTimeMillis();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String systemTimeStr = simpleDateFormat.format(new Date(systemTime));
        /** Get File */
        File cacheFile = new File(FileUtils.getCacheDir());
        File[] files = cacheFile.listFiles();
        // listFiles yields null when the directory is missing or cannot be listed; the method then
        // returns without doing anything.
        if (files == null) return;

        for (File file : files) {
            if (file.exists() && file.isFile()){
                    file.delete();
            }
        }
    }
    /**
     * Recursively empties filePath: every file below it is deleted, and each subdirectory is
     * deleted once it has no entries left. With deleteThisPath false the top path itself survives,
     * so ("dir", false) empties dir but keeps it. Returns false for an empty path or when a step
     * throws, otherwise true.
     */
    public static boolean deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        // Children are always removed with deleteThisPath true; only the top-level
                        // call can keep its own path.
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        // A directory is removed only if the recursion emptied it. Anything inside
                        // that could not be deleted keeps its parent in place.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Purges dated cache files two or more days old, using the date in each name rather than the
     * file timestamp. It matches four families: TrueLabelData_, location_, event_ and log_error_.
     * Undated files such as locdata.txt or log.txt, GpsInfoData_ files and log_<date>_sensor files
     * are not matched. Only entries directly in getCacheDir are examined. A date slice that does
     * not parse throws ParseException out of the method and ends the scan.
     */
    public static void deleteWeekData() throws Exception {
        long systemTime = System.currentTimeMillis();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = new Date(systemTime);
        String systemTimeStr = simpleDateFormat.format(date1);
        /** Get File */
        File cacheFile = new File(FileUtils.getCacheDir());
        File[] files = cacheFile.listFiles();
        if (files == null) return;

        for (File file : files) {
            /** TrueLabel */
            String filename = file.getName();
            // "TrueLabelData_" is 14 characters, so characters 14 to 24 are the yyyy-MM-dd date;
            // the length test guarantees that slice exists.
            if(filename.startsWith("TrueLabelData_") && filename.length() > 24){
                // Appending midnight lets the same formatter parse the date, so age is measured
                // from the start of the file's day.
                String date = filename.substring(14,24) + " 00:00:00";
                Date date2 = simpleDateFormat.parse(date);
                long diff = date1.getTime() - date2.getTime();
                // Integer division truncates to whole days. At 10:00 two days after the file's
                // date, diff is 58 hours, so days is 2 and the file goes. At the same hour one day
                // after, 34 hours gives 1 and it is kept.
                long days = diff/ (1000 * 60 * 60 * 24);
                if(days >= 2){
                    if (file.exists() && file.isFile()){
                            file.delete();
                    }
                }
            } /** default cache files */
            // "location_" has nine characters, so the date slice is 9 to 19; the daily location_
            // writers produce these files.
            if(filename.startsWith("location_") && filename.length() > 20){
                String date = filename.substring(9,19) + " 00:00:00";
                Date date2 = simpleDateFormat.parse(date);
                long diff = date1.getTime() - date2.getTime();
                long days = diff/ (1000 * 60 * 60 * 24);
                if(days >= 2){
                    if (file.exists() && file.isFile()){
                            file.delete();
                    }
                }
            } /** Sensor cache file */
            // "event_" has six characters, so the date slice is 6 to 16; these are the files
            // writeSensorEvent produces.
            if(filename.startsWith("event_") && filename.length() > 18){
                String date = filename.substring(6,16) + " 00:00:00";
                Date date2 = simpleDateFormat.parse(date);
                long diff = date1.getTime() - date2.getTime();
                long days = diff/ (1000 * 60 * 60 * 24);
                if(days >= 2){
                    if (file.exists() && file.isFile()){
                            file.delete();
                    }
                }
            } /** Log cache file */
            // "log_error_" has ten characters, giving the slice 10 to 20; these are the daily
            // files of writeErrorLogInfo.
            if(filename.startsWith("log_error_") && filename.length() > 21){
                String date = filename.substring(10,20) + " 00:00:00";
                Date date2 = simpleDateFormat.parse(date);
                long diff = date1.getTime() - date2.getTime();
                long days = diff/ (1000 * 60 * 60 * 24);
                if(days >= 2){
                    if (file.exists() && file.isFile()){
                            file.delete();
                    }
                }
            }
        }
    }

    /**
     * Daily file location_<yyyy-MM-dd>_all.txt in the package dir. It is the fallback target when
     * a selector string matches no other name.
     */
    public static String getAllCacheFile() {
        return getPkgCacheDir() + "/location_" + getFileDateName() + "_all.txt";
    }

    /**
     * Fixed folder under baseDir from which every other cache path is derived.
     */
    public static String getCacheDir() {
        return baseDir + "/jdloc";
    }

    /**
     * Chooses the app's external cache dir when external storage is mounted or is not removable,
     * and the internal cache dir otherwise.
     */
    public static String getCachePath(Context context) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            path = context.getExternalCacheDir().getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        return path;
    }

    /**
     * The trailing slash lets callers append just a file name.
     */
    public static String getCrashCacheDir() {
        return getPkgCacheDir() + "/crash/";
    }


    /**
     * Makes sure the package dir exists, then returns the .DEVICES path inside it. The file itself
     * is not created here.
     */
    public static File getDevicesDir(Context mApp) {
        File fCache = new File(getPkgCacheDir());
        if (!fCache.exists()) {
            fCache.mkdirs();
        }
        return new File(getIdCacheFile());
    }

    /**
     * Returns today's date as yyyy-MM-dd by cutting the first ten characters from a full
     * timestamp. This stamp starts a fresh set of cache files each day, and deleteWeekData reads
     * it back.
     */
    public static String getFileDateName() {
        long systemTime = System.currentTimeMillis();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String systemTimeStr = simpleDateFormat.format(new Date(systemTime));
        systemTimeStr = systemTimeStr.substring(0, 10);
        return systemTimeStr;
    }

    /**
     * Returns 0 for a missing file, -1 if opening fails, and otherwise the byte count that
     * available() reports on a freshly opened stream.
     */
    public static int getFileLength(String filename) {
        File f = new File(filename);
        if (!f.exists()) {
            return 0;
        }
        int len = -1;
        FileInputStream is = null;
        try {
            is = new FileInputStream(f);
            len = is.available();
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception se) {
                if(JDEBUG.DEBUG){
                    se.printStackTrace();
                }
            }

        }
        return len;
    }

    /**
     * Sums the lengths of all regular files below file, recursing into subdirectories. If listing
     * throws, for example because file is not a directory, the exception is caught and the sum so
     * far is returned, which is 0 at the top level.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Formats a byte count in the largest unit that keeps the value at least 1, using factors of
     * 1024 and two decimals rounded half up. 1536 gives kiloByte 1.5 and "1.50KB". 500 is below
     * one kilobyte and returns "500.0Byte(s)", because the raw double is concatenated. From one
     * terabyte up the value stays in TB.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;

        if (kiloByte < 1) {
            return size + "Byte(s)";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString keeps the short decimal form, so
            // rounding works on 1.5 rather than on the double's binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * Like the other location_ getters, the name carries today's date plus a type suffix. Each day
     * therefore writes a fresh file, which deleteWeekData later removes.
     */
    public static String getIMUCacheFile() {
        return getPkgCacheDir() + "/location_" + getFileDateName() + "_imu.txt";
    }

    /**
     * Undated hidden file in the package dir, the same path getDevicesDir returns.
     */
    public static String getIdCacheFile() {
        return getPkgCacheDir() + "/" + ".DEVICES";
    }
    public static String getInsCacheFile() {
        return getPkgCacheDir() + "/location_" + getFileDateName() + "_ins.txt";
    }

    public static String getInsNewCacheFile() {
        return getPkgCacheDir() + "/location_" + getFileDateName() + "_ins_new.txt";
    }
    public static String getKalmanCacheFile() {
        return getPkgCacheDir() + "/location_" + getFileDateName() + "_kalman.txt";
    }
    /**
     * Formats the file's modification time. File.lastModified gives 0 for a missing file, so that
     * case yields the epoch start.
     */
    public static String getLastModDate(String filePath) {
        File file = new File(filePath);
        Date date = new Date(file.lastModified());
        return formatter.format(date);
    }

    /**
     * Undated file holding the serialized request queues used by the readCacheInfo and
     * writeCacheInfo overloads without a path. Its name matches no purge pattern.
     */
    public static String getLocCacheFile() {
        return getPkgCacheDir() + "/" + "locdata.txt";
    }

    public static String getLogCacheFile() {
        return getPkgCacheDir() + "/" + "log.txt";
    }

    public static String getLogErrorCacheFile() {
        return getPkgCacheDir() + "/log_error_" + getFileDateName() + ".txt";
    }

    /**
     * The name starts with log_ followed by the date, so deleteWeekData's log_error_ rule does not
     * match it.
     */
    public static String getLogSensorCacheFile() {
        return getPkgCacheDir() + "/log_" + getFileDateName() + "_sensor.txt";
    }

    public static String getOldCacheFile() {
        return getPkgCacheDir() + "/location_" + getFileDateName() + "_old.txt";
    }

    /**
     * Returns cacheDir/packageName, or cacheDir alone while no package name is set.
     */
    public static String getPkgCacheDir() {
        if (TextUtils.isEmpty(packageName)) {
            return getCacheDir();
        } else {
            return getCacheDir() + "/" + packageName;
        }
    }

    public static String getPredictCacheFile() {
        return getPkgCacheDir() + "/location_" + getFileDateName() + "_predict.txt";
    }
    /**
     * Free bytes on external storage: block size times available blocks, e.g. 4096 × 250000 =
     * 1,024,000,000. blockSize is held as a long, so the product is computed in long.
     */
    public static long getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }
    /**
     * get sdcard size
     */
    public static long getSDTotalSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Same product as getSDAvailableSize, but with the total block count.
        return blockSize * totalBlocks;
    }

    /**
     * One file per day and suffix, event_<date>_<subfix>.txt, written by writeSensorEvent.
     */
    public static String getSensorCacheFile(String subfix) {
        return getPkgCacheDir() + "/event_" + getFileDateName() + "_" + subfix + ".txt";
    }

    public static String getSystemCacheFile() {
        return getPkgCacheDir() + "/location_" + getFileDateName() + "_system.txt";
    }
    public static String getTecentCacheFile() {
        return getPkgCacheDir() + "/location_" + getFileDateName() + "_tencent.txt";
    }
    public static String getVersionCacheFile() {
        return getPkgCacheDir() + "/" + ".VER";
    }

    /**
     * Sets baseDir and packageName only from non-empty arguments, so empty strings keep the
     * current values. It then creates the cache, crash and package folders, and returns false only
     * if that creation threw.
     */
    public static boolean initBasePath(String path, String pkgName) {
        if (!TextUtils.isEmpty(path)) {
            baseDir = path;
        }
        if (!TextUtils.isEmpty(pkgName)) {
            packageName = pkgName;
        }
        if (!initCacheFolder(getCacheDir())) {
            return false;
        }
        return true;
    }

    /**
     * Runs on the IO pool so disk work stays off the calling thread. It points baseDir at the
     * app's cache path and leaves packageName as it is, because "" is passed. The caller is not
     * told when the task finishes, so writes issued straight after may still use the previous
     * baseDir.
     */
    public static void initCache(final Context ctx) {
        ThreadPoolManager.getInstance().executeIO(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ctx != null) {
                        FileUtils.initBasePath(FileUtils.getCachePath(ctx), "");
                        File file = new File(FileUtils.getPkgCacheDir());
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Creates the cache root, the crash folder and the package folder in that order when they are
     * missing. If any creation throws it returns false and skips the rest.
     */
    private static boolean initCacheFolder(String cacheDir) {
        String[] indexs = new String[]{getCacheDir(), getCrashCacheDir(), getPkgCacheDir()};
        for (String str : indexs) {
            try {
                File fC = new File(str);
                if (!fC.exists()) {
                    fC.mkdirs();
                }
            } catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }
        }
        return true;
    }


    /**
     * Loads the request queue from locdata.txt. Objects are read until the stream ends, and each
     * one is pushed to the front, so the order is reversed: A, B, C written come back as C, B, A.
     * A read error ends the loop and returns what was read. With delete true the file is removed
     * in finally, even in that case.
     */
    public static Deque<LocReq> readCacheInfo(boolean delete) {
        if (!(new File(getLocCacheFile())).exists()) {
            return new LinkedList<LocReq>();
        }

        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        Deque<LocReq> llist = new LinkedList<LocReq>();
        try {
            fileIn = new FileInputStream(getLocCacheFile());

            in = new JDObjectInputStream(fileIn);
            // The loop has no exit of its own; the EOFException after the last object is the
            // normal way out.
            while (true) {
                LocReq tmp = (LocReq) in.readObject();
                llist.addFirst(tmp);
            }
        } catch (java.io.FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }

        } catch (EOFException se) {
            // end of the cached objects
        } catch (Exception e) {

            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }

        } finally {
            try {
                if (fileIn != null) fileIn.close();
                if (in != null) in.close();
            } catch (IOException ec) {

                if(JDEBUG.DEBUG){
                    ec.printStackTrace();
                }
            } catch (Exception de) {

                if(JDEBUG.DEBUG){
                    de.printStackTrace();
                }
            }
            if (delete) {
                (new File(getLocCacheFile())).delete();
            }
        }
        return llist;
    }

    /**
     * Reads the whole file as UTF-8, one character at a time. Returns "" for a missing file and
     * null when reading fails, so callers can tell the two apart.
     */
    private static String readFile(String fileName) {
        File file = new File(fileName);
        if(!file.exists()) return "";

        StringBuffer strBuffer = new StringBuffer();
        try {
            FileInputStream fin = new FileInputStream(file);
            InputStreamReader input = new InputStreamReader(fin, "UTF-8");
            BufferedReader bufReader = new BufferedReader(input);
            int c = 0;
            while ((c = bufReader.read()) > -1) {
                strBuffer.append((char)c);
            }
            bufReader.close();
            return strBuffer.toString();
        } catch(Exception ex) {
            if(JDEBUG.DEBUG){
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses tab-separated rows from the daily file that fileStr selects. A row with fewer than
     * four fields, or a coordinate that is not a number, throws inside the loop. The read then
     * stops, and the rows parsed so far are returned.
     */
    public static List<JDLocation> readJDLocationCacheInfo(String fileStr) {
        String file;
        // fileStr must not be null. Any value other than "system" or "predict" falls back to the
        // all file.
        if(fileStr.equals("system")){
            file = getSystemCacheFile();
        }else if(fileStr.equals("predict")){
            file = getPredictCacheFile();
        }else{
            file = getAllCacheFile();
        }
        if (!(new File(file)).exists()) {
            return new ArrayList<JDLocation>();
        }

        FileReader fileReader = null;
        BufferedReader in = null;
        List<JDLocation> result = new ArrayList<JDLocation>();
        try {
            fileReader = new FileReader(file);

            in = new BufferedReader(fileReader);

            String line;
            // each line: time, ..., longitude, latitude separated by tabs
            while ((line = in.readLine()) != null) {
                JDLocation loc = new JDLocation();
                String[] contents = line.split("\t");
                loc.setLongitude(Double.valueOf(contents[2]));
                loc.setLatitude(Double.valueOf(contents[3]));
                loc.setTime(contents[0]);
                result.add(loc);
            }
        } catch (java.io.FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }

        } catch (EOFException se) {
            if(JDEBUG.DEBUG){
                se.printStackTrace();
            }
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
        } finally {
            try {
                if (fileReader != null) fileReader.close();
                if (in != null) in.close();
            } catch (Exception de) {
                if(JDEBUG.DEBUG){
                    de.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads a text file line by line into a deque in file order, using the platform default
     * charset. A read error stops early and keeps the lines gathered so far. With delete true the
     * file is then removed through delFile, which leaves unreadable files in place.
     */
    public static Deque<String> readTxtFile(String sfile, boolean delete) {
        File file = new File(sfile);
        if (!file.exists()) {
            return new LinkedList<String>();
        }

        InputStream instream = null;
        Deque<String> rtn = new LinkedList<String>();
        try {
            instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            // 分行读取
            while ((line = buffreader.readLine()) != null) {
                rtn.add(line);
            }
        } catch (java.io.FileNotFoundException e) {
            // nothing to read, return what was collected
        } catch (Exception e) {
            // read failed, return what was collected
        } finally {
            try {
                instream.close();
            } catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
            }
            if (delete) {
                delFile(sfile);
            }
        }
        return rtn;

    }

    /**
     * Writes content to filename as UTF-8, replacing earlier content. Failures are only logged, so
     * the caller gets no signal.
     */
    public static void saveFile(String filename, String content) {
        File file = new File(filename);

        try {
            FileOutputStream fin = new FileOutputStream(file);
            OutputStreamWriter output = new OutputStreamWriter(fin, "UTF-8");


            output.write(content);
            output.close();
        } catch (Exception ex) {
            if(JDEBUG.DEBUG){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Serializes each request to locdata.txt and drains locs, because poll removes entries as they
     * are written. Null or empty input returns true without touching the disk. With append true,
     * objects follow earlier ones, and the header-less stream keeps the file readable as one
     * sequence; with false the file is replaced. Returns false if the folders cannot be made or a
     * write or close throws.
     */
    public static boolean writeCacheInfo(Deque<LocReq> locs, boolean append) {
        if (locs == null || locs.size() == 0) {
            return true;
        }

        // Ensures the cache, crash and package folders exist before opening the file inside the
        // package dir.
        if (!initCacheFolder(getLocCacheFile())) {
            return false;
        }
        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            fileOut =
                    new FileOutputStream(getLocCacheFile(), append);

            out = new JDObjectOutputStream(fileOut);
            // Entries are written head first; readCacheInfo's addFirst then reverses them.
            while (locs.size() > 0) {
                LocReq tmp = locs.poll();
                out.writeObject(tmp);
            }

        } catch (java.io.FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }

            return false;
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                if (out != null) out.close();
                if (fileOut != null) fileOut.close();
            } catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Writes content to the daily log_error_ file, which deleteWeekData purges once it is two days
     * old. The bytes use the platform default charset. Returns false if opening, writing or
     * closing throws.
     */
    public static boolean writeErrorLogInfo(String content, boolean append) {
        String file = getLogErrorCacheFile();

        FileOutputStream fileOut = null;
        BufferedWriter out = null;
        try {
            fileOut = new FileOutputStream(file, append);
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append)));
            out.newLine();
            fileOut.write(content.getBytes());
            fileOut.flush();

        } catch (java.io.FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }
            return false;
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                if (fileOut != null) fileOut.close();
                if (out != null) out.close();
            }catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Serializes every JDLocation to a daily file: the system file for "system", the predict file
     * for "third", and the all file otherwise. Unlike writeCacheInfo, it leaves the list
     * unchanged. A null or empty list returns true without writing anything.
     */
    public static boolean writeJDLocationCacheInfo(List<JDLocation> locs, boolean append, String fileStr) {
        if (locs == null || locs.size() == 0) {
            return true;
        }
        String file;
        if(fileStr.equals("system")){
            file = getSystemCacheFile();
        }else if(fileStr.equals("third")){
            file = getPredictCacheFile();
        }else{
            file = getAllCacheFile();
        }

        if (!initCacheFolder(getLocCacheFile())) {
            return false;
        }
        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            fileOut =
                    new FileOutputStream(file, append);

            out = new JDObjectOutputStream(fileOut);
            for (int i = 0; i < locs.size(); i++) {
                out.writeObject(locs.get(i));
            }

        } catch (java.io.FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }

            return false;
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }

            return false;
        } finally {
            try {
                if (out != null) out.close();
                if (fileOut != null) fileOut.close();
            }catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Writes content to the undated log.txt, which append false replaces. Returns false when any
     * step throws.
     */
    public static boolean writeLogInfo(String content, boolean append) {
        String file = getLogCacheFile();
        FileOutputStream fileOut = null;
        BufferedWriter out = null;
        try {
            fileOut = new FileOutputStream(file, append);
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            out.newLine();
            fileOut.write(content.getBytes());
            fileOut.flush();

        } catch (java.io.FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }
            return false;
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                if (fileOut != null) fileOut.close();
                if (out != null) out.close();
            }catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Writes content into the daily event file for subfix, which deleteWeekData purges by its
     * date. Returns false on any failure.
     */
    public static boolean writeSensorEvent(String content, boolean append, String subfix) {
        String file = getSensorCacheFile(subfix);
        FileOutputStream fileOut = null;
        BufferedWriter out = null;
        try {
            fileOut = new FileOutputStream(file, append);
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append)));
            out.newLine();
            fileOut.write(content.getBytes());
            fileOut.flush();

        } catch (FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }
            return false;
        }catch (IOException e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        }catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        } finally {
         try {
                if (fileOut != null) fileOut.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
         } catch (Exception e) {
             if(JDEBUG.DEBUG){
                 e.printStackTrace();
             }
             return false;
         }
        }
        return true;
    }

    /**
     * Target is the daily log_<date>_sensor.txt, which no purge pattern matches. Returns false on
     * any failure.
     */
    public static boolean writeSensorLogInfo(String content, boolean append) {
        String file = getLogSensorCacheFile();
        FileOutputStream fileOut = null;
        BufferedWriter out = null;
        try {
            fileOut = new FileOutputStream(file, append);
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append)));
            out.newLine();
            fileOut.write(content.getBytes());
            fileOut.flush();

        } catch (FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }
            return false;
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                if (fileOut != null) fileOut.close();
                if (out != null) out.close();
            }catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Writes to a fixed absolute path instead of one derived from baseDir, so initBasePath has no
     * effect here. It returns false when that folder cannot be opened.
     */
    public static boolean writeTestLogInfo(String content, boolean append) {

        String file = "/sdcard/Android/data/com.example.beaconlocation/cache/jdloc/log_location_ndk_1.txt";
        FileOutputStream fileOut = null;
        BufferedWriter out = null;
        try {
            fileOut = new FileOutputStream(file, append);
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append)));
            out.newLine();
            fileOut.write(content.getBytes());
            fileOut.flush();

        } catch (java.io.FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }
            return false;
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                if (fileOut != null) fileOut.close();
                if (out != null) out.close();
            }catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Orders files by modification time, oldest first. It compares the sign of the long difference
     * instead of narrowing it to int. A gap over about 24.8 days (2^31 ms) would overflow an int.
     */
    public static class CompratorByLastModified implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            long diff = file1.lastModified() - file2.lastModified();
            if (diff > 0)
                return 1;
            else if (diff == 0)
                return 0;
            else
                return -1;
        }

        @Override
        public boolean equals(Object obj) {
            return true;
        }
    }

    /**
     * Appends content lines to TrueLabelData_<yyyy-MM-dd>_<HH>.txt in the cache dir, using
     * characters 11 to 13 of the timestamp as the hour. Each hour therefore gets its own file, and
     * its name is recorded in currentFile for zipLabelFile. Failures are printed, not rethrown.
     */
    public static void writeToSDFile(List<String> content) {
        File dir = new File(FileUtils.getCacheDir());
        /** Get System Time */
        long systemTime = System.currentTimeMillis();
        String systemTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(systemTime));
        currentFile = "TrueLabelData_" + systemTimeStr.substring(0, 10) + "_" + systemTimeStr.substring(11, 13) + ".txt";
        File file = new File(dir, currentFile);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file, true);
            PrintWriter printWriter = new PrintWriter(fos);
            Iterator<String> iterator = content.iterator();
            while(iterator.hasNext()){
                printWriter.println(iterator.next());
            }
            printWriter.flush();
            printWriter.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same hourly scheme as writeToSDFile, but for GpsInfoData_ files tracked in
     * currentGpsFile. Neither zipLabelFile nor deleteWeekData matches these names.
     */
    public static void writeToSDGpsFile(List<String> content) {
        File dir = new File(FileUtils.getCacheDir());
        /** Get System Time */
        long systemTime = System.currentTimeMillis();
        String systemTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(systemTime));
        currentGpsFile = "GpsInfoData_" + systemTimeStr.substring(0, 10) + "_" + systemTimeStr.substring(11, 13) + ".txt";
        File file = new File(dir, currentGpsFile);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file, true);
            PrintWriter printWriter = new PrintWriter(fos);
            Iterator<String> iterator = content.iterator();
            while(iterator.hasNext()){
                printWriter.println(iterator.next());
            }
            printWriter.flush();
            printWriter.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *Compress files into zip
     */
    public static void zip(String zipFileName, String outputZipFileCanonicalPath) throws Exception {
        // Writes a zip holding the named file, or that directory's files. finish writes the
        // archive's closing directory before close releases the stream.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outputZipFileCanonicalPath));
        FileUtils.zipFiles(new File(zipFileName), out);
        out.finish();
        out.close();
    }

    /**
     * A file becomes one entry named after its last path segment, so entries carry no folder
     * names. A directory has its children sorted oldest first, and at most MAX_FILE_COUNT of them
     * are added, each recursively.
     */
    private static void zipFiles(File f, ZipOutputStream out) throws Exception {
        if (out == null) return;
        if (f == null) return;
        if (f.isFile()) {
            String canonicalPath = f.getAbsolutePath();
            String fileName = canonicalPath.substring(canonicalPath.lastIndexOf("/")+1);
            ZipEntry zipEntry = new ZipEntry(fileName);
            FileInputStream in = new FileInputStream(f);
            out.putNextEntry(zipEntry);
            int len = 0;
            byte[] buffer = new byte[4096];
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.closeEntry();
        } else {
            File[] children = f.listFiles();
            if (children == null) return;
            // Sorting before the cap means that in a directory with more than 500 entries, the
            // newest ones are left out.
            Arrays.sort(children, new CompratorByLastModified());
            if (children.length <= 0) return;
            for (int i = 0; i < MAX_FILE_COUNT && i < children.length; i++) {
                zipFiles(children[i], out);
            }
        }
    }

    /**
     * Zips each TrueLabelData_ .txt in the cache dir into a .zip of the same base name, then
     * deletes the .txt; TrueLabelData_<date>_09.txt becomes TrueLabelData_<date>_09.zip. The file
     * named in currentFile is skipped because writeToSDFile may still append to it. If currentFile
     * is empty, every label file is zipped.
     */
    public static void zipLabelFile() throws Exception {
        File file = new File(FileUtils.getCacheDir());
        File[] files = file.listFiles();
        if (files == null) return;
        for(File file2 : files){
            String name = file2.getName();
            if(name.startsWith("TrueLabelData_") && name.endsWith(".txt") && !TextUtils.isEmpty(currentFile) && !name.equals(currentFile)){
                // Dropping the last four characters removes ".txt" before ".zip" is added.
                String ouputZipFileName = FileUtils.getCacheDir() + "/" + "" +
                        name.substring(0,name.length() - 4) + ".zip";
                FileUtils.zip(file2.getPath(),ouputZipFileName);
                /** delete txt file */
                if (file2.exists() && file2.isFile()){
                        file2.delete();
                }
            }else if (name.startsWith("TrueLabelData_") && name.endsWith(".txt") && TextUtils.isEmpty(currentFile)){
                String ouputZipFileName = FileUtils.getCacheDir() + "/" + "" +
                        name.substring(0,name.length() - 4) + ".zip";
                FileUtils.zip(file2.getPath(),ouputZipFileName);
                /** delete txt file */
                if (file2.exists() && file2.isFile()){
                        file2.delete();
                }
            }
        }
    }


    /**
     * Instance method, unlike the rest of the class. Copies in 1 KB chunks and returns false when
     * the source is missing, is not a regular file, cannot be read, or any step throws.
     */
    public boolean copyFile(String oldPath, String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists() && oldfile.isFile()) {
                if (!oldfile.canRead()) {
                    return false;
                }
                InputStream inStream = new FileInputStream(oldPath); // read old file
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.flush();
                fs.close();
            } else {
                return false;
            }
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        }
        return true;

    }

    /**
     * Works like writeCacheInfo but writes to the given file, draining locs in the same way. It
     * still creates only the default folders first, so a target elsewhere needs its parent folder
     * to exist already.
     */
    public static boolean writeCacheInfo(Deque<LocReq> locs, String file, boolean append) {
        if (locs == null || locs.size() == 0) {
            return true;
        }

        if (!initCacheFolder(getLocCacheFile())) {
            return false;
        }
        FileOutputStream fileOut = null;
        ObjectOutputStream out = null;
        try {
            fileOut =
                    new FileOutputStream(file, append);

            out = new JDObjectOutputStream(fileOut);
            while (locs.size() > 0) {
                LocReq tmp = locs.poll();
                out.writeObject(tmp);
            }

        } catch (java.io.FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }

            return false;
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                if (out != null) out.close();
                if (fileOut != null) fileOut.close();
            } catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }
        }
        return true;
    }


    /**
     * Writes text to the daily location_ file that fileStr names: system, predict, tencent, imu,
     * old, ins, kalman or ins_new, with the all file for anything else. A null string returns true
     * and writes nothing.
     */
    public static boolean writeJDLocationCacheInfo(String locs, boolean append, String fileStr) {
        if (locs == null) {
            return true;
        }
        String file;
        if(fileStr.equals("system")){
            file = getSystemCacheFile();
        }else if(fileStr.equals("predict")){
            file = getPredictCacheFile();
        }else if(fileStr.equals("tencent")){
            file = getTecentCacheFile();
        }else if(fileStr.equals("imu")){
            file = getIMUCacheFile();
        }else if(fileStr.equals("old")){
            file = getOldCacheFile();
        }else if(fileStr.equals("ins")){
            file = getInsCacheFile();
        }else if(fileStr.equals("kalman")){
            file = getKalmanCacheFile();
        }else if(fileStr.equals("ins_new")){
            file = getInsNewCacheFile();
        }else{
            file = getAllCacheFile();
        }

        if (!initCacheFolder(getLocCacheFile())) {
            return false;
        }
        FileOutputStream fileOut = null;
        BufferedWriter out = null;
        try {
            fileOut = new FileOutputStream(file, append);
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append)));

            out.newLine();
            // The content reaches disk through fileOut, encoded in the platform default charset.
            fileOut.write(locs.getBytes());
            fileOut.flush();

        } catch (FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }
            return false;
        } catch (IOException e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        } catch (Exception e) {
            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                if (fileOut != null) fileOut.close();
                if (out != null) out.close();
            } catch (IOException e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }catch (Exception e) {
                if(JDEBUG.DEBUG){
                    e.printStackTrace();
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Works like readCacheInfo for any path: objects come back in reverse write order, and delete
     * removes the file in finally.
     */
    public static Deque<LocReq> readCacheInfo(String file, boolean delete) {
        if (!(new File(file)).exists()) {
            return new LinkedList<LocReq>();
        }

        FileInputStream fileIn = null;
        ObjectInputStream in = null;
        Deque<LocReq> llist = new LinkedList<LocReq>();
        try {
            fileIn = new FileInputStream(file);

            in = new JDObjectInputStream(fileIn);
            while (true) {
                LocReq tmp = (LocReq) in.readObject();
                llist.addFirst(tmp);
            }
        } catch (java.io.FileNotFoundException fe) {
            if(JDEBUG.DEBUG){
                fe.printStackTrace();
            }

        } catch (EOFException se) {
            // end of the cached objects
        } catch (Exception e) {

            if(JDEBUG.DEBUG){
                e.printStackTrace();
            }

        } finally {
            try {
                if (fileIn != null) fileIn.close();
                if (in != null) in.close();
            } catch (IOException ec) {

                if(JDEBUG.DEBUG){
                    ec.printStackTrace();
                }
            } catch (Exception de) {

                if(JDEBUG.DEBUG){
                    de.printStackTrace();
                }
            }
            if (delete) {
                (new File(file)).delete();
            }
        }
        return llist;
    }

    /**
     * Object stream that writes no stream header. Each session that opens a file, including
     * appends, adds only object records, so the file reads back as one continuous sequence.
     */
    public static class JDObjectOutputStream extends ObjectOutputStream {

        public JDObjectOutputStream(OutputStream out) throws IOException,
                SecurityException {
            super(out);
        }

        // appended objects share the file's single header
        @Override
        public void writeStreamHeader() throws IOException {
            // During construction reset only clears an empty handle table; what matters is that
            // the header bytes are never written.
            super.reset();
        }
    }

    /**
     * Counterpart for files written by JDObjectOutputStream. With readStreamHeader emptied, the
     * constructor expects no header bytes and starts directly at the first object.
     */
    public static class JDObjectInputStream extends ObjectInputStream {

        public JDObjectInputStream(InputStream in) throws IOException {
            super(in);

        }

        // no stream header is expected, see JDObjectOutputStream
        @Override
        public void readStreamHeader() throws IOException,
                StreamCorruptedException {

        }

    }


}
