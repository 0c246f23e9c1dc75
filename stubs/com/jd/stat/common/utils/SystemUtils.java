package com.jd.stat.common.utils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Stand-in for the system helpers of the stat/security SDK (its other parts are copied in
 * src/main/java/com/jd/stat), which no registry serves: only the members its copied classes call (shell commands,
 * MD5, closing streams).
 */
public final class SystemUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Picks the lines of a command's output that execFirstMatch looks for. */
    public interface LineFilter {
        boolean accept(String line);
    }

    private SystemUtils() {
    }

    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            closeAndLog(closeable);
        }
    }

    public static void closeAndLog(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            JLog.logError("JDMob.Security.SystemUtils", e);
        }
    }

    /** Reads a process's error stream to its end on a thread of its own, so the process never blocks on it. */
    public static void drainErrorStream(final InputStream errorStream) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    while (errorStream.read(buffer) >= 0) {
                        // discarded
                    }
                } catch (Exception ignored) {
                } finally {
                    closeAndLog(errorStream);
                }
            }
        }, "JDMob.drain");
        thread.setDaemon(true);
        thread.start();
    }

    /** The command's whole standard output, lines joined by "\n"; "" when it cannot be run. */
    public static String execForOutput(String command) {
        StringBuilder out = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            drainErrorStream(process.getErrorStream());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append(line);
            }
        } catch (Exception e) {
            JLog.logError("JDMob.Security.SystemUtils", e);
        } finally {
            closeAndLog(reader);
            if (process != null) {
                process.destroy();
            }
        }
        return out.toString();
    }

    /** The first line of the command's output that the filter accepts; null when none does. */
    public static String execFirstMatch(String command, LineFilter filter) {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            drainErrorStream(process.getErrorStream());
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (filter.accept(line)) {
                    return line;
                }
            }
        } catch (Exception e) {
            JLog.logError("JDMob.Security.SystemUtils", e);
        } finally {
            closeAndLog(reader);
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /** Upper-case hex MD5 of the bytes; "" when MD5 is not available. */
    public static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                chars[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                chars[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(chars);
        } catch (Exception e) {
            return "";
        }
    }

    public static String md5HexLower(String text) {
        return md5Hex(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toLowerCase(java.util.Locale.ROOT);
    }

    public static String mapToJson(Map<?, ?> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
