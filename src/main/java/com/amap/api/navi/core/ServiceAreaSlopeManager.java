/*
 * Requests service-area, slope and broadcast data for the current navigation route once per route,
 * then speaks matching broadcast texts as the vehicle reaches them. init stores the context and
 * navigation instance and, when the route's path id differs from the last one seen, queues a
 * ServiceAreaSlopeTask on TaskExecutor. The task sends every link id of the route in a signed JSON
 * request, parses the reply into an AMapServiceAreaDetailInfo, keeps it in serviceAreaInfo and
 * posts it to MainHandler. playBroadcast reads that shared result for each new location and does
 * nothing until init has set navi.
 */
package com.amap.api.navi.core;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.col._3nsl.NetworkException;
import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.core.network.NetworkClient;
import com.amap.api.navi.core.network.NetworkRequest;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapServiceAreaDetailInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.ae.guide.NaviServiceAreaSlopeRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.evrovia.ExceptionUtil;
import app.evrovia.GeoUtil;
import app.evrovia.KeyProvider;
import app.evrovia.NaviLinkInfo;
import app.evrovia.NaviTask;
import app.evrovia.SignUtil;
import app.evrovia.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务区坡度长下坡请求及宣导管理类
 */
public class ServiceAreaSlopeManager {

    private static ServiceAreaSlopeManager instance;
    /**
     * Set by init; the task reads it to get the key and the signature.
     */
    private Context context;

    /**
     * Navi, pathId and serviceAreaInfo are written on the worker task and read in playBroadcast;
     * only serviceAreaInfo is volatile, the others have no synchronization.
     */
    private AMapNavi navi;
    /**
     * Path id of the last route a request was queued for; it starts at 0, so the first init queues
     * a request unless the route's id is also 0.
     */
    private long pathId;
    /**
     * Holds the latest result for playBroadcast; the task replaces it twice per request, so while
     * a request is in flight playBroadcast sees the empty placeholder.
     */
    private volatile AMapServiceAreaDetailInfo serviceAreaInfo;

    /**
     * Lazily creates the single instance under double-checked locking; it takes no arguments, so
     * all setup happens in init.
     */
    public static ServiceAreaSlopeManager getInstance() {
        if (instance == null) {
            synchronized (ServiceAreaSlopeManager.class) {
                if (instance == null) {
                    instance = new ServiceAreaSlopeManager();
                }
            }
        }
        return instance;
    }

    public final void init(Context context) {
        this.context = context;
        try {
            navi = AMapNavi.getInstance(context);
        } catch (AMapException e) {
            // A failed AMapNavi lookup is rethrown unchecked to whoever called init.
            throw new RuntimeException(e);
        }
        // pathId is updated before the task is queued, so calling init again for the same route
        // queues nothing and only refreshes the context and navi.
        if (navi != null && this.pathId != navi.getNaviPath().getPathid()) {
            this.pathId = navi.getNaviPath().getPathid();
            TaskExecutor.getInstance().execute(new ServiceAreaSlopeTask());
        }
    }

    /**
     * Runs on TaskExecutor and reads navi's route when it runs, not the route that init compared.
     */
    public final class ServiceAreaSlopeTask extends NaviTask {
        @Override
        public final void runTask() {
            String requestShowFields = navi.getServiceAreaSlopeShowFields();
            // Without show fields no request is made: serviceAreaInfo keeps its previous value and
            // nothing is posted to MainHandler.
            if (TextUtils.isEmpty(requestShowFields)) {
                NaviLog.log("serviceAreaSlopeTask", "requestServiceAreaSlopeShowFields = " + requestShowFields);
                return;
            }
            // Joins the link ids of all steps in route order, with a comma before every id but the
            // first; links 11, 12 and 13 give "11,12,13". Each link must be a NaviLinkInfo or the
            // cast throws.
            StringBuffer paths = new StringBuffer();
            List<AMapNaviStep> steps = navi.getNaviPath().getSteps();
            for (AMapNaviStep step : steps) {
                List<AMapNaviLink> links = step.getLinks();
                for (AMapNaviLink link : links) {
                    NaviLinkInfo linkInfo = (NaviLinkInfo) link;
                    long linkId = linkInfo.getLinkId();
                    if (paths.length() > 0) {
                        paths.append("," + linkId);
                    } else {
                        paths.append(linkId);
                    }
                }
            }
            // The request's toString becomes the body, built from the link list, the show fields
            // and navi's minimum slope length, minimum slope angle and slope type.
            NaviServiceAreaSlopeRequest naviServiceAreaSlopeRequest = new NaviServiceAreaSlopeRequest(paths.toString(), requestShowFields, navi.getMinSlopeLength(), navi.getMinSlopeAngle(), navi.getSlopeType());
            String naviServiceAreaSlopeRequestStr;
            byte[] data;
            try {
                naviServiceAreaSlopeRequestStr = naviServiceAreaSlopeRequest.toString();
                data = naviServiceAreaSlopeRequestStr.getBytes("UTF-8");
                NaviLog.log("serviceAreaSlopeTask", "requestServiceAreaSlopeData = " + naviServiceAreaSlopeRequestStr);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            if (data == null) {
                NaviLog.log("serviceAreaSlopeTask", "naviServiceAreaSlopeRequest is null");
                return;
            }
            // Headers sent with the request; the body is JSON.
            Map<String, String> content = new HashMap<String, String>();
            content.put("Content-Type", "application/json");
            Map<String, String> params = new HashMap<String, String>();
            params.put("key", KeyProvider.getKey(context));
            // The signature uses this timestamp and is computed over the query string holding only
            // the key, before ts and scode are added; adding them first would change the signed
            // string.
            String p = SignUtil.getTimestamp();
            String scode = SignUtil.sign(context, p, ExceptionUtil.toQueryString(params));
            params.put("ts", p);
            params.put("scode", scode);
            NetworkRequest request = new NetworkRequest(context,
                    "https://tsapi.amap.com/v1/logistics/secure/travel",
                    data,
                    content,
                    params
            );
            // Reset to an empty object before the call, so a network or JSON failure leaves an
            // empty result rather than the previous route's data.
            serviceAreaInfo = new AMapServiceAreaDetailInfo();
            try {
                // The response bytes are decoded with the platform default charset.
                byte[] resp = NetworkClient.execute(true, request).data;
                String data2 = new String(resp);
                JSONObject procResp = new JSONObject(data2);
                // Only the "data" object is used; when it is missing, optJSONObject returns null
                // and parseServiceAreaDetail yields three empty arrays.
                JSONObject naviServiceAreaSlopeResp = procResp.optJSONObject("data");
                serviceAreaInfo = parseServiceAreaDetail(naviServiceAreaSlopeResp);
                new StringBuilder("parseServiceSlopeResponse >> ")
                        .append(serviceAreaInfo.getServiceAreaInfos() == null ? null : Integer.valueOf(serviceAreaInfo.getServiceAreaInfos().length))
                        .append(" getSlopeInfos:")
                        .append(serviceAreaInfo.getSlopeInfos() == null ? null : Integer.valueOf(serviceAreaInfo.getSlopeInfos().length))
                        .append(" getBroadcastInfos:")
                        .append(serviceAreaInfo.getBroadcastInfos() == null ? null : Integer.valueOf(serviceAreaInfo.getBroadcastInfos().length));
            } catch (NetworkException e) {
                NaviLog.log("serviceAreaSlopeTask", "requestServiceAreaSlopeErro = " + e.getLocalizedMessage());
            } catch (JSONException e) {
                NaviLog.log("serviceAreaSlopeTask", "requestServiceAreaSlopeErro = " + e.getLocalizedMessage());
            }
            // Posted after success and after either caught failure, carrying whatever
            // serviceAreaInfo holds at this point.
            MainHandler.getInstance().obtainMessage(72, serviceAreaInfo).sendToTarget();
        }
    }

    /**
     * Builds a fresh result with org.json opt getters, so missing fields become "" for strings and
     * 0 for numbers. A null input gives three empty arrays, but for a non-null input each array is
     * set only when its key is present; {"slopeInfos":[...]} alone sets only the slope array and
     * leaves the other two unset.
     */
    private AMapServiceAreaDetailInfo parseServiceAreaDetail(JSONObject naviServiceAreaSlopeResp) {
        AMapServiceAreaDetailInfo resp = new AMapServiceAreaDetailInfo();
        if (naviServiceAreaSlopeResp == null) {
            resp.setServiceAreaInfos(new AMapServiceAreaDetailInfo.ServiceAreaInfo[0]);
            resp.setSlopeInfos(new AMapServiceAreaDetailInfo.SlopeInfo[0]);
            resp.setBroadcastInfos(new AMapServiceAreaDetailInfo.BroadcastInfo[0]);
            return resp;
        }
        if (naviServiceAreaSlopeResp.has("serviceAreaInfos")) {
            JSONArray serviceAreaInfos = naviServiceAreaSlopeResp.optJSONArray("serviceAreaInfos");
            AMapServiceAreaDetailInfo.ServiceAreaInfo[] serviceAreaInfoList = new AMapServiceAreaDetailInfo.ServiceAreaInfo[serviceAreaInfos.length()];
            for (int i = 0; i < serviceAreaInfos.length(); i++) {
                JSONObject serviceAreaInfo = serviceAreaInfos.optJSONObject(i);
                AMapServiceAreaDetailInfo.ServiceAreaInfo serviceAreaInfoDetail = new AMapServiceAreaDetailInfo.ServiceAreaInfo();
                // An entry that is not a JSON object skips this block but still fills its slot
                // with an empty ServiceAreaInfo, so no slot is left null.
                if (serviceAreaInfo != null) {
                    serviceAreaInfoDetail.setPoiId(serviceAreaInfo.optString("poiId"));
                    serviceAreaInfoDetail.setName(serviceAreaInfo.optString("name"));
                    serviceAreaInfoDetail.setPoint(serviceAreaInfo.optString("point"));
                    serviceAreaInfoDetail.setShape(serviceAreaInfo.optString("shape"));
                    serviceAreaInfoDetail.setSapaDetail(serviceAreaInfo.optInt("sapaDetail"));
                    serviceAreaInfoDetail.setTelephone(serviceAreaInfo.optString("telephone"));
                    serviceAreaInfoDetail.setLinkId(serviceAreaInfo.optLong("linkId"));
                    serviceAreaInfoDetail.setAddress(serviceAreaInfo.optString("address"));
                    serviceAreaInfoDetail.setBuildingStatus(serviceAreaInfo.optInt("buildingStatus"));
                    serviceAreaInfoDetail.setNormalTimeText(serviceAreaInfo.optString("normalTimeText"));
                    serviceAreaInfoDetail.setPriceParkingStd(serviceAreaInfo.optString("priceParkingStd"));
                    // Fills in remaining distance and time from the route, matched by the entry's
                    // link id.
                    updateRemainDistTime(serviceAreaInfo.optLong("linkId"), serviceAreaInfoDetail);
                    // Unlike the top-level entries, child and charging entries are read without a
                    // null check, so each must be a JSON object.
                    if (serviceAreaInfo.has("serviceChildren")) {
                        JSONArray serviceChildren = serviceAreaInfo.optJSONArray("serviceChildren");
                        List<AMapServiceAreaDetailInfo.ServiceChildren> ServiceChildrenList = new ArrayList<AMapServiceAreaDetailInfo.ServiceChildren>();
                        for (int j = 0; j < serviceChildren.length(); j++) {
                            JSONObject serviceChildren_des = serviceChildren.optJSONObject(j);
                            AMapServiceAreaDetailInfo.ServiceChildren serviceChildrenDetail = new AMapServiceAreaDetailInfo.ServiceChildren();
                            serviceChildrenDetail.setTypeCode(serviceChildren_des.optString("typeCode"));
                            serviceChildrenDetail.setChildType(serviceChildren_des.optString("childType"));
                            serviceChildrenDetail.setName(serviceChildren_des.optString("name"));
                            serviceChildrenDetail.setPoint(serviceChildren_des.optString("point"));
                            serviceChildrenDetail.setPoiId(serviceChildren_des.optString("poiId"));
                            serviceChildrenDetail.setTelephone(serviceChildren_des.optString("telephone"));
                            ServiceChildrenList.add(serviceChildrenDetail);
                        }
                        serviceAreaInfoDetail.setServiceChildren(ServiceChildrenList);
                    }
                    if (serviceAreaInfo.has("chargingInfos")) {
                        JSONArray chargingInfos = serviceAreaInfo.optJSONArray("chargingInfos");
                        List<AMapServiceAreaDetailInfo.ChargingInfo> chargingInfoList = new ArrayList<AMapServiceAreaDetailInfo.ChargingInfo>();
                        for (int j = 0; j < chargingInfos.length(); j++) {
                            JSONObject chargingInfo = chargingInfos.optJSONObject(j);
                            AMapServiceAreaDetailInfo.ChargingInfo chargingInfoDetail = new AMapServiceAreaDetailInfo.ChargingInfo();
                            chargingInfoDetail.setNumFast(chargingInfo.optInt("numFast"));
                            chargingInfoDetail.setNumSlow(chargingInfo.optInt("numSlow"));
                            chargingInfoDetail.setNumSuper(chargingInfo.optInt("numSuper"));
                            chargingInfoDetail.setOpenTagForward(chargingInfo.optString("openTagForward"));
                            chargingInfoDetail.setName(chargingInfo.optString("name"));
                            chargingInfoDetail.setPriceChargingDesc(chargingInfo.optString("priceChargingDesc"));
                            chargingInfoDetail.setEquipmentInfoDesc(chargingInfo.optString("equipmentInfoDesc"));
                            chargingInfoList.add(chargingInfoDetail);
                        }
                        serviceAreaInfoDetail.setChargingInfos(chargingInfoList);
                    }
                }
                serviceAreaInfoList[i] = serviceAreaInfoDetail;
            }
            resp.setServiceAreaInfos(serviceAreaInfoList);
        }
        // Slope and broadcast entries are also read without a null check, and every slot is filled
        // in order.
        if (naviServiceAreaSlopeResp.has("slopeInfos")) {
            JSONArray slopeInfos = naviServiceAreaSlopeResp.optJSONArray("slopeInfos");
            AMapServiceAreaDetailInfo.SlopeInfo[] slopeInfoList = new AMapServiceAreaDetailInfo.SlopeInfo[slopeInfos.length()];
            for (int i = 0; i < slopeInfos.length(); i++) {
                JSONObject slopeInfo = slopeInfos.optJSONObject(i);
                AMapServiceAreaDetailInfo.SlopeInfo slopeInfoDetail = new AMapServiceAreaDetailInfo.SlopeInfo();
                slopeInfoDetail.setPoints(slopeInfo.optString("points"));
                slopeInfoDetail.setSlopeAngle(slopeInfo.optInt("slopeAngle"));
                slopeInfoDetail.setSlopeLength(slopeInfo.optInt("slopeLength"));
                slopeInfoDetail.setSlopeHeight(slopeInfo.optInt("slopeHeight"));
                slopeInfoDetail.setSlopeType(slopeInfo.optInt("slopeType"));
                slopeInfoDetail.setLinkIds(slopeInfo.optString("linkIds"));
                slopeInfoList[i] = slopeInfoDetail;
            }
            resp.setSlopeInfos(slopeInfoList);
        }
        if (naviServiceAreaSlopeResp.has("broadcastInfos")) {
            JSONArray broadcastInfos = naviServiceAreaSlopeResp.optJSONArray("broadcastInfos");
            AMapServiceAreaDetailInfo.BroadcastInfo[] broadcastInfoList = new AMapServiceAreaDetailInfo.BroadcastInfo[broadcastInfos.length()];
            for (int i = 0; i < broadcastInfos.length(); i++) {
                JSONObject broadcastInfo = broadcastInfos.optJSONObject(i);
                AMapServiceAreaDetailInfo.BroadcastInfo broadcastInfoDetail = new AMapServiceAreaDetailInfo.BroadcastInfo();
                broadcastInfoDetail.setType(broadcastInfo.optInt("type"));
                broadcastInfoDetail.setPoint(broadcastInfo.optString("point"));
                broadcastInfoDetail.setLinkId(broadcastInfo.optLong("linkId"));
                broadcastInfoDetail.setContent(broadcastInfo.optString("content"));
                broadcastInfoList[i] = broadcastInfoDetail;
            }
            resp.setBroadcastInfos(broadcastInfoList);
        }
        return resp;
    }

    //添加路线的剩余里程和剩余时间
    private void updateRemainDistTime(long linkId, AMapServiceAreaDetailInfo.ServiceAreaInfo serviceAreaInfoDetail) {
        List<AMapNaviStep> steps = navi.getNaviPath().getSteps();
        int lRemainDist = 0;
        int lRemainTime = 0;
        for (AMapNaviStep step : steps) {
            List<AMapNaviLink> links = step.getLinks();
            for (AMapNaviLink link : links) {
                NaviLinkInfo linkInfo = (NaviLinkInfo) link;
                lRemainDist += linkInfo.getLength();
                lRemainTime += linkInfo.getTime();
                if (linkId == linkInfo.getLinkId()) {
                    serviceAreaInfoDetail.setRemainDist(lRemainDist);
                    serviceAreaInfoDetail.setRemainTime(lRemainTime);
                }
            }
        }
    }

    /**
     * Called with each new location; speaks any broadcast entry tied to the link the vehicle is on
     * once it is close to that entry's point.
     */
    public final void playBroadcast(AMapNaviLocation curLocation) {
        // Nothing happens before init has set navi or while the route or its steps are missing.
        if (navi == null || navi.getNaviPath() == null || navi.getNaviPath().getSteps() == null) {
            return;
        }
        List<AMapNaviStep> aMapNaviSteps;
        aMapNaviSteps = navi.getNaviPath().getSteps();

        NaviLinkInfo linkInfo;
        // Both the step index and the link index within that step must be in range; otherwise the
        // location is ignored.
        if (curLocation.getCurStepIndex() >= 0 && curLocation.getCurStepIndex() <= aMapNaviSteps.size() - 1 &&
                curLocation.getCurLinkIndex() >= 0 && aMapNaviSteps.get(curLocation.getCurStepIndex()) != null &&
                aMapNaviSteps.get(curLocation.getCurStepIndex()).getLinks() != null &&
                curLocation.getCurLinkIndex() <= aMapNaviSteps.get(curLocation.getCurStepIndex()).getLinks().size() - 1) {
            List<AMapNaviLink> aMapNaviLinks = aMapNaviSteps.get(curLocation.getCurStepIndex()).getLinks();
            linkInfo = (NaviLinkInfo) aMapNaviLinks.get(curLocation.getCurLinkIndex());
            // Reads the volatile field once, so a replacement by the task mid-loop cannot mix two
            // results.
            AMapServiceAreaDetailInfo info = serviceAreaInfo;
            if (info != null) {
                if (info.getBroadcastInfos() != null && info.getBroadcastInfos().length > 0) {
                    for (AMapServiceAreaDetailInfo.BroadcastInfo broadcastInfo : info.getBroadcastInfos()) {
                        if (broadcastInfo.getLinkId() == linkInfo.getLinkId()) {
                            // Points are stored as "longitude,latitude": "116.4,39.9" gives
                            // latitude 39.9 and longitude 116.4.
                            String[] point = broadcastInfo.getPoint().split(",");
                            double lat = Double.valueOf(point[1]);
                            double lon = Double.valueOf(point[0]);
                            float dis = GeoUtil.getDistance(new NaviLatLng(lat, lon), curLocation.getCoord());
                            // Speaks only when GeoUtil.getDistance gives less than 20 between the
                            // point and the current coordinate.
                            if (dis < 20.0f) {
                                navi.playTTS(broadcastInfo.getContent(), false);
                                // Setting the link id to 0 stops the entry matching again on later
                                // locations, so each text is spoken once unless the current link
                                // id is itself 0.
                                broadcastInfo.setLinkId(0);
                            }
                        }
                    }
                }
            }
        }
    }
}
