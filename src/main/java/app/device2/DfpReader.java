/*
 * Reads a stored fingerprint from the dfp file inside the .jdd folder of the app's private files
 * directory, accepting it only when it is exactly 116 characters long and returning an empty
 * string otherwise or on any failure.
 */
package app.device2;

import android.content.Context;
import android.text.TextUtils;

import biometric.util.FileUtils2;

import java.io.File;

/**
 * JDDFP
 */
public class DfpReader {

    /**
     * 从私有目录读取dfp，长度不为116时返回空串
     *
     * @param context 上下文
     * @return String
     */
    public static String readDeviceFingerprint(Context context) {
        try {
            // The application context resolves to the same files directory whatever context the
            // caller passes.
            Context appContext = context.getApplicationContext();
            File filesDir = appContext.getFilesDir();
            if (filesDir != null) {
                String folder = filesDir.getPath() + File.separator + ".jdd";
                File dfpFile = new File(
                        folder + File.separator + "dfp");
                String dfpInfo = FileUtils2.readFileToString(dfpFile);
                if (!TextUtils.isEmpty(dfpInfo) && (dfpInfo.length() == 116)) {
                    return dfpInfo;
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

}
