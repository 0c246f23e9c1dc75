/*
 * Runs "id -n" and pulls the uid, gid and context values from the first output line into a
 * three-slot array ordered uid, gid, context. A slot stays "" when its key is missing. parsePair
 * splits each space-separated token on "=".
 */
package com.jd.stat.common;

import android.text.TextUtils;
import android.util.Pair;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessIdentityReader {

    public static String[] readProcessIdentity() {
        String[] strARR = {"", "", ""};
        Process exec = null;

        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            exec = Runtime.getRuntime().exec("id -n");
            inputStream = exec.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first output line is read. A null line leaves every entry "".
            String line = bufferedReader.readLine();
            if (line == null) {
                return strARR;
            }
            // A line such as "uid=X gid=Y context=Z" gives ["X", "Y", "Z"]. Tokens with other keys
            // are ignored.
            String[] split = line.split(" ");
            for (String split2 : split) {
                Pair<String, String> parsePair = parsePair(split2);
                if (TextUtils.equals("uid", (CharSequence) parsePair.first)) {
                    strARR[0] = parsePair.second;
                }
                if (TextUtils.equals("gid", (CharSequence) parsePair.first)) {
                    strARR[1] = parsePair.second;
                }
                if (TextUtils.equals("context", (CharSequence) parsePair.first)) {
                    strARR[2] = parsePair.second;
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here. Other exceptions still pass through the finally
            // block and reach the caller.
            if (JLog.enabled) {
                e.printStackTrace();
            }
        } finally {
            // The streams are closed and the process is destroyed whether or not parsing
            // succeeded.
            SystemUtils.closeAll(inputStream, inputStreamReader, bufferedReader);
            if (exec != null) {
                exec.destroy();
            }
        }
        return strARR;
    }

    private static Pair<String, String> parsePair(String str) {
        if (TextUtils.isEmpty(str)) {
            return new Pair<>("", "");
        }
        String[] split = str.split("=");
        // split("=") drops trailing empty strings, so "uid=" gives one part and "a=b=c" gives
        // three. Both become an empty pair that matches no key.
        if (split.length != 2) {
            return new Pair<>("", "");
        }
        return new Pair<>(split[0], split[1]);
    }

}
