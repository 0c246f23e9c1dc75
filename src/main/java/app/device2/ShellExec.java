/*
 * Runs shell commands and reads their standard output on a task submitted to the executor from
 * BiometricManager while the calling thread waits for exit. Output is returned only when the
 * process exits with status 0; otherwise, or on any error, an empty string comes back. From API 26
 * on the wait is capped at two seconds, and earlier releases wait without limit. It also reads
 * system properties by reflection and offers a holder-based singleton.
 */
package app.device2;

import android.os.Build;
import android.os.Looper;

import com.selroza.risk.biometric.core.BiometricManager;

import java.util.concurrent.TimeUnit;

/**
 * 执行Shell
 */
public class ShellExec {

    /**
     * Singleton
     *
     * @return ShellExec
     */
    public static final ShellExec getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 执行
     *
     * @param command cmd
     * @param flag    传给读取任务的选项
     * @return String
     */
    public static String execCommand(String command, final boolean flag) {
        String result = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            // 关闭process的OutputStream
            process.getOutputStream().close();
            // Draining output on another thread keeps the child from blocking on a full pipe while
            // this thread waits.
            StreamReadTask tryToRead = new StreamReadTask(process.getInputStream(), flag);
            BiometricManager.getInstance().getExecutor().submit(tryToRead);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // waitFor with a timeout returns false when time runs out, so exitValue is reached
                // only for a finished process and cannot throw.
                if (process.waitFor(2, TimeUnit.SECONDS) && process.exitValue() == 0) {
                    result = tryToRead.getResult();
                }
            } else {
                if (process.waitFor() == 0) {
                    result = tryToRead.getResult();
                }
            }
        } catch (Throwable t) {
            if (process != null) {
                process.destroy();
            }
            return result;
        }
        // 进程结束
        if (null != process) {
            // Destroy runs on every path, also after a timeout, so a child that is still running
            // gets killed.
            process.destroy();
        }
        return result;
    }

    /**
     * @param exec 命令及参数
     * @return String
     */
    public static String execCommandArray(String[] exec) {
        String result = "";
        Process process = null;
        try {
            // 不允许在Main线程进行
            if (Looper.myLooper() != Looper.getMainLooper()) {
                process = new ProcessBuilder(exec).start();
                process.getOutputStream().close();
                StreamReadTask tryToRead = new StreamReadTask(process.getInputStream());
                BiometricManager.getInstance().getExecutor().submit(tryToRead);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (process.waitFor(2, TimeUnit.SECONDS) && process.exitValue() == 0) {
                        result = tryToRead.getResult();
                    }
                } else {
                    if (process.waitFor() == 0) {
                        result = tryToRead.getResult();
                    }
                }
            }
        } catch (Throwable t) {
            if (process != null) {
                process.destroy();
            }
            return result;
        }
        // 进程结束
        if (null != process) {
            process.destroy();
        }
        return result;
    }

    /**
     * 反射调用SystemProperties.get(key)
     *
     * @param command 属性名
     * @return String
     */
    public String getSystemProperty(String command) {
        String result = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // The method is static, so invoke gets null as receiver; a missing class or method is
            // caught and yields null, not an empty string.
            Object invoke = clazz.getMethod("get", new Class[]{String.class}).invoke(null, command);
            if (invoke != null) {
                result = (String) invoke;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Do Nothing
     */
    public ShellExec() {
    }

    /**
     * 内部单例声明
     */
    public static class SingletonHolder {

        /**
         * 单例
         */
        public static final ShellExec INSTANCE = new ShellExec();

        public static ShellExec getInstance() {
            return INSTANCE;
        }

    }

}
