package com.velvafen.mobile.library.db;

import com.velvafen.mobile.library.pojo.DailyTrafficStats;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DateUtil;

import java.util.List;

/**
 * One row a day of the app's traffic: save adds bytes to today's row, query reads the days whose
 * start lies in [start, end).
 */
public class TrafficStatsDb {

    private static DbUtils db;

    private static synchronized DbUtils db() {
        if (db == null) {
            db = DbUtils.create(Container.getContext(), "traffic_stats.db");
        }
        return db;
    }

    public static synchronized void save(long uidRxBytes, long uidTxBytes) {
        try {
            long today = DateUtil.startTimeOfDay();
            DailyTrafficStats stats = db().findFirst(Selector.from(DailyTrafficStats.class).where("time", "=", today));
            if (stats == null) {
                stats = new DailyTrafficStats();
                stats.setTime(today);
            }
            stats.setUidRxBytes(stats.getUidRxBytes() + uidRxBytes);
            stats.setUidTxBytes(stats.getUidTxBytes() + uidTxBytes);
            db().saveOrUpdate(stats);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized List<DailyTrafficStats> query(long start, long end) {
        try {
            return db().findAll(Selector.from(DailyTrafficStats.class).where("time", ">=", start).and("time", "<", end));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
