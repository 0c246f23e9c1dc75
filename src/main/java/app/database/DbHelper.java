/*
 * Central access point to the app's xUtils SQLite database, holding one lazily created DbUtils in
 * a static field that every method reaches through getDbUtils. Saves, updates and deletions by age
 * or key are queued on TaskExecutor and return at once. Lookups, saveCrashInfo and the
 * notification insert, query and delete run on the calling thread and return their result. Each
 * database call is wrapped so a failure is printed and forwarded as a tagged message to
 * sendErrorLog, and lookups then return null. The synchronized methods share the class lock, so
 * notification inserts, queries and deletions do not interleave.
 */
package app.database;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.AcceptOrderLocal;
import com.velvafen.mobile.delivery.pojo.CrashInfo;
import com.velvafen.mobile.delivery.pojo.DeliveryPhotoRecord;
import com.velvafen.mobile.delivery.pojo.IMMessageTransfer;
import com.velvafen.mobile.delivery.pojo.LocalPhoto;
import com.velvafen.mobile.delivery.pojo.RedKnightActivity;
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.pojo.PushMessage;
import com.pelbeza.commons.tools.DevUtil;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import app.executor.TaskExecutor;
import app.common.permission.DateUtils2;
import app.util3.EventParams;
import app.util3.RemoteConfig;

public class DbHelper {

    /**
     * Shared handle, null until getDbUtils first succeeds; it stays null if creation fails, so the
     * next call retries.
     */
    public static DbUtils dbUtils;

    public static void saveDeliveryFinishPhotos(final List<DeliveryPhotoRecord> photoRecords) {
        // Queued write: the method returns before the rows are stored, and a failure is only
        // reported, never passed back to the caller. saveMessage, saveRedKnightData and
        // saveVoice2TextResult follow the same pattern.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getDbUtils().saveOrUpdateAll(photoRecords);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError("saveDeliveryFinishPhoto", e.getMessage());
                }
            }
        });

    }

    public static void saveMessage(final PushMessage msg) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getDbUtils().saveOrUpdate(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError("saveMessage", e.getMessage());
                }
            }
        });

    }

    public static void saveRedKnightData(final RedKnightActivity activityData) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getDbUtils().saveOrUpdate(activityData);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError("saveRedKnightData", e.getMessage());
                }
            }
        });

    }


    public static void saveVoice2TextResult(final IMMessageTransfer messageTransfer) {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getDbUtils().saveOrUpdate(messageTransfer);
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError("saveVoice2TextResult", e.getMessage());
                }
            }
        });

    }

    /**
     * The class lock covers only handing the task to the executor. The update itself runs later
     * outside the lock, so it is not serialized with the synchronized insert, query and delete.
     */
    public static synchronized void updateNotificationMessage(final NotificationMessage msg) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                getDbUtils().update(msg);
            } catch (Exception e) {
                e.printStackTrace();
                sendErrorLog("updateNotificationMessage", e.getMessage());
            }
        });
    }

    /**
     * Thin alias of sendErrorLog; the class calls both names interchangeably.
     */
    public static void reportError(String where, String msg) {
        sendErrorLog(where, msg);
    }

    public static void deleteExpiredDeliveryPhotos() {
        TaskExecutor.getInstance().execute(() -> {
            try {
                // records older than 3 days
                WhereBuilder whereBuilder = WhereBuilder.b("recordTime", "<", System.currentTimeMillis() - 259200000L);
                getDbUtils().delete(DeliveryPhotoRecord.class, whereBuilder);
            } catch (Exception e) {
                e.printStackTrace();
                sendErrorLog("deleteAllInvalidDeliveryFinishPhoto", e.getMessage());
            }
        });
    }

    public static void deleteExpiredRedKnightData() {
        TaskExecutor.getInstance().execute(() -> {
            try {
                // Retention window in days comes from remote config and defaults to 14.
                int interval = RemoteConfig.getInt("a_red_knight_activity_storage_valid_interval", 14);
                // The cast to long keeps the millisecond product from overflowing int. For
                // example, 14 days gives 1,209,600,000 ms, but 25 days would already pass the int
                // maximum. Rows created before now minus that window are deleted.
                WhereBuilder whereBuilder = WhereBuilder.b("createTime", "<", System.currentTimeMillis() - (long) interval * 24L * 60L * 60L * 1000L);
                getDbUtils().delete(RedKnightActivity.class, whereBuilder);
            } catch (Exception e) {
                e.printStackTrace();
                sendErrorLog("deleteAllInvalidRedKnightData", e.getMessage());
            }
        });
    }

    public static void deleteDeliveryFinishPhoto(final long orderId, final String phoneTag, final String targetPhone) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                // The order id always filters. A null phoneTag or targetPhone drops that filter,
                // so passing both as null deletes every photo record of the order.
                WhereBuilder whereBuilder = WhereBuilder.b("orderId", "=", orderId);
                if (phoneTag != null) {
                    whereBuilder.and("finishType", "=", phoneTag);
                }
                if (targetPhone != null) {
                    whereBuilder.and("sceneName", "=", targetPhone);
                }
                getDbUtils().delete(DeliveryPhotoRecord.class, whereBuilder);
            } catch (Exception e) {
                e.printStackTrace();
                reportError("deleteDeliveryFinishPhoto", e.getMessage());
            }

        });
    }

    public static void deleteExpiredSpeechToTextData() {
        TaskExecutor.getInstance().execute(() -> {
            try {
                // records older than 2 days
                WhereBuilder whereBuilder = WhereBuilder.b("createTime", "<", System.currentTimeMillis() - 172800000L);
                getDbUtils().delete(IMMessageTransfer.class, whereBuilder);
            } catch (Exception e) {
                e.printStackTrace();
                sendErrorLog("deleteExpiredSpeechToTextData", e.getMessage());
            }
        });
    }

    public static void deleteRedKnightData(String activityId) {
        TaskExecutor.getInstance().execute(() -> {
            try {
                WhereBuilder whereBuilder = WhereBuilder.b("id", "=", activityId);
                getDbUtils().delete(RedKnightActivity.class, whereBuilder);
            } catch (Exception e) {
                e.printStackTrace();
                sendErrorLog("deleteInvalidRedKnightData", e.getMessage());
            }
        });
    }

    /**
     * Runs synchronously under the class lock. currentTime is compared directly with the stored
     * invalidTime, so the caller must pass the same unit. The result is false only when the delete
     * threw.
     */
    public static synchronized boolean deleteNotificationMessage(long currentTime) {
        try {
            getDbUtils().delete(NotificationMessage.class, WhereBuilder.b("invalidTime", "<", currentTime));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorLog("deleteNotificationMessage", e.getMessage());
            return false;
        }
    }

    public static DbUtils getDbUtils() {
        if (dbUtils == null) {
            try {
                // Opens dada_app.sqlite at schema version 5. The listener runs when an existing
                // file carries an older version.
                dbUtils = DbUtils.create(DadaApplication.getInstance(), "dada_app.sqlite", 5, new DbUtils.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                        DevUtil.d("测试", oldVersion + ":" + newVersion);
                        // Upgrades from any version 1 to 4 take the same path. The current user's
                        // offline order rows are decoded, and any whose entity has order type -1
                        // is saved again under the same id, with 1 as the third constructor
                        // argument.
                        if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4) {
                            try {
                                Selector selector = Selector.from(OrderOfflineInfo.class);
                                selector.where(WhereBuilder.b("userId", "==", Transporter.getUserId()));
                                List<OrderOfflineInfo> pojoList = dbUtils.findAll(selector);
                                if (pojoList != null && pojoList.size() > 0) {
                                    for (int i = 0; i < pojoList.size(); i++) {
                                        if (pojoList.get(i) != null) {
                                            OrderOfflineInfo pojo = pojoList.get(i);
                                            pojo.decodeByStr();
                                            if (pojo.orderOfflineDataEntity != null && pojo.orderOfflineDataEntity.getOrderType() == -1) {
                                                dbUtils.saveOrUpdate(new OrderOfflineInfo(pojo.getId(), pojo.orderOfflineDataEntity, 1));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DbHelper.reportError("get.onUpgrade", e.getMessage());
                            }
                        }
                    }
                });
                // SQL debug logging follows the app's debug flag.
                dbUtils.configDebug(DevUtil.isDebug());
            } catch (Exception e) {
                // On failure the field stays null. Callers then fail inside their own try blocks
                // and report it, and the next getDbUtils call tries to create the handle again.
                e.printStackTrace();
                DbHelper.sendErrorLog("get.create", e.getMessage());
            }
        }
        return dbUtils;
    }

    public static List<DeliveryPhotoRecord> getDeliveryFinishPhotos(long orderId, String phoneTag) {
        try {
            Selector selector = Selector.from(DeliveryPhotoRecord.class);
            // Filters on both order id and finishType, and returns null when the query fails.
            selector.where("orderId", "=", orderId).and("finishType", "=", phoneTag);
            return getDbUtils().findAll(selector);
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorLog("getDeliveryFinishPhotoById", e.getMessage());
            return null;
        }
    }

    public static List<RedKnightActivity> getLatestRedKnightData(int activityCount) {
        try {
            Selector selector = Selector.from(RedKnightActivity.class);
            // Takes rows for the current PhoneInfo user, ordered by createTime with the descending
            // flag set so the newest come first. The result is capped at activityCount rows.
            selector.where("userId", "=", PhoneInfo.userId).orderBy("createTime", true).limit(activityCount);
            return getDbUtils().findAll(selector);
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorLog("getLatestRedKnightData", e.getMessage());
            return null;
        }
    }

    public static LocalPhoto getLocalPhoto(final long id) {
        try {
            // A row whose file is gone from disk counts as missing. The stale row is deleted on
            // the executor, and null is returned at once, before that delete finishes.
            LocalPhoto localPhoto = getDbUtils().findFirst((Selector.from(LocalPhoto.class).where("id", "=", id)));
            if (localPhoto != null && !(new File(localPhoto.getFilePath()).exists())) {
                TaskExecutor.getInstance().execute(() -> {
                    try {
                        getDbUtils().deleteById(LocalPhoto.class, id);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        sendErrorLog("getLocalpPhoto.deleteById", e1.getMessage());
                    }
                });
                return null;
            }
            return localPhoto;
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorLog("getLocalpPhoto.findFirst", e.getMessage());
        }
        return null;
    }


    public static PushMessage getMessage(String pushId) {
        // The selector is built outside the try, so only the query itself is guarded. Null means
        // either not found or the query failed.
        Selector selector = Selector.from(PushMessage.class);
        selector.where("pushId", "=", pushId);
        PushMessage msg = null;
        try {
            msg = getDbUtils().findFirst(selector);
        } catch (Exception e) {
            e.printStackTrace();
            DbHelper.reportError("getMessage", e.getMessage());
        }
        return msg;
    }

    public static CrashInfo getUnuploadedCrash() {
        try {
            Selector selector = Selector.from(CrashInfo.class);
            // Returns at most one pending crash per call: the first row whose upload column is
            // "0".
            selector.where("upload", "=", "0");
            return getDbUtils().findFirst(selector);
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorLog("getUnuploadCrashes", e.getMessage());
            return null;
        }
    }

    public static IMMessageTransfer getVoice2TextResult(String id) {
        try {
            Selector selector = Selector.from(IMMessageTransfer.class);
            selector.where("id", "=", id);
            return getDbUtils().findFirst(selector);
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorLog("getVoice2TextResult", e.getMessage());
            return null;
        }
    }

    public static void insertLocalOrders(final List<Order> orders) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Null or empty input does nothing.
                if (orders != null && orders.size() > 0) {
                    List<AcceptOrderLocal> needSave = new LinkedList<AcceptOrderLocal>();
                    DateFormat format = DateUtils2.dateFormat;
                    for (Order order : orders) {
                        Selector selector = Selector.from(AcceptOrderLocal.class);
                        // Orders already stored are skipped. If the lookup fails, only that order
                        // is skipped after the failure is reported.
                        selector.where("orderId", "=", order.getId());
                        try {
                            AcceptOrderLocal rt = (AcceptOrderLocal) getDbUtils().findFirst(selector);
                            if (rt == null) {
                                AcceptOrderLocal local = new AcceptOrderLocal();

                                local.setOrderId(order.getId());
                                local.setDay(format.format(new Date()));
                                needSave.add(local);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            DbHelper.reportError("insertLocalOrders.findFirst", e.getMessage());
                        }
                    }
                    // Today's numbering continues from the rows already stored for today's date.
                    // For example, with 3 rows for today and 2 new orders, the new ones get
                    // todayIndex 4 and 5.
                    Selector selector = Selector.from(AcceptOrderLocal.class);
                    selector.where("day", "=", format.format(new Date()));
                    try {
                        long num = getDbUtils().count(selector);
                        for (int i = 0; i < needSave.size(); i++) {
                            AcceptOrderLocal local = needSave.get(i);
                            num++;
                            local.setTodayIndex((int) num);
                        }
                        // The new rows are saved in one call, only after every index has been set.
                        getDbUtils().saveAll(needSave);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        DbHelper.reportError("insertLocalOrders.saveAll", e1.getMessage());
                    }

                }
            }
        });

    }

    public static synchronized boolean insertNotificationMessage(NotificationMessage msg) {
        try {
            // Duplicates by msgId are rejected with false and a real-time log entry. Because the
            // lookup and save both run under the class lock, two concurrent inserts of one msgId
            // cannot both pass the check.
            NotificationMessage oldMsg = getDbUtils().findFirst(Selector.from(NotificationMessage.class).where("msgId", "=", msg.getMsgId()));
            if (oldMsg != null) {
                AppLogSender.setRealTimeLog("1202011", EventParams.withActionTime().put("reason", msg.getMsgId() + " msg id exist").getParams());
                return false;
            }
            getDbUtils().save(msg);
            return true;
        } catch (Exception e) {
            // A database error is logged both as a real-time event and through sendErrorLog, and
            // the method then returns true.
            AppLogSender.setRealTimeLog("1202011", EventParams.withActionTime().put("reason", "DB exception " + e.getMessage()).getParams());
            sendErrorLog("insertNotificationMessage", e.getMessage());
            return true;
        }
    }

    public static void sendErrorLog(String where, String error) {
        // Every database error goes out under one event code. The text is "DBInstance." followed
        // by the location, a colon and the message.
        AppLogSender.sendLogNew(1102023, EventParams.create().put("error", "DBInstance." + where + ":" + error).getParams());
    }

    public static synchronized List<NotificationMessage> queryNotificationMessages() {
        try {
            // invalidTime is compared with the current time in seconds, and only rows with status
            // 0 are returned.
            return getDbUtils().findAll(Selector.from(NotificationMessage.class)
                    .where("invalidTime", ">", System.currentTimeMillis() / 1000)
                    .and("status", "=", 0));
        } catch (Exception e) {
            e.printStackTrace();
            sendErrorLog("queryNotificationMessage", e.getMessage());
            return null;
        }
    }

    /**
     * Unlike the other save methods, this one writes on the calling thread, so the row is stored
     * by the time it returns. Null input is ignored.
     */
    public static void saveCrashInfo(final CrashInfo crashInfo) {

        if (crashInfo == null) {
            return;
        }
        try {
            getDbUtils().saveOrUpdate(crashInfo);
        } catch (Exception e) {
            e.printStackTrace();
            DbHelper.sendErrorLog("saveCrashInfo", e.getMessage());
        }

    }


}
