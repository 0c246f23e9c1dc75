/*
 * Builds the outgoing group_roster_get request for a group's members and reports its errors to the
 * IGroupUitls member callback. The static block registers GroupGetRosterFailure with
 * TcpDownFailure under the same type string when the class loads. On timeout the callback gets
 * TIMEOUT and a null map. A matching failure passes its id to UtilsTimeoutPacket.leave and then
 * sends SERVER_ERROR with the failure body as a map.
 */
package jd.jszt.groupmodel.group.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.groupmodel.service.IGroupUitls;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 *  获取群成员列表
 */
public class TcpUpGroupGetRoster extends BaseMessage {
    public TcpUpGroupGetRoster(String from, String to, String id, String seq, HashMap body) {
        // The body is the caller's HashMap, expected to carry Body's keys ver and gid.
        super(from, to, id, MyInfo.appId(), null, null, "group_roster_get", 0, seq);
        this.body = body;
    }

    static {
        TcpDownFailure.register("group_roster_get", new GroupGetRosterFailure());
    }

    @Override
    public void onTimeout() {
        IGroupUitls util = ServiceLoader.get(IGroupUitls.class);
        if(util != null) util.onGroupMemberCallBack(EnumGroupBusiness.TIMEOUT.getValue(),"group_roster_get",null);
    }

    @Override
    public boolean supportTimeout() {
        // Enables the timeout path, so onTimeout can report TIMEOUT.
        return true;
    }

    public static class GroupGetRosterFailure implements TcpDownFailure.IFailureProcessor {
        private GroupGetRosterFailure() {}

        @Override
        public void process(TcpDownFailure tdf) {
            if(tdf.body instanceof TcpDownFailure.Body) {
                TcpDownFailure.Body body = (TcpDownFailure.Body)tdf.body;
                // A failure whose type string differs is left for other processors, and this
                // request's id stays pending.
                if(!"group_roster_get".equals(body.type)) return;   //无效的消息
                UtilsTimeoutPacket.getInstance().leave(tdf.id);
                IGroupUitls util =ServiceLoader.get(IGroupUitls.class);
                if(util != null) {
                    // The failure body is turned into a generic map by serializing and then
                    // parsing it with JsonProxy.
                    Map<String,Object> map = (Map<String,Object>)JsonProxy.instance().fromJson(JsonProxy.instance().toJson(body),new TypeToken<Map<String,Object>>(){}.getType());
                    util.onGroupMemberCallBack(EnumGroupBusiness.SERVER_ERROR.getValue(),"group_roster_get",map);
                }
            }
        }
    }

    public static class Body extends BaseBody{
        @Expose
        @SerializedName("ver") public long ver;
        @Expose
        @SerializedName("gid") public String gid;
    }
}
