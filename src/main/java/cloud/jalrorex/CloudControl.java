/*
 * Selects one device-specific SecurityProvider when the class loads, by Build.MANUFACTURER, and
 * routes all support checks, initialization and commands through it. A caller first runs init.
 * Init wraps the caller's callback in a one-shot 60-second timeout, may fetch the file named by
 * iaUrl into app storage, and hands the local path to the provider. Invoke then refuses to run
 * until the provider reports init success. The static errorCode and errorMessage fields hold the
 * last failure and are shared by describeStatus, init and the timeout wrapper.
 */
package cloud.jalrorex;

import android.content.Context;
import android.os.Build;

import app.tee.risk.TeeRiskService;
import app.tee.risk.VivoDetector;
import app.tee.risk.XiaomiDetector;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CloudControl {
    /**
     * Last error text, written by describeStatus and by wrapped init callbacks on error or
     * timeout.
     */
    public static String errorMessage = "";
    public static int errorCode = 0;
    public static boolean contextMissing = false;
    /**
     * Null when no manufacturer string matched or the chosen constructor threw; entry points then
     * report unsupported or an error.
     */
    public static volatile SecurityProvider provider = null;
    public static volatile Context appContext;

    static {
        // Only the first matching manufacturer check, in the order written, picks a provider; any
        // Throwable, including class-loading errors, leaves provider null.
        try {
            if (isHonor()) {
                provider = new TeeRiskService();
            }
            else if (isOppo()) {
                provider = new SandboxClient();
            } else if (isXiaomi()) {
                provider = new XiaomiDetector();
            } else if (isVivo()) {
                provider = new VivoDetector();
            }
        } catch (Throwable e) {
            // 构造失败保持provider为null
        }
    }

    /**
     * Overwrites the stored error only when the device is unsupported, otherwise reports the last
     * stored one; an unsupported device yields 0xffff000a|cc is not supported.
     */
    public static String describeStatus(Context ctx) {
        if (!isSupported(ctx)) {
            errorCode = -65526;
            errorMessage = "cc is not supported";
        }
        return "0x" + Integer.toHexString(errorCode) + "|" + errorMessage;
    }

    /**
     * Takes the bits above bit 16 by arithmetic shift: 0x00030001 gives 3, while 0x00070000 gives
     * 7, which maps to 0; a negative ver stays negative and is returned as is.
     */
    public static int getVendorId(int ver) {
        int vendor = ver >> 16;
        String log = "used vendor is " + vendor;
        return vendor < 7 ? vendor : 0;
    }

    public static void init(final InitCallback callback, String iaUrl, Context ctx) {
        // The context is recorded before the null-callback check, so it is kept even when init
        // returns early.
        appContext = ctx; // Store the application context

        // A null callback makes init a silent no-op, and no timeout is started.
        if (callback == null) return;

        // The timeout starts here, before the support checks, so every later path finishes through
        // wrappedCallback, which cancels it.
        final InitCallback wrappedCallback = wrapWithTimeout(callback);

        if (!isSupported(ctx)) {
            wrappedCallback.onError(-65526, "cc is not supported");
            return;
        }

        // A repeated init after success answers onReady at once without calling the provider
        // again.
        if (isInitialized()) {
            wrappedCallback.onReady();
            return;
        }

        SecurityProvider security = provider;
        if (security == null) {
            wrappedCallback.onError(-65526, "empty mCc in init");
            return;
        }

        updateContextState(ctx);
        File targetFile = null;

        // iaUrl must be non-null; values starting with http are fetched, and anything else is used
        // directly as a local file path.
        if (iaUrl.startsWith("http")) {
            String filename = ByteUtils.fileNameFromUrl(iaUrl);
            targetFile = new File(ctx.getFilesDir(), filename);
            // A cached copy is reused unless it is absent or zero bytes long, so a changed remote
            // file with the same name is not fetched again.
            if (!targetFile.exists() || targetFile.length() == 0) {
                String downloadResult = ByteUtils.download(iaUrl, targetFile);
                String log = "download " + targetFile + " from " + iaUrl + ": " + downloadResult;
                // Success means the returned string equals ByteUtils.status; any other string is
                // put into the error message.
                if (!downloadResult.equals(ByteUtils.status)) {
                    wrappedCallback.onError(-65522, "download failure: " + downloadResult);
                    return;
                }
            }
            // From here on iaUrl names the local file that the hash and the provider read.
            iaUrl = targetFile.getAbsolutePath();
        }

        String sha1 = ByteUtils.sha1Hex(new File(iaUrl));
        String log = "use ta file: " + iaUrl + ", hash: " + sha1;

        String finalIaUrl = iaUrl;
        Context finalCtx = ctx;

        // Completion, error or timeout all arrive through the wrapped callback, so whichever comes
        // first is the one delivered.
        security.init(wrappedCallback, finalIaUrl, finalCtx);

    }


    /**
     * Synchronous path with no init check: returns the provider's string, 0xffff0007 when there is
     * no provider, or 0xffff0006 when the provider returns null.
     */
    public static String processData(int cmdId, byte[] data) {
        if (provider == null) return "0x" + Integer.toHexString(-65529);
        String result = provider.processData(cmdId, data);
        return result != null ? result : "0x" + Integer.toHexString(-65530);
    }

    public static void invoke(final InvokeCallback callback, final int cmdId, final byte[] data) {
        String log = "Processing command: 0x" + Integer.toHexString(cmdId);

        if (callback == null) {
            return;
        }

        // Unlike processData, invoke requires isInitialized to be true first.
        if (!isInitialized()) {
            callback.onError(-65529, "cc is not initialized before invoke");
            return;
        }

        InvokeCallback wrappedCallback = new InvokeCallback() {
            @Override
            public void onResult(byte[] result) {
                callback.onResult(result);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // For command 0x10000 an error is swallowed and the caller receives the original
                // input bytes as the result; other commands pass the error through.
                if (cmdId == 65536 ) {
                    String log = "invoke failure, error code: 0x" + Integer.toHexString(errCode) + ", message: " + errMsg;
                    callback.onResult(data);
                } else {
                    callback.onError(errCode, errMsg);
                }
            }
        };

        // The provider is read once into a local, so the null check and the call use the same
        // reference.
        SecurityProvider security = provider;
        if (security == null) {
            if (cmdId == 65536) {
                callback.onResult(data);
            } else {
                callback.onError(-65526, "empty mCc in invoke");
            }
            return;
        }
        security.invoke(wrappedCallback, cmdId, data);
    }

    public static boolean isHonor() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True only when a provider exists and reports init success.
     */
    public static boolean isInitialized() {
        return provider != null && provider.isInitSuccess();
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSupported(Context ctx) {
        return provider != null && provider.isSupported(ctx);
    }

    public static boolean isVivo() {
        // Matches either of two manufacturer strings, ignoring case.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "iqoo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "XIAOMI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Only records whether ctx was null.
     */
    public static void updateContextState(Context ctx) {
        if (ctx == null) {
            contextMissing = true;
        } else {
            contextMissing = false;
        }
    }

    /**
     * Each call creates its own one-thread scheduler and AtomicBoolean, so timeouts of separate
     * init calls are independent.
     */
    public static InitCallback wrapWithTimeout(final InitCallback callback) {
        final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        final AtomicBoolean done = new AtomicBoolean(false);
        final ScheduledFuture<?> timeoutTask = executor.schedule(new Runnable() {
            @Override
            public void run() {
                executor.shutdown();
                // Whichever of onReady, onError or this timer sets done first delivers; the other
                // two then return silently, so the callback fires at most once.
                if (!done.compareAndSet(false, true)) return;
                // The timeout stores 0xff000000 as the last error before notifying.
                errorCode = -16777216;
                errorMessage = "failed to init in 60 seconds";
                callback.onError(-16777216, "failed to init in 60 seconds");
            }
        }, 60, TimeUnit.SECONDS);

        return new InitCallback() {
            @Override
            public void onReady() {
                // Success leaves errorCode and errorMessage untouched, so describeStatus may still
                // show an older failure.
                if (!done.compareAndSet(false, true)) return;
                timeoutTask.cancel(true);
                executor.shutdown();
                callback.onReady();
                // Runs after the caller's onReady and acts only if the provider now reports init
                // success.
                ForegroundGuard.notifyIfReady();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (!done.compareAndSet(false, true)) return;
                timeoutTask.cancel(true);
                executor.shutdown();
                errorCode = errCode;
                errorMessage = errMsg;
                callback.onError(errCode, errMsg);
            }
        };
    }
}
