/*
 * Builds the outgoing group_set request, which creates a group, renames it or edits its notice,
 * depending on the bits in modifyFiled. onTimeout reads modifyFiled back from the HashMap body and
 * reports TIMEOUT to the create, rename or notice callback, testing bit 0, then bit 4, then bit 7.
 * The static block registers GroupSetFailure under group_set. That processor passes the failed
 * packet's id to UtilsTimeoutPacket.leave and reports SERVER_ERROR with the failure body as a map.
 */
package jd.jszt.groupmodel.group.up;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.jszt.groupmodel.group.UidItem;
import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.groupmodel.service.IGroupUitls;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownFailure;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 *  用户createGroup modifyName 和 modifyNotice
 *  具体使用哪个 由接口自己判断
 */
public class TcpUpGroupSet extends BaseMessage {
    public TcpUpGroupSet(String from, String to, String id, String seq,HashMap body) {
        super(from, to, id, MyInfo.appId(), null, null, "group_set", 0, seq);
        // The caller's HashMap is the body, and onTimeout depends on it holding an int under
        // modifyFiled.
        this.body = body;
    }

    static {
        TcpDownFailure.register("group_set", new GroupSetFailure());
    }

    @Override
    public void onTimeout() {
        try{
            // If the body is not a HashMap, or modifyFiled is missing or not an Integer, the cast
            // or unboxing throws. The catch below then logs it and no timeout callback fires.
            HashMap map = (HashMap)this.body;
            int modifyFiled = (int)map.get("modifyFiled");
            // The first set bit wins, as in the down broadcast: 1 is a create, 16 a rename, 128 a
            // notice edit. So 17 reports a create timeout, and a value with none of these bits
            // reports nothing.
            if((modifyFiled & 0B1L) > 0){
                IGroupUitls util =ServiceLoader.get(IGroupUitls.class);
                if(util != null) util.onGroupCreateCallBack(EnumGroupBusiness.TIMEOUT.getValue(),"group_set",null);
            }else if((modifyFiled & 0B10000L) > 0){
                IGroupUitls util =ServiceLoader.get(IGroupUitls.class);
                if(util != null) util.onGroupModifyNameCallBack(EnumGroupBusiness.TIMEOUT.getValue(),"group_set",null);
            }else if((modifyFiled & 0B10000000L) > 0){
                IGroupUitls util =ServiceLoader.get(IGroupUitls.class);
                if(util != null) util.onGroupModifyNoticeCallBack(EnumGroupBusiness.TIMEOUT.getValue(),"group_set",null);
            }
        }catch (Exception e){
            // Exceptions are only logged, so a malformed body ends timeout handling quietly.
            LogProxy.e("TcpUpGroupSet",e.toString());
        }
    }

    @Override
    public boolean supportTimeout() {
        return true;
    }

    public static class GroupSetFailure implements TcpDownFailure.IFailureProcessor {
        private GroupSetFailure() {}

        @Override
        public void process(TcpDownFailure tdf) {
            if(tdf.body instanceof TcpDownFailure.Body) {
                TcpDownFailure.Body body = (TcpDownFailure.Body)tdf.body;
                // A failure of another type is skipped, leaving its id pending for whichever
                // processor owns it.
                if(!"group_set".equals(body.type)) return;   //无效的消息
                UtilsTimeoutPacket.getInstance().leave(tdf.id);
                IGroupUitls util =ServiceLoader.get(IGroupUitls.class);
                if(util != null) {
                    Map<String,Object> map = (Map<String,Object>)JsonProxy.instance().fromJson(JsonProxy.instance().toJson(body),new TypeToken<Map<String,Object>>(){}.getType());
                    util.onGroupInviteCallBack(EnumGroupBusiness.SERVER_ERROR.getValue(),"group_set",map);
                }
            }
        }
    }

    /**
     * Typed form of the request fields. The defaults describe a new group: max 500 members, kind
     * 101, approvalRule preapproval, not searchable, plain text, and modifyFiled 1 for a create.
     */
    public static class Body extends BaseBody{
        @Expose
        @SerializedName("gid") public String gid;
        @Expose
        @SerializedName("name") public String name;
        @Expose
        @SerializedName("avatar") public String avatar;
        @Expose
        @SerializedName("notice") public String notice;
        @Expose
        @SerializedName("intro") public String intro;
        /**
         * Sent unless the caller overrides it, so a create without an explicit limit asks for 500
         * members.
         */
        @Expose
        @SerializedName("max") public int max = 500;
        @Expose
        @SerializedName("owner") public Owner owner;
        @Expose
        @SerializedName("created") public long created;
        @Expose
        @SerializedName("invitees") public ArrayList<UidItem> invitees;
        @Expose
        @SerializedName("sCode") public String sCode;
        @Expose
        @SerializedName("nickName") public String nickName;
        @Expose
        @SerializedName("kind") public int kind = 101;   //群聊
        @Expose
        @SerializedName("approvalRule") public String approvalRule = "preapproval";
        @Expose
        @SerializedName("canSearch") public int canSearch = 0; // 是否能够被搜索到 0 表示不允许搜索到, 1 表示允许
        @Expose
        @SerializedName("modifyFiled") public int modifyFiled = 0B1; //用来区分修改的字段
        @Expose
        @SerializedName("encrypt") public int encrypt = 0; // 0明文；1密文

        public static class Owner implements Serializable {
            @Expose
            @SerializedName("pin") public String pin; //	主人的 pin
            @Expose
            @SerializedName("app") public String app; //	主人所在的 app
        }
    }
}
