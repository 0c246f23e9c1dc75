/*
 * Static file helpers for writing text, checking readability or existence, reading whole files,
 * lines or a first line, and scanning a file for a substring or byte sequence. writeFile,
 * readLines, readFileToString and exists2 catch their errors and fall back to a default or do
 * nothing. fileContainsAny, readFirstLine and fileContainsBytes throw IOException to the caller.
 * Each method that opens a stream closes it in a finally block.
 */
package com.jd.stat.security.jma.feature;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.SystemUtils;

public class FileUtil {

    /**
     * Writes content followed by a platform line separator; with append false, the file is
     * overwritten. If creating the file fails, the error is only printed when logging is on, and
     * the later write failure is swallowed the same way.
     */
    public static void writeFile(String content,String fullFileName,boolean append){
        File out = new File(fullFileName);
        if(!out.exists())
        {
            try {
                out.createNewFile();
            } catch (IOException e) {
                if (JLog.enabled) {
                    e.printStackTrace();
                }
            }
        }
        BufferedWriter bufferedWriter = null;
        try {
            // OutputStreamWriter without a charset uses the platform default encoding.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out,append)));
            bufferedWriter.write(content);
            bufferedWriter.newLine();
        } catch (Exception e) {
            if (JLog.enabled) {
                e.printStackTrace();
            }
        }
        finally {
            if(null != bufferedWriter){
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    if (JLog.enabled) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Returns false for a missing path before asking about read permission.
     */
    public static boolean canRead(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return file.canRead();
    }

    /**
     * Has three outcomes: an empty list when the path is missing or not a regular file, null when
     * opening or reading fails, and otherwise the lines in file order. Only zero-length lines are
     * dropped; a line of spaces is kept.
     */
    public static List<String> readLines(String filePath) {
        List<String> lines = new ArrayList<String>();
        File file = new File(filePath);
        Reader fileReader = null;
        try {
            if (file.exists() && file.isFile()) {
                fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (!TextUtils.isEmpty(line)) {
                        lines.add(line);
                    }
                }
                return lines;
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            if (JLog.enabled) {
                e.printStackTrace();
            }
            return null;
        } finally {
            if (fileReader != null) {
                try {
                    // Closing fileReader is enough, because the BufferedReader wrapping it holds
                    // no other resource.
                    fileReader.close();
                } catch (IOException e) {
                    if (JLog.enabled) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return lines;
    }

    /**
     * 读取文件到字符串中去
     *
     * @param filePathString 文件路径
     * @return 文件内容string
     */
    public static String readFileToString(String filePathString) {
        // Each line is followed by "\n", so the result ends with a newline even if the file did
        // not, and "\r\n" endings become "\n". On failure, whatever was read so far is returned,
        // so an unopenable file gives "".
        StringBuilder sbBuilder = new StringBuilder();
        BufferedReader circleBufferedReader = null;
        String line = null;
        try {
            circleBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePathString))));
            while ((line = circleBufferedReader.readLine()) != null) {
                sbBuilder.append(line).append("\n");
            }
        } catch (Throwable e) {
            JLog.logThrowable(e);
        } finally {
            SystemUtils.closeAndLog(circleBufferedReader);
        }
        return sbBuilder.toString();
    }

    /**
     * Throws if the file cannot be opened, and returns true at the first line containing any of
     * the given strings. An empty string in the array matches any line, but an empty file still
     * returns false.
     */
    public static boolean fileContainsAny(String str, String[] linesTochecks)
            throws IOException {
        FileInputStream inputStream = new FileInputStream(str);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        try {
            String lineString = null;
            while ((lineString = reader.readLine()) != null) {
                for (String lineStr : linesTochecks) {
                    if (lineString.contains(lineStr)) {
                        return true;
                    }
                }
            }
        } finally {
            reader.close();
        }
        return false;
    }

    /**
     * Returns the first line trimmed, or null when the file is empty.
     */
    public static String readFirstLine(File meminfoFile) throws IOException {
        BufferedReader memInfoReader = null;

        try {
            String str = null;
            memInfoReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(meminfoFile)));
            str = memInfoReader.readLine();
            return (str == null) ? null : str.trim();
        } finally {
            if (memInfoReader != null)
                memInfoReader.close();
        }
    }

    /**
     * A failure such as a SecurityException, or a null path rejected by the File constructor, is
     * logged and reported as false.
     */
    public static boolean exists2(String path) {
        try {
            return new File(path).exists();
        } catch (Throwable t) {
            JLog.logInfo2("JDMob.Security.FileUtil", (Object) t);
            return false;
        }
    }

    /**
     * Sliding-window search: bytes are queued until the window reaches toCheck's length, compared
     * char by char, and the oldest byte is dropped after a miss. Searching "ab" in "xab", the
     * window "xa" misses, "x" is dropped, and "ab" matches. Bytes are signed, so only characters
     * below 0x80 can match. An empty toCheck never matches.
     */
    public static boolean fileContainsBytes(String path, String toCheck)
            throws IOException {
        FileInputStream stream = new FileInputStream(path);
        try {
            LinkedList<Byte> waitLst = new LinkedList<>();
            byte[] bytes = new byte[2048];
            while (true) {
                int readCnt = stream.read(bytes);
                if (readCnt < 0) {
                    break;
                }

                for (int i = 0; i < readCnt; i++) {
                    byte m = bytes[i];
                    waitLst.addLast(m);

                    if (waitLst.size() == toCheck.length()) {
                        int idx = 0;
                        boolean find = true;
                        for (Byte b : waitLst) {
                            if ((byte) b != toCheck.charAt(idx)) {
                                find = false;
                                break;
                            }
                            idx += 1;
                        }
                        if (find) {
                            return true;
                        }
                        waitLst.removeFirst();
                    }
                }
            }
        } finally {
            stream.close();
        }
        return false;
    }

    /**
     * Only IOException is ignored; a RuntimeException thrown by close still propagates.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }catch (IOException ioe) {
                // ignore
            }
        }
    }
}
