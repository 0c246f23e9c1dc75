/*
 * Builds a "sync_msg" request asking for count messages, starting from startSeqId, with a device
 * id attached. This class overrides no send callbacks and registers no reply processor.
 */
package jd.jszt.chatmodel.protocol.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jd.jszt.jimcommonsdk.utils.TelephoneUtils;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class TcpUpSyncMsg extends BaseMessage {
    public TcpUpSyncMsg(String from, String to, String toApp, String toDomain, Body body) {
        super(from, to, toApp, toDomain, null, null, "sync_msg", 0L,null);
        this.body = body;
    }

    public static class Body implements Serializable{
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("startSeqId")
        public String startSeqId;
        @Expose
        @SerializedName("count")
        public int count;
        /**
         * 备用参数
         */
        @Expose
        @SerializedName("ext")
        public String ext;
        @Expose
        @SerializedName("dvc")
        public String dvc;
        public Body(String startSeqId, int count,String ext) {
            this.startSeqId = startSeqId;
            this.count = count;
            this.ext = ext;
            // The device id is computed when the Body is built, from the application context, the
            // current owner and the appId.
            this.dvc = TelephoneUtils.getDeviceId(BaseCoreApplication.getApplication(), MyInfo.owner(), MyInfo.appId());
        }
    }

}
