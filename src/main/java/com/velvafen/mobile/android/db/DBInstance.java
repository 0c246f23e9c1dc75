/*
 * Keeps one lazily created xUtils DbUtils handle on the app's SQLite file and offers static read
 * and write helpers for photos, accepted-order numbering, receipts, system-assign offers, push
 * messages, monitor actions and crash counts. Each database helper reaches the file through get(),
 * so the handle is made on first use and reused afterwards. Each database helper catches its own
 * errors and prints them, then returns null, 0, an empty list or nothing, so DbException never
 * reaches a caller. Same-city call flags are kept apart from the database, in a private
 * SharedPreferences file.
 */
package com.velvafen.mobile.android.db;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.pojo.AcceptOrderLocal;
import com.velvafen.mobile.delivery.pojo.CrashInfo;
import com.velvafen.mobile.android.pojo.LocalPhoto;
import com.velvafen.mobile.android.pojo.MonitorAction;
import com.velvafen.mobile.android.pojo.PatchCrash;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.resident.LocalOrder;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.pelbeza.commons.pojo.PushMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.DateUtil;
import com.pelbeza.commons.tools.DevUtil;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DBInstance {
    /**
     * File name that DbUtils.create opens, or creates when it is missing.
     */
    private static final String DBNAME = "dada_app.sqlite";

    /**
     * Null until the first get() call; helpers go through get() rather than reading this field.
     */
    private static DbUtils instance;

    /**
     * Builds the handle on the first call from the application instance, which must already exist
     * by then, and turns on xUtils debug output only when DevUtil.isDebug() is true. Later calls
     * return the same object.
     */
    public static DbUtils get() {
        if (instance == null) {
            instance = DbUtils.create(DadaApplication.getInstance(), DBNAME);
            instance.configDebug(DevUtil.isDebug());
        }
        return instance;
    }

    /**
     * 从数据库中获取信息
     */
    public static LocalPhoto getLocalpPhoto(long id) {
        LocalPhoto localPhoto = null;
        try {
            // Looks the row up by primary key; findFirst gives null when no row matches.
            localPhoto = DBInstance.get().findFirst(Selector.from(LocalPhoto.class).where("id", "=", id));
            // A row whose file is gone from disk is stale. It is deleted here so later lookups
            // skip it, and the caller gets null just as if no row had existed.
            if (localPhoto != null && new File(localPhoto.getFilePath()).exists()) {
                return localPhoto;
            } else if (localPhoto != null){
                DBInstance.get().deleteById(LocalPhoto.class,id);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 保存本地订单号到数据库
     *
     * @param orders
     */
    public static void insertLocalOrders(final List<Order> orders) {
        // The work runs on a background task, so this call returns at once and the rows are
        // written later. The caller gets no result and cannot wait for one.
        new BaseAsyncTask<Void, Void, Void>() {
            @Override
            protected Void workInBackground(Void... params) {

                // A null or empty list writes nothing.
                if (orders != null && orders.size() > 0) {
                    List<AcceptOrderLocal> locals = new LinkedList<>();
                    DateFormat df = DateUtil.FORMAT5;
                    for (Order order : orders) {
                        // An order id that already has a row keeps its old row and number. Only
                        // unseen ids become new rows, each stamped with today's day string.
                        Selector selector = Selector.from(AcceptOrderLocal.class);
                        selector.where("orderId", "=", order.getId());
                        try {
                            AcceptOrderLocal targetLocal = DBInstance.get().findFirst(selector);
                            if (targetLocal == null) {
                                AcceptOrderLocal local = new AcceptOrderLocal();
                                local.setOrderId(order.getId());
                                local.setDay(df.format(new Date()));
                                locals.add(local);
                            }
                        } catch (DbException e) {
                            // A failed lookup skips only this order; the loop goes on with the
                            // rest.
                            e.printStackTrace();
                        }
                    }

                    // New rows are numbered after the rows already dated today, so numbering
                    // restarts each day. For example, with 3 rows dated today and 2 new orders,
                    // the new rows get todayIndex 4 and 5, in list order.
                    Selector selector = Selector.from(AcceptOrderLocal.class);
                    selector.where("day", "=", df.format(new Date()));
                    try {
                        long index = DBInstance.get().count(selector);
                        for (int i = 0; i < locals.size(); i++) {
                            index += 1;
                            AcceptOrderLocal local = locals.get(i);
                            local.setTodayIndex((int) index);
                        }

                        // All new rows go in one saveAll call. A failure while counting or saving
                        // is printed and the task ends.
                        DBInstance.get().saveAll(locals);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                return null;
            }
        }.exec();
    }

    /**
     * 驻店小票: the number of receipts taken and not yet picked up (0 when the table can't be read).
     */
    public static long getOrderNum() {
        try {
            return DBInstance.get().count(LocalOrder.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** The receipt taken last, or null. */
    public static LocalOrder findLastLocalOrder() {
        try {
            // orderBy with true sorts id descending, so the first row is the one with the highest
            // id.
            return DBInstance.get().findFirst(Selector.from(LocalOrder.class).orderBy("id", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The oldest stored system-assign offer, or null when none is stored.
     */
    public static TaskSystemAssign findFirstTaskSystemAssign() {
        try {
            // Ascending id order, so the row with the lowest id comes first.
            return DBInstance.get().findFirst(Selector.from(TaskSystemAssign.class).orderBy("id"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Every receipt not yet picked up, oldest first (an empty list when the table can't be read). */
    public static List<LocalOrder> findAllLocalOrder() {
        try {
            // findAll can return null as well as throw. Both cases fall through to a fresh empty
            // list, so callers can iterate without a null check.
            List<LocalOrder> orders = DBInstance.get().findAll(Selector.from(LocalOrder.class).orderBy("id"));
            if (orders != null) {
                return orders;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new LinkedList<>();
    }

    /**
     * Removes every offer row whose task_Id column equals taskId; when no row matches, nothing is
     * deleted.
     */
    public static void deleteTaskSystemAssignByTaskId(long taskId) {
        try {
            DBInstance.get().delete(TaskSystemAssign.class, WhereBuilder.b("task_Id", "=", taskId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * saveOrUpdate inserts the message, or rewrites the stored row that has the same id.
     */
    public static void saveMessage(PushMessage message) {
        try {
            DBInstance.get().saveOrUpdate(message);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static PushMessage getMessage(String pushId) {
        Selector selector = Selector.from(PushMessage.class);
        // Matches on pushId and returns the first row found, or null.
        selector.where("pushId", "=", pushId);
        try {
            return DBInstance.get().findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static PushMessage getLastMessage() {
        Selector selector = Selector.from(PushMessage.class);
        // Descending id, so the first row is the message stored with the highest id.
        selector.orderBy("id", true);
        try {
            return DBInstance.get().findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static void saveMonitorAction(MonitorAction action) {
        // A null action is ignored rather than passed to saveOrUpdate.
        if (action == null) return;
        try {
            DBInstance.get().saveOrUpdate(action);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static MonitorAction getMonitorAction(int action) {
        try {

            Selector selector = Selector.from(MonitorAction.class);
            // Matches on the action code; when several rows share it, only the first one found is
            // returned.
            selector.where("action", "=", action);

            return DBInstance.get().findFirst(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveCrashInfo(CrashInfo crash) {
        if (crash == null) return;
        try {
            DBInstance.get().saveOrUpdate(crash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CrashInfo getUnuploadCrashes() {
        try {
            Selector selector = Selector.from(CrashInfo.class);
            // Compares the upload column with the string "0" and returns a single row, not a list.
            // It gives null when no stored crash carries that value.
            selector.where("upload", "=", "0");
            return DBInstance.get().findFirst(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /** Today's crash count row of the given patch version, or null. */
    public static PatchCrash getTodayPatchCrash(String patchVersion) {
        try {
            Selector selector = Selector.from(PatchCrash.class);
            // The day is today's date in DateUtil.FORMAT5, the same format recordPatchCrash
            // writes, so rows from earlier days never match.
            selector.where("patchVersion", "=", patchVersion).and("day", "=", DateUtil.FORMAT5.format(new Date()));
            return DBInstance.get().findFirst(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Counts one more crash today under the given patch version. */
    public static void recordPatchCrash(String patchVersion) {
        try {
            // Reuses today's row for this version when there is one; otherwise it starts a new row
            // for this version and today. Either way the count goes up by one and saveOrUpdate
            // writes it, so each version and day keeps one row that is counted up in place.
            PatchCrash crash = getTodayPatchCrash(patchVersion);
            if (crash == null) {
                crash = new PatchCrash();
                crash.setPatchVersion(patchVersion);
                crash.setDay(DateUtil.FORMAT5.format(new Date()));
            }
            crash.setCrashCount(crash.getCrashCount() + 1);
            DBInstance.get().saveOrUpdate(crash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Same-city orders record the calls made to their supplier (type 2) and receiver (type 1). */
    private static android.content.SharedPreferences sameCityCalls() {
        // All same-city call flags share this one private preferences file.
        return DadaApplication.getInstance().getSharedPreferences("same_city_order_calls", android.content.Context.MODE_PRIVATE);
    }

    /** Whether the courier has called the order's supplier (type 2) or receiver (type 1). */
    public static boolean getSameCityOrderCallInfo(Order order, int type) {
        // The key is the order id, an underscore and the type. For example, order 123 with type 2
        // gives "123_2". A key that was never written reads as false.
        return sameCityCalls().getBoolean(order.getId() + "_" + type, false);
    }

    public static void setSameCityOrderCallInfo(Order order, int type) {
        // apply() changes the in-memory value at once and writes to disk in the background, so a
        // later getSameCityOrderCallInfo already sees true. This code only sets flags and never
        // clears them.
        sameCityCalls().edit().putBoolean(order.getId() + "_" + type, true).apply();
    }
}
