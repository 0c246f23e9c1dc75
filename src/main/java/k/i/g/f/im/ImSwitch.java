/*
 * Holds the IM sdkType read from remote config and offers open and closed checks on it: a value of
 * 2 means IM is closed, and any other value means open. Call initSwitch before relying on these
 * checks, because until it runs the default 2 makes IM count as closed. initSwitch also sends a
 * log with the value it loaded.
 */
package k.i.g.f.im;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import app.util3.EventParams;
import app.util3.RemoteConfig;

import kotlin.jvm.JvmStatic;

public final class ImSwitch {
    public static final ImSwitch instance = new ImSwitch();
    // Overwritten from the remote config in initSwitch()
    public static int sdkType = 2;

    public static final int getDdPushOpenSwitch() {
        return RemoteConfig.ConfigReader2.getInt("a_im_dd_push_open", 1);
    }

    public static final int getSdkType() {
        return sdkType;
    }

    @JvmStatic
    public static final boolean isImOpen() {
        return sdkType != 2;
    }

    @JvmStatic
    public static final boolean isImClosed() {
        return sdkType == 2;
    }

    @JvmStatic
    public static final void initSwitch() {
        sdkType = RemoteConfig.ConfigReader2.getInt("a_im_init_switch", 2);
        AppLogSender.sendLogNew(1106146, EventParams.factory.create().put("isImOpen", Boolean.valueOf(isImClosed())).put("sdkType", Integer.valueOf(sdkType)).getParams());
    }
}
