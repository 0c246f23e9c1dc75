/*
 * Reads the current process name from /proc/self/cmdline and caches it in a static field.
 */
package app.common.permission;

import android.text.TextUtils;

import java.io.FileInputStream;

/**
 * 进程名工具类
 */
public class ProcessNameUtil {
    public static String processName;

    public static String getProcessName() {
        // A null or empty result is not kept, so the next call reads the file again.
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessName();
        }
        return processName;
    }

    /**
     * 通过读文件获取进程名
     *
     * @return {@link String} 进程名
     */
    public static String readProcessName() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            int len = 0;
            int MAX_LEN = 256;
            byte[] buffer = new byte[MAX_LEN];
            int b;
            // cmdline holds NUL-separated arguments. Reading stops at the first NUL byte, at end
            // of file, or at 256 bytes, so only the first argument is kept, truncated to 256
            // bytes.
            while ((b = in.read()) > 0 && len < MAX_LEN) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                return new String(buffer, 0, len, "UTF-8");
            }
        } catch (Throwable e) {
            // ignore
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        return null;
    }
}
