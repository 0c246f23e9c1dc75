/*
 * Builds the outgoing group_member_delete request that removes members from a group. The static
 * block registers GroupMemberDeleteFailure with TcpDownFailure under group_member_delete when the
 * class loads. A timeout reports TIMEOUT with a null map to the IGroupUitls delete callback. A
 * failure whose type matches passes its id to UtilsTimeoutPacket.leave and reports SERVER_ERROR
 * with the failure body as a map, tagged group_member_delete.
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

/*
* 从群中移除成员
*/
public class TcpUpGroupMemberDelete extends BaseMessage {
    public TcpUpGroupMemberDelete(String from, String to, String id, String seq, HashMap body) {
        // The caller's HashMap becomes the body and should use Body's keys gid, nickName and
        // members.
        super(from, to, id, MyInfo.appId(), null, null, "group_member_delete", 0, seq);
        this.body = body;
    }

    static {
        TcpDownFailure.register("group_member_delete", new GroupMemberDeleteFailure());
    }

    @Override
    public void onTimeout() {
        IGroupUitls util = ServiceLoader.get(IGroupUitls.class);
        if(util != null) util.onGroupDeleteCallBack(EnumGroupBusiness.TIMEOUT.getValue(),"group_member_delete",null);
    }

    @Override
    public boolean supportTimeout() {
        // Returning true enables the timeout path that leads to onTimeout.
        return true;
    }

    public static class GroupMemberDeleteFailure implements TcpDownFailure.IFailureProcessor {
        private GroupMemberDeleteFailure() {}

        @Override
        public void process(TcpDownFailure tdf) {
            if(tdf.body instanceof TcpDownFailure.Body) {
                TcpDownFailure.Body body = (TcpDownFailure.Body)tdf.body;
                // A failure for any other request type returns without releasing the id.
                if(!"group_member_delete".equals(body.type)) return;   //无效的消息
                UtilsTimeoutPacket.getInstance().leave(tdf.id);
                IGroupUitls util =ServiceLoader.get(IGroupUitls.class);
                if(util != null) {
                    Map<String,Object> map = (Map<String,Object>)JsonProxy.instance().fromJson(JsonProxy.instance().toJson(body),new TypeToken<Map<String,Object>>(){}.getType());
                    util.onGroupInviteCallBack(EnumGroupBusiness.SERVER_ERROR.getValue(),"group_member_delete",map);
                }
            }
        }
    }

    public static class Body extends BaseBody {
        @Expose
        @SerializedName("gid") public String gid;
        @Expose
        @SerializedName("nickName") public String nickName;
        /**
         * The list of users to remove, one UidItem each.
         */
        @Expose
        @SerializedName("members") public ArrayList<UidItem> members;
    }
}
