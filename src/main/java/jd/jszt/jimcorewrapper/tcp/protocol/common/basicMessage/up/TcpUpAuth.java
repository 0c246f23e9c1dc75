/*
 * Builds the upstream message of type "auth" that the TCP core sends to authenticate a session.
 * Its Body fills in client version, client type, token, cr and device fields from the app and the
 * core network config. Callers such as the ServiceManager factories may then overwrite token, cr
 * or loginMode before wrapping the body in a TcpUpAuth. The message reports itself as an auth
 * packet that supports resend, and its constructor logs the body through the masking toString.
 */
package jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.up;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.TelephoneUtils;
import jd.jszt.jimcore.GlobalConstant;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class TcpUpAuth extends BaseMessage {
    private static final String TAG = "TcpUpAuth";
    private static final long serialVersionUID = 1L;

    public TcpUpAuth(String id, String from, String to, Body b) {
        // The app id from MyInfo goes in the fourth slot, the type is fixed to "auth", and the
        // remaining slots are null or 0.
        super(id, from, to, MyInfo.appId(), null, null,
                "auth", 0, null);
        this.body = b;
        // A null b throws NullPointerException at this toString call.
        LogProxy.d(TAG, "TcpUpAuth: body: " + b.toString());
    }

    @Override
    public boolean isAuth() {
        return true;
    }

    @Override
    public boolean supportResend() {
        return true;
    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = 1L;
        @SerializedName("clientVersion")
        @Expose
        public String clientVersion;
        @SerializedName("clientKind")
        @Expose
        public String clientKind;
        @SerializedName("loginMode")
        @Expose
        public Integer loginMode;
        @SerializedName("token")
        @Expose
        public String token;
        @SerializedName("cr")
        @Expose
        public String cr;
        @SerializedName("clientType")
        @Expose
        public String clientType;
        @SerializedName("presence")
        @Expose
        public String presence;
        /**
         * Preset at declaration, so it keeps "internet" even if the constructor body fails.
         */
        @SerializedName("netType")
        @Expose
        public String netType = "internet";
        @SerializedName("dwAppID")
        @Expose
        public int dwAppID;
        @SerializedName("dvc")
        @Expose
        public String dvc;

        public Body() {
            try {
                String clientVersion = TelephoneUtils.getVersionName(BaseCoreApplication.getApplication());
                if (!TextUtils.isEmpty(clientVersion)) {
                    // Example: version "5.2.0" becomes "5.2.0." followed by SUB_VERSION; an empty
                    // or null version is stored unchanged.
                    clientVersion = clientVersion + "." + GlobalConstant.SUB_VERSION ;
                }
                this.clientVersion = clientVersion;
                this.clientType = JIMServiceCoreRegistry.getCoreNetConfig().getAuthBodyClientType();
                // A positive dwAppID makes the config's A2 value the token and records dwAppID;
                // otherwise dwAppID stays 0 and the token comes from MyInfo.
                if (JIMServiceCoreRegistry.getCoreNetConfig().getDwAppID() > 0) {
                    this.dwAppID = JIMServiceCoreRegistry.getCoreNetConfig().getDwAppID();
                    this.token = JIMServiceCoreRegistry.getCoreNetConfig().getA2();
                } else {
                    this.token = MyInfo.token();
                }
                this.cr = MyInfo.cr();

                this.clientKind = GlobalConstant.CLIENT_KIND;
                this.presence = "chat";
                this.dvc = JIMServiceCoreRegistry.getCoreNetConfig().getDvc();
            } catch (Exception e) {
                LogProxy.e(TAG, "Body: ", e);
            }
        }

        /**
         * Example: a null token prints "token=null", and any non-empty token prints "token=***".
         */
        @Override
        public String toString() {
            // the token is masked because this text is written to the log
            return "Body [ token=" + (TextUtils.isEmpty(token) ? token : "***") + ",netType=" + netType + "]";
        }
    }
}
