package norbelor.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.weltetia.sdk.baseinfo.BaseInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import shield.guard.sdk.core.config.ConfigManager;

public class ProcessUtils {
   public static String cachedProcessName;

   public static String packageName(Context context) {
      return context.getPackageName();
   }

   public static String readCmdline(int pid) {
      InputStreamReader reader = null;
      BufferedReader bufferedReader = null;

      String result;
      try {
         // Reads at most 64 chars, so longer names come back cut off.
         reader = new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"));
         bufferedReader = new BufferedReader(reader);
         char[] buffer = new char[64];
         bufferedReader.read(buffer);

         int len;
         // cmdline arguments are NUL-separated; keep only the first one
         for(len = 0; len < buffer.length && buffer[len] != 0; ++len) {
         }

         return new String(buffer, 0, len);
      } catch (FileNotFoundException e) {
         JdgLog.logException(e);
         // This result is only returned after the finally block runs.
         result = "";
      } catch (IOException e) {
         JdgLog.logException(e);
         return "";
      } finally {
         try {
            if (reader != null) {
               reader.close();
            }
         } catch (IOException e) {
            JdgLog.errorf("ProcessUtil", e);
         }

         try {
            if (bufferedReader != null) {
               bufferedReader.close();
            }
         } catch (IOException ignored) {
         }

      }

      return result;
   }

   public static String getProcessName(Context context) {
      // Not synchronized; racing threads may each compute the name, with the same result.
      if (cachedProcessName == null) {
         cachedProcessName = computeProcessName(context);
      }

      return cachedProcessName;
   }

   public static String computeProcessName(Context context) {
      String processName = "";
      // Application.getProcessName exists only from API 28; earlier versions fall through to
      // /proc.
      if (BaseInfo.getAndroidSDKVersion() >= Build.VERSION_CODES.P) {
         processName = Application.getProcessName();
      }

      if (!TextUtils.isEmpty(processName)) {
         return processName;
      } else {
         int myPid = android.os.Process.myPid();
         if (context != null && myPid > 0) {
            byte[] buf = new byte[128];
            FileInputStream is = null;

            try {
               is = new FileInputStream("/proc/" + myPid + "/cmdline");
               int len = is.read(buf);
               if (len > 0) {
                  for(int i = 0; i < len; ++i) {
                     // Ends the name at the first NUL separator or any byte outside 1..127, i.e.
                     // non-ASCII bytes.
                     if (buf[i] > 128 || buf[i] <= 0) {
                        len = i;
                        break;
                     }
                  }

                  return new String(buf, 0, len);
               }
            } catch (Throwable ignored) {
            } finally {
               try {
                  if (is != null) {
                     is.close();
                  }
               } catch (Throwable ignored) {
               }

            }
         }

         // Null context, failed read, or zero bytes read all give an empty name.
         return "";
      }
   }

   public static boolean isMainProcess(Context context) {
      // The main process is the one named exactly after the package.
      return isCurrentProcess(packageName(context));
   }

   public static boolean isCurrentProcess(String processName) {
      if (TextUtils.isEmpty(processName)) {
         return false;
      } else {
         String currentProcess;
         try {
            currentProcess = getProcessName(ConfigManager.getContext());
            if (currentProcess == null || currentProcess.length() == 0) {
               currentProcess = "";
            }
         } catch (Throwable e) {
            currentProcess = "";
         }

         // Falls back to /proc cmdline when the cached lookup fails or is empty; trim drops stray
         // whitespace.
         if (TextUtils.isEmpty(currentProcess)) {
            currentProcess = readCmdline(android.os.Process.myPid()).trim();
         }

         return processName.equals(currentProcess);
      }
   }
}
