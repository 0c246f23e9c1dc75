/*
 * Static logging switch that writes tagged lines to standard output. Two flags must both be on
 * before anything is written. enabled, set by setEnabled, is checked first by every method.
 * debugEnabled, set by setDebug, is checked by print, which does all the writing. Most methods end
 * in print, which adds a throwable's stack trace as text; logValues first flattens its varargs and
 * arrays into a single line.
 */
package com.jd.stat.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;

public class JLog {

    /**
     * Off by default; with only enabled set, print writes nothing, so every method returns without
     * output.
     */
    private static boolean debugEnabled = false;

    /**
     * Plain values are concatenated with no separator. A throwable first flushes the text gathered
     * so far as its own line, then has its stack trace logged, so the order of the arguments is
     * kept. Arrays, including primitive ones, are read element by element through reflection:
     * int[]{1,2} becomes "[1,2]", an empty array becomes "[]", and a null argument adds "null".
     */
    public static void logValues(String tag, Object... messages) {
        if(!enabled) return;
        StringBuilder sb = new StringBuilder();
        for (Object message : messages) {
            if (message instanceof Throwable) {
                if (sb.length() > 0) {
                    logInfo(tag, sb.toString());
                    sb = new StringBuilder();
                }
                logError(tag, (Throwable) message);
            } else if (message != null && message.getClass().isArray()) {
                int len = Array.getLength(message);
                if (len == 0) {
                    sb.append("[]");
                    continue;
                }
                sb.append("[");
                for (int i = 0; i < len; i++) {
                    sb.append(Array.get(message, i)).append(",");
                }
                // len is at least 1 here, so there is always a trailing comma to remove.
                sb.deleteCharAt(sb.length() - 1);
                sb.append("]");
            } else {
                sb.append(message);
            }
        }
        if (sb.length() > 0) logInfo(tag, sb.toString());
    }
    /**
     * Same flattening as logValues, but the lines go out through logInfo2 and logError2.
     */
    public static void logValues2(String tag, Object... messages) {
        if(!enabled) return;
        StringBuilder sb = new StringBuilder();
        for (Object message : messages) {
            if (message instanceof Throwable) {
                if (sb.length() > 0) {
                    logInfo2(tag, sb.toString());
                    sb = new StringBuilder();
                }
                logError2(tag, (Throwable) message);
            } else if (message != null && message.getClass().isArray()) {
                int len = Array.getLength(message);
                if (len == 0) {
                    sb.append("[]");
                    continue;
                }
                sb.append("[");
                for (int i = 0; i < len; i++) {
                    sb.append(Array.get(message, i)).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                sb.append("]");
            } else {
                sb.append(message);
            }
        }
        if (sb.length() > 0) logInfo2(tag, sb.toString());
    }

    /**
     * message + "" turns a null message into the text "null". The stack trace goes through a
     * PrintWriter into a byte buffer, and the writer must be flushed before the buffer is read or
     * buffered text would be missing. If rendering fails, the fixed note "Exception parse failed."
     * is appended instead.
     */
    private static void print(String tag, String message, Throwable e) {
        if(!enabled) return;
        if (debugEnabled) {
            String s = message + "";
            if (e != null) {
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    PrintWriter printWriter = new PrintWriter(byteArrayOutputStream);
                    e.printStackTrace(printWriter);
                    printWriter.flush();
                    s = s + " " + byteArrayOutputStream.toString("UTF-8");
                } catch (Throwable ignored) {
                    s += "Exception parse failed.";
                }
            }
            System.out.println("[" + tag + "] " + s);
        }
    }

    /**
     * A throwable is logged as a stack trace through logError2; with debugging on, its toString is
     * printed as well, so it appears twice.
     */
    public static void logInfo(String tag, Object message) {
        if(!enabled) return;
        if (message instanceof Throwable) {
            logError2(tag, (Throwable) message);
        } else if (message != null) {
            message.toString();
        }
        if (debugEnabled) {
            print(tag, message == null ? "" : message.toString(), null);
        }
    }


    /**
     * Public, and read directly by JsonBuilder and JsonUtils to decide whether to print caught
     * exceptions.
     */
    public static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        JLog.enabled = enabled;
    }

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    /**
     * The only method that catches exceptions raised while printing; the caught one goes to
     * printStackTrace, which writes to standard error whatever debugEnabled is.
     */
    public static void logSafe(String tag, String message, Throwable throwable) {
        try {
            if (enabled) {
                print(tag, message, throwable);
            }
        } catch (Exception e) {
            if (enabled) {
                e.printStackTrace();
            }
        }
    }

    public static void logInfo(String tag, String message) {
        if(!enabled) return;
        print(tag, message, null);
    }

    public static void logError(String tag, Throwable throwable) {
        if(!enabled) return;
        print(tag, "", throwable);
    }

    public static void logError(String tag, String message) {
        if(!enabled) return;
        print(tag, message, null);
    }

    /**
     * Uses a fixed tag in place of a tag from the caller.
     */
    public static void logThrowable(Throwable throwable) {
        if(!enabled) return;
        print("JDMob.Security", "", throwable);
    }

    public static void logError2(String tag, Throwable throwable) {
        if(!enabled) return;
        print(tag, "", throwable);
    }

    public static void logDebug(String tag, String message) {
        if(!enabled) return;
        print(tag, message, null);
    }

    public static void logDebug(String message) {
        if(!enabled) return;
        print("AcmeSdk.Security.JLog", message, null);
    }

    public static void logInfo(String message) {
        if(!enabled) return;
        print("AcmeSdk.Security.JLog", message, null);
    }

    public static void logInfo(Object message) {
        if(!enabled) return;
        if (message != null) {
            message.toString();
        }
        if (debugEnabled) {
            print("AcmeSdk.Security.JLog", message == null ? "" : message.toString(), null);
        }
    }

    /**
     * Unlike logInfo(String, Object), throwables get no special handling here: only the toString
     * text is passed on to logInfo2(String, String).
     */
    public static void logInfo2(String tag, Object message) {
        if(!enabled) return;
        if (message != null) {
            message.toString();
        }
        if (debugEnabled) {
            logInfo2(tag, message == null ? "" : message.toString());
        }
    }
    public static void logDebug2(String tag, String message) {
        if(!enabled) return;
        print(tag, message, null);
    }

    public static void logInfo2(String tag, String message) {
        if(!enabled) return;
        print(tag, message, null);
    }

    public static void logInfo2(String message) {
        if(!enabled) return;
        print("AcmeSdk.Security.JLog", message, null);
    }
}
