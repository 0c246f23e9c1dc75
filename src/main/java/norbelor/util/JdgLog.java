package norbelor.util;

import com.jd.security.norbelor.utils.WTLog;

import shield.guard.sdk.core.GuardCore;

public class JdgLog {
   public static void debug(String msg) {
      // Debug output is gated, while error below always logs.
      if (isDebug()) {
         WTLog.a("JDG", prefix() + "[*] Debug : " + msg);
      }
   }

   public static void debugf(String format, Object... args) {
      debug(String.format(format, args));
   }

   public static void error(String msg) {
      WTLog.b("JDG", prefix() + "[-] Error : " + msg);
   }

   public static void errorf(String format, Object... args) {
      error(String.format(format, args));
   }

   public static void logException(Throwable t) {
      if (t != null) {
         WTLog.b("JDG", t.getMessage());
         t.printStackTrace();
      }
   }

   public static String prefix() {
      return "";
   }

   /**
    * Any failure reading the flag or config counts as not debugging.
    */
   public static boolean isDebug() {
      try {
         if (GuardCore.debugFlag.get()) {
            return true;
         } else {
            GuardCore.Config config = GuardCore.getConfig();
            return config != null && config.isDebugEnabled();
         }
      } catch (Throwable e) {
         return false;
      }
   }
}
