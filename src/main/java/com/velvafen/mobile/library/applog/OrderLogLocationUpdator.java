package com.velvafen.mobile.library.applog;

import com.velvafen.mobile.library.applog.action.DadaAction;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import app.util3.JsonUtil2;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.WifiUtil;

import java.util.List;

/**
 * Location updater used for order action logs; the first constructor argument is 1000 * 60 = 60000
 * ms, one minute.
 */
public class OrderLogLocationUpdator extends LocationUpdator {

    public OrderLogLocationUpdator(LocationUpdator.LocationListener mLocationListener) {
        super(1000 * 60, mLocationListener);
    }

    /**
     * Subclasses supply the success path; failure and timeout both end in a single accumulated log
     * for the action.
     */
    public static abstract class OrderLogLocationListener implements
            LocationUpdator.LocationListener {
        String actionId;
        long taskId;
        Long[] orderIds;
        /**
         * Set when the listener is built, so locateUseTime measures from construction to sendLog,
         * e.g. built at 1000 and sent at 4500 gives 3500 ms.
         */
        long locateTime = System.currentTimeMillis();
        boolean hasSendLog = false;

        public OrderLogLocationListener(String actionId, long taskId,
                                        Long... orderIds) {
            super();
            this.actionId = actionId;
            this.taskId = taskId;
            this.orderIds = orderIds;
        }

        protected void sendLog() {
            // Failure and timeout can both fire; this flag makes only the first call produce a
            // log.
            if (!hasSendLog) {
                hasSendLog = true;
                final ChainMap map = ChainMap.create("orderIds", orderIds)
                        .put("locateUseTime",
                                System.currentTimeMillis() - locateTime)
                        .put("locationProvider", PhoneInfo.locationProvider);

                // taskId is only written when positive, so zero or negative ids leave the key out.
                if (taskId > 0) {
                    map.put("taskId", taskId);
                }

                // Only these four task actions carry Wi-Fi name, MAC and a scan; other actions log
                // at once without them.
                if (DadaAction.PICKUP_ASSIGN_TASK.equals(actionId)
                        || DadaAction.PICKUP_TASK.equals(actionId)
                        || DadaAction.FETCH_TASK.equals(actionId)
                        || DadaAction.FINISH_TASK.equals(actionId)) {
                    map.put("wifiName", WifiUtil.getWifiName(Container.getContext()));
                    map.put("wifiMacAddr", WifiUtil.getWifiMacAddr(Container.getContext()));
                    WifiUtil.scanWifis(Container.getContext(), new WifiUtil.OnAfterScanListener() {
                        @Override
                        public void onAfterScan(List<WifiUtil.WifiResult> wifiResultList) {
                            if (wifiResultList != null && wifiResultList.size() > 0) {
                                map.put("wifiList", wifiResultList);
                            }
                            // The log is written inside the scan callback, so it waits for the
                            // scan and includes wifiList only when the scan returned entries.
                            AppLogSender.setAccumulateLog(actionId, JsonUtil2.toJson(map.map()));
                        }
                    });
                } else {
                    AppLogSender.setAccumulateLog(actionId, JsonUtil2.toJson(map.map()));
                }
            }
        }

        @Override
        public void onLocationFailed() {
            sendLog();
        }

        @Override
        public void onLocationTimeOut() {
            sendLog();
        }
    }

}
