package cloud.jalrorex;

import android.content.Context;

/**
 * Stand-in for the OPPO sandbox (TEE) security provider, which the first commit lacks: the device's
 * sandbox service and its protocol are not rebuilt. It reports itself unsupported: init and invoke
 * answer with the "not supported" error CloudControl uses, processData returns null.
 */
public class SandboxClient implements SecurityProvider {
    private static final int NOT_SUPPORTED = -65526;

    @Override
    public boolean isSupported(Context ctx) {
        return false;
    }

    @Override
    public boolean isInitSuccess() {
        return false;
    }

    @Override
    public void init(InitCallback callback, String iaUrl, Context ctx) {
        if (callback != null) {
            callback.onError(NOT_SUPPORTED, "cc is not supported");
        }
    }

    @Override
    public String processData(int cmdId, byte[] data) {
        return null;
    }

    @Override
    public void invoke(InvokeCallback callback, int cmdId, byte[] data) {
        if (callback != null) {
            callback.onError(NOT_SUPPORTED, "cc is not supported");
        }
    }
}
