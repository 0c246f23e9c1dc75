/*
 * Builds the outgoing group_invite request that adds members to a group, and sends its errors to
 * the IGroupUitls invite callback. The static block registers GroupInviteFailure with
 * TcpDownFailure under group_invite. A timeout reports TIMEOUT with a null map. A failure is
 * accepted by its code instead of its type: only code 137 passes its id to
 * UtilsTimeoutPacket.leave and reports SERVER_ERROR with the failure body as a map.
 */
package jd.jszt.groupmodel.group.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.jszt.groupmodel.group.UidItem;
import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.groupmodel.service.IGroupUitls;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 将成员添加到群
 */
public class TcpUpGroupInvite extends BaseMessage {
    public TcpUpGroupInvite(String from, String to, String id, String seq, HashMap body) {
        // The caller's HashMap becomes the body, keyed like Body: gid, invitation, nickName and
        // invitees.
        super(from, to, id, MyInfo.appId(), null, null, "group_invite", 0, seq);
        this.body = body;
    }

    static {
        TcpDownFailure.register("group_invite", new GroupInviteFailure());
    }

    @Override
    public void onTimeout() {
        IGroupUitls util = ServiceLoader.get(IGroupUitls.class);
        if(util != null) util.onGroupInviteCallBack(EnumGroupBusiness.TIMEOUT.getValue(),"group_invite",null);
    }

    @Override
    public boolean supportTimeout() {
        // Opts the request into timeout handling, which ends in onTimeout.
        return true;
    }

    public static class GroupInviteFailure implements TcpDownFailure.IFailureProcessor {
        private GroupInviteFailure() {}

        @Override
        public void process(TcpDownFailure tdf) {
            if(tdf.body instanceof TcpDownFailure.Body) {
                TcpDownFailure.Body body = (TcpDownFailure.Body)tdf.body;
                // Any code other than 137 returns at once, leaving the id pending and no callback
                // fired, whatever the failure's type is.
                if(137 != body.code) return;   //无效的消息
                UtilsTimeoutPacket.getInstance().leave(tdf.id);
                IGroupUitls util =ServiceLoader.get(IGroupUitls.class);
                if(util != null) {
                    Map<String,Object> map = (Map<String,Object>)JsonProxy.instance().fromJson(JsonProxy.instance().toJson(body),new TypeToken<Map<String,Object>>(){}.getType());
                    util.onGroupInviteCallBack(EnumGroupBusiness.SERVER_ERROR.getValue(),"group_invite",map);
                }
            }
        }
    }

    public static class Body extends BaseBody{
        @Expose
        @SerializedName("gid") public String gid;
        @Expose
        @SerializedName("invitation") public String invitation;
        @Expose
        @SerializedName("nickName") public String nickName;
        /**
         * Each UidItem names one user to be added.
         */
        @Expose
        @SerializedName("invitees") public ArrayList<UidItem> invitees;
    }
}
