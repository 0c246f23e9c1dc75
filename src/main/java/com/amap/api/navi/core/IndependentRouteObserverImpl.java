/*
 * Receives route-calculation results through the IndependentRouteObserver callbacks, converts each
 * engine Route or TravelRoute into a NaviPath, and posts either a path group or an
 * AMapCalcRouteResult to the listener on the main thread via MainHandler.
 * onNewDriveRoutePlanSuccess stores the milliseconds since NaviClock.baseTime in calcDuration.
 * onNewDriveRouteSuccess reports that value in its statistics and then sets it back to zero, so
 * the two callbacks share this field. When no plan success came before, the reported duration is
 * whatever the field holds, which is zero at first or after a reset. The drive-route success,
 * error and travel-route success callbacks each end by sending a statistics event through
 * addStatistics.
 */
package com.amap.api.navi.core;

import android.content.Context;

import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.core.network.ErrorCodeMapper;
import com.autonavi.ae.guide.CalcRouteInfo;
import com.autonavi.ae.route.Route;
import com.autonavi.ae.route.TravelRoute;
import com.autonavi.amap.navicore.IndependentRouteObserver;

import app.evrovia.ReportSender;
import app.evrovia.ExceptionUtil;
import app.evrovia.CrashReporter;
import app.evrovia.GeoUtil;
import app.evrovia.DeviceInfo2;
import app.evrovia.StatEvent;

import org.json.JSONObject;

/**
 * 独立的导航路线计算监听类。
 */
public final class IndependentRouteObserverImpl implements IndependentRouteObserver {

    private AMapNaviIndependentRouteListener listener;
    private Context context;
    /**
     * Written in onNewDriveRoutePlanSuccess, read and zeroed in onNewDriveRouteSuccess.
     */
    private int calcDuration; //计算路径耗时时间
    public IndependentRouteObserverImpl(Context context, AMapNaviIndependentRouteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onNewDriveRoutePlanSuccess(Route[] routes, final long dataId) {
        // A null or empty array returns at once, so the listener gets no callback and calcDuration
        // keeps its old value.
        if (routes == null || routes.length == 0) {
            return;
        }
        // Elapsed milliseconds since NaviClock.baseTime, narrowed to int.
        calcDuration = (int) (System.currentTimeMillis() - NaviClock.baseTime);
        // Paths are filled here on the calling thread, so the posted runnable only captures the
        // finished array.
        final NaviPath[] paths = new NaviPath[routes.length];
        
        for (int i = 0; i < routes.length; i++) {
            paths[i] = new NaviPath();
            NaviRouteObserver.fillNaviPath(routes[i], paths[i], i);
        }
        
        // The listener is read inside the runnable when the main thread runs it, not when the
        // callback arrives, so it is null-checked there.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    NaviLog.i("AMapNavi", "IndependentRouteObserverImpl-->onNewDriveRoutePlanSuccess()");
                    listener.onIndependentRoutePlanSuccess(new AMapNaviPathGroup(paths, dataId, false));
                }
            }
        });
    }

    @Override
    public final void onNewDriveRouteSuccess(Route[] routes, final long dataId) {
        if (routes == null || routes.length == 0) {
            return;
        }
        final NaviPath[] paths = new NaviPath[routes.length];
        for (int i = 0; i < routes.length; i++) {
            paths[i] = new NaviPath();
            NaviRouteObserver.fillNaviPath(routes[i], paths[i], i);
        }
        
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    NaviLog.i("AMapNavi", "IndependentRouteObserverImpl-->onNewDriveRouteSuccess()");
                    listener.onIndependentCalculateSuccess(new AMapNaviPathGroup(paths, dataId, true));
                }
            }
        });
        
        int naviLength = 0; //路径导航总长度，单位千米
        if (paths[0] != null && paths[0].getAllLength() > 0) {
            // Integer division truncates: a first path of 12345 m reports 12, and one under 1000 m
            // reports 0.
            naviLength = paths[0].getAllLength() / 1000;
        }
        addStatistics(true, calcDuration, naviLength, 0, null);
        // The reset comes after addStatistics has used the value, so the next plan success starts
        // from zero.
        calcDuration = 0;
    }

    @Override
    public final void onNewRouteError(CalcRouteInfo info) {
        int errorCode;
        // For REST server errors, infoCode is parsed as an int and translated by ErrorCodeMapper;
        // a non-numeric infoCode throws NumberFormatException before anything is posted.
        if (info.errorInfo.isRestServerError) {
            errorCode = ErrorCodeMapper.map(Integer.parseInt(info.errorInfo.infoCode));
        } else {
            errorCode = info.state;
            // Only one branch runs: state 13 becomes 19 and stays 19, state 19 becomes 20, and any
            // other state passes through unchanged.
            if (errorCode == 13) {
                errorCode = 19;
            } else if (errorCode == 19) {
                errorCode = 20;
            }
        }
        final AMapCalcRouteResult result = new AMapCalcRouteResult();
        result.setCalcRouteType(GeoUtil.getCalcRouteType(info.type));
        result.setErrorCode(errorCode);
        result.setErrorDescription(info.stateText);
        
        // The detail text keeps the raw type, engine error code and state, plus the REST infoCode
        // when there is one, next to the remapped error code.
        StringBuilder sb = new StringBuilder();
        sb.append("原始算路类型为：").append(info.type).append(" ");
        sb.append("原始引擎错误码为：").append(info.errorCode).append(" ");
        sb.append("开平错误码为：").append(info.state);
        if (info.errorInfo.isRestServerError) {
            sb.append(" rest服务错误码: ").append(info.errorInfo.infoCode);
        }
        result.setErrorDetail(sb.toString());
        
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIndependentCalculateFail(result);
                }
            }
        });
        
        // Classification uses the remapped code: 2 for REST errors, 1 for codes 19 or 2, otherwise
        // 3; for example state 13 maps to 19 and gives 1, while state 19 maps to 20 and gives 3.
        int eType = 0;//错误类型
        try {
            if (info.errorInfo.isRestServerError) {
                eType = 2;
            } else {
                if (19 == errorCode || 2 == errorCode) {
                    eType = 1;
                } else {
                    eType = 3;
                }
            }
            // Failure statistics pass zero duration and zero length, with the state text as
            // detail.
            addStatistics(false, 0, 0, eType, info.stateText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    @Override
    public final void onNewTravelRouteSuccess(TravelRoute[] routes, final long dataId) {
        if (routes == null || routes.length == 0) {
            return;
        }
        final NaviPath[] paths = new NaviPath[routes.length];
        for (int i = 0; i < routes.length; i++) {
            paths[i] = new NaviPath();
            // Travel routes are filled by fillTravelPath, without an index, and are grouped with
            // the two-argument AMapNaviPathGroup constructor.
            NaviRouteObserver.fillTravelPath(routes[i], paths[i]);
        }
        
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIndependentCalculateSuccess(new AMapNaviPathGroup(paths, dataId));
                }
            }
        });
        int naviLength = 0; //路径导航总长度，单位千米
        try {
            if (routes[0].getRouteType() == 3) {
            }  else if (routes[0].getRouteType() == 2) {
            } else if (routes[0].getRouteType() == 1){
            } 
            if (paths[0] != null && paths[0].getAllLength() > 0) {
                naviLength = paths[0].getAllLength() / 1000;
            }
            // The duration is passed as 0, so only the measured time inside addStatistics reflects
            // this calculation.
            addStatistics(true, 0, naviLength, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Builds one JSON event and sends it through ReportSender; any exception is recorded by
     * CrashReporter and logged, so a statistics failure never reaches the route callbacks.
     */
    private void addStatistics(boolean isSuccessed, int planRouteTime, int length, int failReason, String failDetail) {
        try {
            // Measured at call time from NaviClock.baseTime, separately from the planRouteTime
            // argument.
            int realCalRouteTime = (int) (System.currentTimeMillis() - NaviClock.baseTime);
            JSONObject jsonObject = new JSONObject();
            
            jsonObject.put("amap_navi_calculation", isSuccessed ? "1" : "0");
            jsonObject.put("amap_navi_calculation_independent", 1);
            jsonObject.put("amap_navi_route_plan_duration", planRouteTime);
            jsonObject.put("amap_navi_calculation_duration", realCalRouteTime);
            jsonObject.put("amap_navi_straight_distance", length);
            jsonObject.put("adiu", DeviceInfo2.getAdiu(context));
            
            // Fail code and detail keys are added only for failures, with the code stored as a
            // string.
            if (!isSuccessed) {
                jsonObject.put("amap_navi_calculation_fail_code", String.valueOf(failReason));
                jsonObject.put("amap_navi_calculation_fail_type", failDetail);
            }
            //性能统计
            StatEvent e = new StatEvent(context, "navi", "10.8.0", "TSO014");
            e.setData(jsonObject.toString());
            ReportSender.send(e, context);
        } catch (Exception ex) {
            CrashReporter.record(ex, "rObserver", "addStatistics");
            ex.printStackTrace();
            NaviLog.i(ExceptionUtil.getStackTrace(ex));
        }
    }
}
