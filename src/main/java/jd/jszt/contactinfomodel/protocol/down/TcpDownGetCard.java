/*
 * Turns a downloaded list of contact cards into cache and database records. parse copies the
 * header fields of the generic message and re-reads its body as a typed list of Body entries.
 * doProcess queues the message for incoming-packet handling. onGlobalAction then matches each
 * entry by pin and app, first in the contact cache and then in the database. It either creates a
 * new contact or writes back a changed nickname or avatar.
 */
package jd.jszt.contactinfomodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.cache.KeyFormatUtils;
import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.cache.cacheinterface.ICacheContact;
import jd.jszt.contactinfomodel.convert.ConvertInfoDbtoUI;
import jd.jszt.contactinfomodel.convert.ConvertInfoUIToDb;
import jd.jszt.contactinfomodel.database.dao.ContactInfoDao;
import jd.jszt.contactinfomodel.database.table.DbContactInfo;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.json.defaultimpl.JsonTypeToken;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 根据指定的pin和app，获取名片信息
 */
public class TcpDownGetCard extends BaseMessage {

    /**
     * Only a message with a non-empty id is queued; a message without an id is dropped here and
     * never reaches onGlobalAction.
     */
    @Override
    public void doProcess() {
        if (!TextUtils.isEmpty(this.id)) {
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

    //更新联系人缓存
    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> map) {
        // The body has to be the ArrayList that parse builds, so a null body or any other body
        // type skips the whole update.
        if(body != null && body instanceof ArrayList) {
            ArrayList<Body> list = (ArrayList<Body>)body;
            if(!list.isEmpty()) {
                for (Body b : list) {
                    ContactInfoBean oldbean = null;
                    // When no cache service is registered, the old record can only come from the
                    // database and new records are written to the database alone.
                    ICacheContact icmodel = ServiceLoader.get(ICacheContact.class);
                    if (icmodel != null)
                        oldbean = icmodel.getContactInfo(b.pin, b.app);
                    // On a cache miss the database row is converted to a UI bean, so a contact
                    // known only to the database counts as existing and is not saved a second
                    // time.
                    if (oldbean == null) {
                        DbContactInfo oldDbbean = ContactInfoDao.getContactInfo(b.pin, b.app);
                        if (oldDbbean != null)
                            oldbean = ConvertInfoDbtoUI.convertToUI(oldDbbean);
                    }
                    boolean isNeedUpdateDb = false;
                    // A new contact gets its key from formatContactKey(pin, app) and contactType
                    // 0; the vendor handler uses 1 for vendor records.
                    if (oldbean == null) {
                        ContactInfoBean newBean = new ContactInfoBean();
                        String key = KeyFormatUtils.formatContactKey(b.pin, b.app);
                        newBean.key = key;
                        newBean.pin = b.pin;
                        newBean.appId = b.app;
                        newBean.avatar = b.avatar;
                        newBean.name = b.nickname;
                        newBean.contactType = 0;
                        if (icmodel != null) {
                            icmodel.put(key, newBean);
                        }
                        DbContactInfo newDbBean = ConvertInfoUIToDb.convertToDb(newBean);
                        ContactInfoDao.saveContactInfo(newDbBean);
                    } else {
                        // TextUtils.equals treats two nulls as equal. For example, a cached name
                        // "Ann" with an incoming "Anna" and an unchanged avatar overwrites the
                        // name and sets the flag, so both cache and database are written; if both
                        // fields match, nothing is written.
                        if (!TextUtils.equals(oldbean.name, b.nickname)) {
                            oldbean.name = b.nickname;
                            isNeedUpdateDb = true;
                        }
                        if (!TextUtils.equals(oldbean.avatar, b.avatar)) {
                            oldbean.avatar = b.avatar;
                            isNeedUpdateDb = true;
                        }
                        if (isNeedUpdateDb) {
                            if (icmodel != null) {
                                icmodel.put(oldbean.key, oldbean);
                            }
                            // The database row is found by pin and app, and both nickname and
                            // avatar are written even when only one of them changed.
                            ContactInfoDao.updateContactInfo(b.pin, b.app, b.nickname, b.avatar);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the header fields from the given message into this instance and rebuilds the body; if
     * message is null, this is returned with its fields left as they were.
     */
    @Override
    public BaseMessage parse(String tcpContent, BaseMessage message, Class t) {
        //初始化message的基本属性
        if (message != null) {
            this.id = message.id;
            this.aid = message.aid;
            this.from = message.from;
            this.to = message.to;
            this.type = message.type;
            this.ver = message.ver;
            this.len = message.len;
            this.timestamp = message.timestamp;
            this.mid = message.mid;
            this.gid = message.gid;
            this.lang = message.lang;
            //构造body
            if(message.body != null && !TextUtils.isEmpty(message.type)) {
                // The incoming body is a generic parsed object. Serializing it and parsing it
                // again with the list type token gives the ArrayList of Body that onGlobalAction
                // casts. With a null body or an empty type, this.body keeps its earlier value.
                String bodyString = JsonProxy.instance().toJson(message.body);
                if(!TextUtils.isEmpty(bodyString)) {
                    Type bodyClass = new JsonTypeToken<ArrayList<Body>>(){}.getType();
                    this.body = JsonProxy.instance().fromJson(bodyString, bodyClass);
                }
            }
        }
        return this;
    }

    /**
     * One card entry. Only pin, app, nickname and avatar are read by this class; the other fields
     * are carried without being used here.
     */
    public class Body extends BaseMessage.BaseBody{
        @Expose
        @SerializedName("pin")
        public String pin;

        @Expose
        @SerializedName("ddpin")
        public String ddpin;

        @Expose
        @SerializedName("ddAccount")
        public String ddAccount;

        @Expose
        @SerializedName("ddId")
        public String ddId;

        @Expose
        @SerializedName("nickname")
        public String nickname;

        @Expose
        @SerializedName("app")
        public String app;

        @Expose
        @SerializedName("avatar")
        public String avatar;

        @Expose
        @SerializedName("plus")
        public int plus;

        @Expose
        @SerializedName("grade")
        public String grade;

        @Expose
        @SerializedName("email")
        public String email;

        @Expose
        @SerializedName("country")
        public String country;

        @Expose
        @SerializedName("province")
        public String province;

        @Expose
        @SerializedName("sex")
        public int sex;

        @Expose
        @SerializedName("signature")
        public String signature;
    }

}
