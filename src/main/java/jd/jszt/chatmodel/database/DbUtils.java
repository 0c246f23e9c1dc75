/*
 * Rewrites the stored content of one chat message so that it carries a given change map, finding
 * the row by message id or by mid. Each overload reads the row through ChatMsgDao, converts it to
 * a BaseMsgBean with ConvertDbToUIBean, sets the bean's change field and writes the whole bean
 * back as JSON through ChatMsgDao.updateMsgContent.
 */
package jd.jszt.chatmodel.database;

import android.text.TextUtils;

import java.util.HashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;

public class DbUtils {
    private static final String TAG = "DbUtils";

    public static void updateMsgChange(String msgId, HashMap<String, Object> change) {
        // Nothing is read or written for an empty id or a null map, so a null change never clears
        // a stored one here.
        if (TextUtils.isEmpty(msgId) || change == null) {
            return;
        }

        LogProxy.d(TAG, "updateMsgChange msgId->" + msgId + " change: " + JsonProxy.instance().toJson(change));

        try {
            BaseMsgBean bodyMsg = ConvertDbToUIBean.convertDbToUIBean(ChatMsgDao.getMsgByMsgId(msgId));
            if (bodyMsg != null) {
                // The given map replaces the bean's previous change value; its entries are not
                // merged with what was stored.
                bodyMsg.change = change;
                ChatMsgDao.updateMsgContent(msgId, JsonProxy.instance().toJson(bodyMsg));
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgChange err->", e);
        }
    }

    public static void updateMsgChange(long mid, HashMap<String, Object> change) {
        if (mid <= 0 || change == null) {
            return;
        }

        LogProxy.d(TAG, "updateMsgChange mid->" + mid + " change: " + JsonProxy.instance().toJson(change));

        try {
            DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMid(mid);
            BaseMsgBean bodyMsg = ConvertDbToUIBean.convertDbToUIBean(dbChatMessage);
            if (bodyMsg != null) {
                bodyMsg.change = change;
                // The write is keyed by the msgId read from the row, since updateMsgContent only
                // accepts a message id.
                ChatMsgDao.updateMsgContent(dbChatMessage.msgId, JsonProxy.instance().toJson(bodyMsg));
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "updateMsgChange err->", e);
        }
    }
}
