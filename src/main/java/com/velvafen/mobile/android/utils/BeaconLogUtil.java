/*
 * Records beacon enter and exit events for the logged-in Transporter in the local database, then
 * uploads every stored BeaconLog through DadaApi and deletes each row after its call. The public
 * entry points queue work on one single-thread executor, so queued saves and sends run one at a
 * time in submission order. saveLog and sendLog are package-private and run on the caller's thread
 * when called directly.
 */
package com.velvafen.mobile.android.utils;

import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.BeaconLog;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.SerialInfo;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// 信标统计
public class BeaconLogUtil {

    public static final int LOG_ENTER_SHOP = 1;
    public static final int LOG_EXIT_SHOP  = 2;

    /**
     * One worker thread keeps database writes and uploads strictly sequential.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public BeaconLogUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    // 上报log, 并异步执行实际数据库存储
    public static void saveAndSendLog(final String macAddress,
        final int actionType) {

        EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                saveLog(macAddress, actionType);
                // Runs even when saveLog returns false, so earlier unsent rows still go out.
                sendLog();
            }
        });
    }

    public static void sendLogAsyn() {
        EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                sendLog();
            }
        });
    }

    static void sendLog() {
        // Send each stored action to server, then remove it from db
        DbUtils dbUtils = DBInstance.get();
        List<BeaconLog> actions;
        try {
            actions = dbUtils.findAll(BeaconLog.class);
            if (!Arrays.isEmpty(actions)) {
                for (BeaconLog action : actions) {
                    // 时间改为距记录时刻经过的秒数
                    action.setAction_time(
                        System.currentTimeMillis() / 1000 - action.getAction_time());
                    ResponseBody response = DadaApi.v1_0().logBeacon(action);
                    DevUtil.d("zqt", "Beacon log send action_type="
                        + action.getAction_type()
                        + "ok="
                        + response.isOk());

                    // The row is deleted whatever isOk() reports; an exception from the call stops
                    // the loop and leaves this row and later rows for the next send.
                    dbUtils.deleteById(BeaconLog.class, action.getId());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static boolean saveLog(String macAddress, int actionType) {
        // 未登录,不记录
        if (!Transporter.isLogin()) {
            return false;
        }

        DevUtil.d("zqt", "Beacon action_type=" + actionType);
        BeaconLog beaconLog = new BeaconLog();
        beaconLog.setAction_time(System.currentTimeMillis() / 1000);
        beaconLog.setAction_type(actionType);
        beaconLog.setBeacon_mac(macAddress);
        beaconLog.setTransporter_device_mac(SerialInfo.getMacAddress());
        beaconLog.setUser_id(Transporter.get().getId());
        try {
            DBInstance.get().save(beaconLog);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
}
