/*
 * Logs error-level messages only after printing has been switched on with setIsPrint, and splits
 * long messages into chunks of at most LOG_MAXLENGTH characters.
 */
package com.fenrelin.fcsdk.utils;

import android.util.Log;

public class FsLogUtil {
    /**
     * Off by default, so e() logs nothing until setIsPrint(true) is called.
     */
    private static boolean isPrint = false;

    private static final int LOG_MAXLENGTH = 2000;

    public static void e(String tag,String info) {

        if (!isPrint) {

            return;

        }

        if (info.length() > LOG_MAXLENGTH) {

            int startIndex = 0;

            int endIndex = LOG_MAXLENGTH;

            int n;

            // For example, a 4500-char message is logged as 0-2000, then 2000-4000, then the final
            // 500. The 500-pass cap means text past 1,000,000 chars is never logged.
            for (n = 0; n < 500; n++) {//最多分500次

                if (info.length() > endIndex) {

                    Log.e(tag, info.substring(startIndex, endIndex));

                    startIndex = endIndex;

                    endIndex = endIndex + LOG_MAXLENGTH;

                } else {

                    Log.e(tag, info.substring(startIndex, info.length()));

                    break;



                }

            }

        }

        else

            Log.e(tag, info);





    }


    /**
     * 设置是否打印日志信息
     */
    public static void setIsPrint(boolean IsPrint) {
        isPrint = IsPrint;
    }
}
