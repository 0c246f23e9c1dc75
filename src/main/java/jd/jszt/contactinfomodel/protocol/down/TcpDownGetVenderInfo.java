/*
 * Applies a downloaded vendor list to the contact cache, the database and the recent-conversation
 * list. doProcess queues messages that have an id. onGlobalAction matches each vendor by venderId,
 * first in the cache and then in the database. It creates a record or updates a changed name or
 * avatar. After each write it pushes the same key, name and avatar to the recent-conversation
 * model when one is registered.
 */
package jd.jszt.contactinfomodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.cache.cacheinterface.ICacheContact;
import jd.jszt.contactinfomodel.convert.ConvertInfoDbtoUI;
import jd.jszt.contactinfomodel.convert.ConvertInfoUIToDb;
import jd.jszt.contactinfomodel.database.dao.ContactInfoDao;
import jd.jszt.contactinfomodel.database.table.DbContactInfo;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 获取供应商呢称和头像地址
 */
public class TcpDownGetVenderInfo extends BaseMessage {
    public static final String TAG = "TcpDownGetVenderInfo";

    @Override
    public void doProcess() {
        if (!TextUtils.isEmpty(this.id)) {
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

    //更新供应商信息缓存
    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> map) {
        // Anything but a Body, including null, is ignored, and a null or empty vendor list ends
        // processing before any service lookup.
        if (body instanceof Body) {
            Body venderbody = (Body) body;
            if (venderbody.venderList == null || venderbody.venderList.isEmpty()) return;
            // Both services are looked up once for the whole list; either may be null, and then
            // its part of the work is skipped.
            ICacheContact icmodel = ServiceLoader.get(ICacheContact.class);
            IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
            for (Body.Vender b : venderbody.venderList) {
                ContactInfoBean oldbean = null;
                if (icmodel != null)
                    oldbean = icmodel.getVenderInfo(b.venderId);

                // On a cache miss the database row is converted to a UI bean, so a vendor known
                // only to the database is updated rather than inserted again.
                if (oldbean == null) {
                    DbContactInfo oldDbbean = ContactInfoDao.getVenderInfo(b.venderId);
                    if (oldDbbean != null)
                        oldbean = ConvertInfoDbtoUI.convertToUI(oldDbbean);
                }
                boolean isNeedUpdateDb = false;
                // For a vendor, venderId serves as both key and pin, contactType is 1 and appId is
                // left unset.
                if (oldbean == null) {
                    ContactInfoBean newBean = new ContactInfoBean();
                    newBean.key = b.venderId;
                    newBean.pin = b.venderId;
                    newBean.avatar = b.avatar;
                    newBean.name = b.name;
                    newBean.contactType = 1;
                    if (icmodel != null) {
                        icmodel.put(b.venderId, newBean);
                    }
                    DbContactInfo newDbBean = ConvertInfoUIToDb.convertToDb(newBean);
                    // After the save, the recent-conversation model gets the new name and avatar
                    // under the same key.
                    ContactInfoDao.saveContactInfo(newDbBean);
                    //更新最近会话中的昵称和头像地址
                    if (recentModel != null)
                        recentModel.onUpdateRecentInfo(newBean.key, newBean.name, newBean.avatar);
                } else {
                    // TextUtils.equals treats two nulls as equal, so a vendor whose name and
                    // avatar both stay null writes nothing.
                    if (!TextUtils.equals(oldbean.name, b.name)) {
                        oldbean.name = b.name;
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
                        // The database row is found by venderId alone, and the recent list then
                        // receives the values just written into oldbean.
                        ContactInfoDao.updateVenderInfo(b.venderId, b.name, b.avatar);
                        //更新最近会话中的昵称和头像地址
                        if (recentModel != null)
                            recentModel.onUpdateRecentInfo(oldbean.key, oldbean.name, oldbean.avatar);
                    }
                }
            }
        }
    }

    public static class Body extends BaseMessage.BaseBody {
        @Expose
        @SerializedName("venderList")
        public List<Vender> venderList;

        /**
         * One vendor entry, with an id, a display name and an avatar address.
         */
        public static class Vender implements Serializable {

            @Expose
            @SerializedName("venderId")
            public String venderId;

            @Expose
            @SerializedName("name")
            public String name;

            @Expose
            @SerializedName("avatar")
            public String avatar;
        }
    }
}
