/*
 * Handles an incoming group_set broadcast. doProcess queues the packet with UtilsIncomePacket when
 * it has an id, and onGlobalAction later hands the id to UtilsTimeoutPacket.leave and routes the
 * body by the bits of modifyFiled. Bit 0 (value 1) goes to the create handler, bit 4 (value 16) to
 * the rename handler and bit 7 (value 128) to the notice handler, tested in that order. Each
 * handler turns the Body into a generic map and passes it to the IGroupUitls service from
 * ServiceLoader. If no handler reports the body as processed, the map goes to the general
 * broadcast callback.
 */
package jd.jszt.groupmodel.group.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.groupmodel.group.UidItem;
import jd.jszt.groupmodel.service.EnumGroupBusiness;
import jd.jszt.groupmodel.service.IGroupUitls;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

public class TcpDownGroupSet extends BaseMessage {
    public static final int FAILED_CODE_NOT_COLLEAGUE_AND_FRIEND = 236036; //非同事或好友不可以加入IM群
    private static final int FAILED_CODE_NOT_SUPPORT = 236038;
    public static final int MAX_SHOW_NAMES = 3;     // 群昵称拼接最大显示数量

    /**
     * Returns false when no IGroupUitls service is registered, which makes onGlobalAction fall
     * through to the broadcast callback; otherwise returns what the create callback reports.
     */
    private boolean processCreateGroup(Body body) {
        IGroupUitls util = ServiceLoader.get(IGroupUitls.class);
        if(util != null) {
            // A JSON round trip through JsonProxy turns the Body into a Map keyed by the
            // serialized names, such as gid, name and modifyFiled.
            Map<String,Object> map = (Map<String,Object>)JsonProxy.instance().fromJson(JsonProxy.instance().toJson(body),new TypeToken<Map<String,Object>>(){}.getType());
            return util.onGroupCreateCallBack(EnumGroupBusiness.SUCCESS.getValue(),"group_set",map);
        }
        return false;
    }

    /**
     * Same pattern as processCreateGroup, reporting SUCCESS to the rename callback; false here
     * also leads to the broadcast fallback.
     */
    private boolean processModifyName(Body body) {
        IGroupUitls util = ServiceLoader.get(IGroupUitls.class);
        if(util != null) {
            Map<String,Object> map = (Map<String,Object>)JsonProxy.instance().fromJson(JsonProxy.instance().toJson(body),new TypeToken<Map<String,Object>>(){}.getType());
            return util.onGroupModifyNameCallBack(EnumGroupBusiness.SUCCESS.getValue(),"group_set",map);
        }
        return false;
    }

    /**
     * Same pattern again for the notice callback, with the same false-means-fallback rule.
     */
    private boolean processModifyNotice(Body body) {
        IGroupUitls util = ServiceLoader.get(IGroupUitls.class);
        if(util != null) {
            Map<String,Object> map = (Map<String,Object>)JsonProxy.instance().fromJson(JsonProxy.instance().toJson(body),new TypeToken<Map<String,Object>>(){}.getType());
            return util.onGroupModifyNoticeCallBack(EnumGroupBusiness.SUCCESS.getValue(),"group_set",map);
        }
        return false;
    }

    @Override
    public void doProcess() {
        // A null or empty id leaves the packet unqueued, so it is never handed on to
        // UtilsIncomePacket.
        if(!TextUtils.isEmpty(this.id)) {
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> map) {
        // A body of any other type is ignored completely, including the call to
        // UtilsTimeoutPacket.leave.
        if(this.body != null && this.body instanceof Body) {
            UtilsTimeoutPacket.getInstance().leave(this.id);
            Body body = (Body)this.body;
            if(body != null){
                boolean isProcessed = false;
                // Only the first matching bit counts. modifyFiled 17 (10001) has bit 0 and is a
                // create. 144 (10010000) has bit 4 and is a rename. 128 alone is a notice change.
                // A value such as 2 matches none and goes straight to the broadcast callback.
                if((body.modifyFiled & 0B1L) > 0){
                    isProcessed = processCreateGroup(body);
                }else if((body.modifyFiled & 0B10000L) > 0){
                    isProcessed = processModifyName(body);
                }else if((body.modifyFiled & 0B10000000L) > 0){
                    isProcessed = processModifyNotice(body);
                }
                //第三方监听
                if(!isProcessed){
                    IGroupUitls util = ServiceLoader.get(IGroupUitls.class);
                    if(util != null) {
                        Map<String,Object> tmpMap = (Map<String,Object>)JsonProxy.instance().fromJson(JsonProxy.instance().toJson(body),new TypeToken<Map<String,Object>>(){}.getType());
                        // Receives the group id, this message's type and the body map. It runs
                        // when the chosen handler returned false or when no bit matched.
                        util.onGroupBroadCastCallBack(((Body)this.body).gid,this.type,tmpMap);
                    }
                }
            }
        }
    }

    /**
     * Fields of the broadcast body. modifyFiled drives the routing in onGlobalAction, and encrypt
     * holds ENCRYPT_FALSE or ENCRYPT_TRUE.
     */
    public static class Body extends BaseBody{
        public static final int ENCRYPT_FALSE = 0;
        public static final int ENCRYPT_TRUE = 1;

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
        @Expose
        @SerializedName("max") public int max;
        @Expose
        @SerializedName("owner") public Owner owner;
        @Expose
        @SerializedName("invitation") public String invitation;
        @Expose
        @SerializedName("created") public long created;
        @Expose
        @SerializedName("invitees") public ArrayList<UidItem> invitees;
        @Expose
        @SerializedName("gVer") public long gVer;
        @Expose
        @SerializedName("mVer") public long mVer;
        @Expose
        @SerializedName("kind") public int kind;
        @Expose
        @SerializedName("forbidAll") public int forbidAll;  // 0 所有成员可发言；1 管理员、群主能发言
        @Expose
        @SerializedName("approvalRule") public String approvalRule;  // preapproval 加群需审批；integrity 完整性/自由加群（postpone）
        /**
         * One entry per failure reason, each pairing a code and message with the affected user
         * ids.
         */
        @Expose
        @SerializedName("failResult") public ArrayList<FailResultItem> failResult;
        @Expose
        @SerializedName("canSearch") public int canSearch = 0; // 是否能够被搜索到 0 表示不允许搜索到, 1 表示允许
        @Expose
        @SerializedName("sCode") public String sCode = "";   // 群内部编号
        @Expose
        @SerializedName("labelId") public String labelId; // 标签id
        @Expose
        @SerializedName("modifyFiled") public int modifyFiled;  //广播中用来区分修改的字段
        @Expose
        @SerializedName("encrypt") public int encrypt;  // 0明文；1密文

        public static class Owner implements Serializable {
            @Expose
            @SerializedName("pin") public String pin; //	主人的 pin
            @Expose
            @SerializedName("app") public String app; //	主人所在的 app
        }

        public static class FailResultItem implements Serializable {
            @Expose
            @SerializedName("code") public long code;  //错误码
            @Expose
            @SerializedName("msg") public String msg;     //错误信息
            @Expose
            @SerializedName("uids") public ArrayList<UidItem> uids; //用户列表
        }
    }
}
