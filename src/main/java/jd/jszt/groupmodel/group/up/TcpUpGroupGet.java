/*
 * Builds the outgoing group_get request and connects its error paths to the IGroupUitls info
 * callback. Loading the class runs the static block, which registers a GroupGetFailure with
 * TcpDownFailure under group_get. A timeout reports TIMEOUT with a null map. A failure packet
 * whose type is group_get first passes its id to UtilsTimeoutPacket.leave, then reports
 * SERVER_ERROR with the failure body converted to a map.
 */
package jd.jszt.groupmodel.group.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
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
 * 查询/验证群列表
 */
public class TcpUpGroupGet extends BaseMessage {
    public TcpUpGroupGet(String from, String to, String id, String seq, HashMap body) {
        // The appId comes from MyInfo. The caller's HashMap is sent as the body, so its keys are
        // expected to follow Body's serialized names gids and type.
        super(from, to, id, MyInfo.appId(), null, null, "group_get", 0, seq);
        this.body = body;
    }

    static {
        TcpDownFailure.register("group_get", new GroupGetFailure());
    }

    @Override
    public void onTimeout() {
        IGroupUitls util = ServiceLoader.get(IGroupUitls.class);
        if(util != null) util.onGroupInfoCallBack(EnumGroupBusiness.TIMEOUT.getValue(),"group_get",null);
    }

    @Override
    public boolean supportTimeout() {
        // Returning true opts this request into timeout handling, the path that ends in onTimeout.
        return true;
    }

    public static class GroupGetFailure implements TcpDownFailure.IFailureProcessor {
        /**
         * The private constructor means only the static registration creates an instance.
         */
        private GroupGetFailure() {}

        @Override
        public void process(TcpDownFailure tdf) {
            if(tdf.body instanceof TcpDownFailure.Body) {
                TcpDownFailure.Body body = (TcpDownFailure.Body)tdf.body;
                // A failure for another request type returns before the id is released or any
                // callback runs.
                if(!"group_get".equals(body.type)) return;   //无效的消息
                UtilsTimeoutPacket.getInstance().leave(tdf.id);
                IGroupUitls util =ServiceLoader.get(IGroupUitls.class);
                if(util != null) {
                    Map<String,Object> map = (Map<String,Object>)JsonProxy.instance().fromJson(JsonProxy.instance().toJson(body),new TypeToken<Map<String,Object>>(){}.getType());
                    util.onGroupInfoCallBack(EnumGroupBusiness.SERVER_ERROR.getValue(),"group_get",map);
                }
            }
        }
    }

    public static class Body extends BaseBody{
        @Expose
        @SerializedName("gids") public ArrayList<String> gids;
        @Expose
        @SerializedName("type") public int type; //1 精简的信息
    }
}
