// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): the app's context.
package wifi.scan;

import android.content.Context;

import com.velvafen.mobile.delivery.common.DadaApplication;

public class AppContext {
    public static Context getContext() {
        return DadaApplication.getInstance();
    }
}
