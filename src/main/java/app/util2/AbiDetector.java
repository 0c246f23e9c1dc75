/*
 * Classifies the installed APK's native code by scanning its zip entries for per-ABI library
 * folders, returning "32", "64" or "32+64". "64" is the fallback when the APK path can't be read,
 * the zip can't be opened, or no native library folder is found.
 */
package app.util2;

import android.content.Context;

import app.util3.IoUtil;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AbiDetector {
    public static String getAbiType(Context context) {
        String apkPath;
        try {
            // sourceDir is the path of the base APK, so only that file's entries are scanned.
            apkPath = context.getApplicationInfo().sourceDir;
            SdkLogger.logInfo("AbiUtil", "getApkPath: " + apkPath);
        } catch (Throwable th) {
            th.printStackTrace();
            return "64";
        }
        boolean has64bit = false;
        boolean has32bit = false;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entry = entries.nextElement().toString();
                // Stops once both kinds are seen, because neither flag can change after that.
                if (has32bit && has64bit) {
                    break;
                }
                else if (entry.contains("lib/arm64-v8a/") ||
                         entry.contains("lib/x86_64/") ||
                         entry.contains("lib/mips64/")) {
                    has64bit = true;
                }
                else if (entry.contains("lib/armeabi/") ||
                         entry.contains("lib/armeabi-v7a/") ||
                         entry.contains("lib/x86/") ||
                         entry.contains("lib/mips/")) {
                    has32bit = true;
                }
            }
            if (has32bit && has64bit) {
                return "32+64";
            } else if (has32bit) {
                return "32";
            } else {
                return "64";
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return "64";
        } finally {
            // Runs on every return path; zipFile is still null if the constructor threw.
            IoUtil.close(zipFile);
        }
    }
}
