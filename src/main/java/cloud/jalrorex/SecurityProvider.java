/*
 * Contract for each device-specific backend: support and init-state queries, asynchronous init and
 * invoke, and synchronous processData.
 */
package cloud.jalrorex;

import android.content.Context;

public interface SecurityProvider {
    boolean isSupported(Context ctx);
    boolean isInitSuccess();
    void init(InitCallback callback, String iaUrl, Context ctx);
    String  processData(int cmdId, byte[] data);
    void invoke(InvokeCallback callback, int cmdId, byte[] data);
}
