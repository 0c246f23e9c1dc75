/*
 * Wraps map lookups: address-to-coordinate geocoding, coordinate-to-address lookup, input tips,
 * POI search, and walking and bus route searches. A config value, read lazily into locType,
 * decides whether a request goes to TencentSearchHelper or to the AMap services. Asynchronous
 * methods attach a listener to a fresh AMap search object and then start the request. Results
 * reach the caller's callback, while empty results or failures reach its failure method or only a
 * toast. Walking distances and bus duration/cost pairs are cached in static maps keyed by
 * keyLatLng, and route requests run on the shared bounded executor.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Location;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

public class AddressUtil {

    private static final String TAG = "AddressUtil";

    /**
     * Two core threads run tasks, and further tasks wait in a 64-slot queue; extra threads, up to
     * 20, start only once that queue is full and stop after 20 s idle. When the pool and queue are
     * both full, DiscardOldestPolicy silently drops the oldest queued request, so that request's
     * listener is never called.
     */
    private static final Executor executor = new ThreadPoolExecutor(2, 20, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * -1 marks "not read yet"; getLocType fills it on first use.
     */
    private static int locType = -1;

    /**
     * Walking distance in whole metres keyed by keyLatLng; AMap results are stored by
     * asyncSearchRouteByAMap and the map is also handed to TencentSearchHelper.asyncSearchRoute,
     * while walkDistanceSearch only reads it.
     */
    static final Map<String, Integer> latLngMap = new HashMap<>();

    /**
     * Best bus (duration, cost) per keyLatLng key, written by putCacheBus after a successful bus
     * search and read back by getCacheBus.
     */
    private static Map<String, Pair<Long, Float>> busCache = new HashMap<>();

    /**
     * The config lookup uses default 0 and is kept only if non-negative; a negative stored value
     * makes every call read the config again.
     */
    private static int getLocType() {
        if (locType < 0) {
            locType = ConfigUtil.getIntParamValue("distType", 0);
        }
        return locType;
    }

    /**
     * A value of 1 selects the Tencent helper; 0 (the default) or any other value selects AMap.
     */
    public static boolean isTencent() {
        return getLocType() == 1;
    }

    /**
     * Metres in, display text out: 1500 gives "1.5千米", exactly 1000 gives "1000米" because only
     * values above 1000 switch units, 999.7 truncates to "999米", and 0 or negative gives an empty
     * string.
     */
    public static String formatDistance(float distance) {
        if (distance <= 0) {
            return "";
        } else if (distance > 1000) {
            return String.format("%.1f千米", distance / 1000);
        } else {
            return (int) distance + "米";
        }
    }

    /**
     * Straight-line distance in metres; Location.distanceBetween writes it into slot 0 of the
     * one-element array.
     */
    public static float lineDistance(double latA, double lngA, double latB, double lngB) {
        float[] distanceResult = new float[1];
        Location.distanceBetween(latA, lngA, latB, lngB, distanceResult);
        return distanceResult[0];
    }

    public interface GeocodeListener {
        void onGeocodeSearched(List<GeocodeAddress> geocodeAddresses);

        void onGeocodeFailed();
    }

    /**
     * Geocodes within the city code held in PhoneInfo.cityCode.
     */
    public static void search(final Activity activity, String addr, final GeocodeListener listener) {
        search(activity, PhoneInfo.cityCode, addr, listener);
    }

    //获取离当前位置最近的位置信息
    public static GeocodeAddress getMinDistanceLatLng(List<GeocodeAddress> Latlngs) {
        // Measures every candidate against the phone position in PhoneInfo.lat/lng, skipping
        // entries without a point; an empty list or one with no points yields null.
        GeocodeAddress result = null;
        float mindistance = -1;
        float[] distanceResult = new float[1];
        for (GeocodeAddress ll : Latlngs) {
            if (ll.getLatLonPoint() == null) {
                continue;
            }
            Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, ll.getLatLonPoint().getLatitude(), ll.getLatLonPoint().getLongitude(), distanceResult);
            // The first measured entry is taken unconditionally because mindistance starts at -1;
            // later ones replace it only when strictly closer, so ties keep the earlier entry.
            if (mindistance < 0 || (distanceResult[0] < mindistance && distanceResult[0] >= 0)) {
                mindistance = distanceResult[0];
                result = ll;
            }
        }
        return result;
    }

    /**
     * 根据坐标获取位置信息，这里是高德获取
     */
    public static void searchLocation(double la, double lo, final GeocodeSearch.OnGeocodeSearchListener listener) {
        // Reverse geocoding of one coordinate; if the search object cannot be built, the error is
        // printed and the listener is never called.
        GeocodeSearch geocoderSearch;
        try {
            geocoderSearch = new GeocodeSearch(Container.getContext());
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // The wrapper forwards each result and tolerates a null listener.
                if (listener != null)
                    listener.onRegeocodeSearched(result, rCode);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                if (listener != null)
                    listener.onGeocodeSearched(result, rCode);
            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(la, lo);
        // Looks for an address within 200 m of the point, with the point given in AMap
        // coordinates.
        RegeocodeQuery regecodeQuery = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(regecodeQuery);
    }

    /**
     * The progress dialog is shown first and passed along; each branch is then responsible for
     * dismissing it, the AMap one in its callback or on setup failure.
     */
    public static void search(final Activity activity, String city, final String addr, final GeocodeListener listener) {
        final ProgressDialog dialog = Dialogs.progressDialog(activity);
        dialog.show();

        if (isTencent()) {
            TencentSearchHelper.asyncSearchAddr(activity, city, addr, listener, dialog);
        } else {
            searchAddrByAMap(activity, city, addr, listener, dialog);
        }
    }

    //获取地址坐标(这里使用的是高德获取的)
    private static void searchAddrByAMap(final Activity activity, String city, final String addr, final GeocodeListener listener, final Dialog dialog) {
        GeocodeSearch geocoderSearch;
        try {
            geocoderSearch = new GeocodeSearch(Container.getContext());
        } catch (AMapException e) {
            // Setup failure closes the dialog before reporting, so the spinner does not stay on
            // screen.
            if (dialog != null) {
                dialog.dismiss();
            }
            listener.onGeocodeFailed();
            return;
        }
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Dismissal is skipped once the activity is finishing or the dialog is no longer
                // showing or attached to a window.
                if (!activity.isFinishing() && dialog != null && dialog.isShowing()
                        && dialog.getWindow() != null) {
                    dialog.dismiss();
                }
                // On a non-success code only a toast is shown; neither listener method is called,
                // so callers must not wait for a callback in that case.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {

                        listener.onGeocodeSearched(result.getGeocodeAddressList());

                    } else {
                        listener.onGeocodeFailed();
                    }
                } else {
                    Toasts.shortToast("网络异常，请稍后再试！");
                }
            }
        });
        // The address text is resolved within the given city.
        GeocodeQuery query = new GeocodeQuery(addr, city);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Blocking variant that returns the list directly; the AMap branch performs the request on the
     * calling thread and lets AMapException propagate instead of calling a listener.
     */
    public static List<GeocodeAddress> search(final Activity activity, String city, final String addr) throws AMapException {
        if (isTencent()) {
            return TencentSearchHelper.searchAddr(activity, city, addr);
        } else {
            GeocodeSearch geocoderSearch = new GeocodeSearch(Container.getContext());
            GeocodeQuery query = new GeocodeQuery(addr, city);
            return geocoderSearch.getFromLocationName(query);
        }
    }

    public interface InputTipsListener {
        void onGetInputtips(List<Tip> ltips);

        void onGetFailed();
    }

    public static void inputTips(String key, final InputTipsListener listener) {
        Inputtips inputTips;
        try {
        // Success with at least one tip goes to onGetInputtips, and success with none goes to
        // onGetFailed. Any other code only shows a toast.
        inputTips = new Inputtips(Container.getContext(), new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> ltips, int rCode) {
                // Success is tested against CODE_AMAP_SUCCESS, as elsewhere.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (!Arrays.isEmpty(ltips)) {
                        listener.onGetInputtips(ltips);
                    } else {
                        listener.onGetFailed();
                    }
                } else {
                    Toasts.shortToast("网络异常，请稍后再试！");
                }
            }
        });
        } catch (AMapException e) {
            // A failure while building the tips object is reported through onGetFailed.
            listener.onGetFailed();
            return;
        }
        try {
            // Tips are limited to PhoneInfo.cityCode; if starting the request throws, the error is
            // only printed and the listener hears nothing.
            inputTips.requestInputtips(key, PhoneInfo.cityCode);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Common result holder, so the AMap and Tencent POI searches return the same type; a null
     * PoiResult gives a null list, not an empty one.
     */
    public static class PoiResultV2 {
        private List<PoiItem> items;

        public PoiResultV2(PoiResult result) {
            items = (result == null ? null : result.getPois());
        }

        public PoiResultV2(List<PoiItem> items) {
            this.items = items;
        }

        public List<PoiItem> getPois() {
            return items;
        }
    }

    /**
     * Synchronous POI search through whichever provider is configured; a non-null result is logged
     * as JSON through DevUtil.d.
     */
    public static PoiResultV2 poiSearch(String keyword) {
        PoiResultV2 result = null;
        if (isTencent()) {
            result = TencentSearchHelper.poiSearch(keyword);
        } else {
            result = poiSearch4Amap(keyword);
        }
        if (result != null) {
            DevUtil.d(TAG, "poiSearch=" + JSON.toJSONString(result));
        }
        return result;
    }

    @Nullable
    public static PoiResultV2 poiSearch4Amap(String keyword) {
        PoiResultV2 result;
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", PhoneInfo.cityName);
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(Container.getContext(), query);
        } catch (AMapException e) {
            e.printStackTrace();
            return null;
        }
        try {
            result = new PoiResultV2(poiSearch.searchPOI());
        } catch (AMapException e) {
            e.printStackTrace();
            DevUtil.e(TAG, "poiSearch is error");
            result = null;
        }
        return result;
    }

    public static PoiItem findMiniDistancePoi(List<PoiItem> poiItemList, double lat, double lng) {
        PoiItem poiItem = null;
        // The first item's distance is the starting best, and the scan replaces it only on a
        // strictly smaller distance. For example, distances 300, 120 and 120 select the second
        // item, and a null or empty list returns null.
        if (poiItemList != null && !poiItemList.isEmpty()) {
            poiItem = poiItemList.get(0);
            float oldDistance = lineDistance(lat, lng, poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
            for (PoiItem poi : poiItemList) {
                float newDistance = lineDistance(lat, lng, poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
                if (newDistance < oldDistance) {
                    poiItem = poi;
                    oldDistance = newDistance;
                }
            }
        }
        DevUtil.d(TAG, "findMiniDistancePoi=" + poiItem);
        return poiItem;
    }

    public interface PoiSearchListener {
        void onPoiSearched(List<PoiItem> poiItemList);

        void onSearchFailed();
    }

    public static void poiSearch(final String keyword, final PoiSearchListener listener) {
        // Async POI search of up to 20 results in PhoneInfo.cityName, or the Tencent helper when
        // configured.
        if (isTencent()) {
            TencentSearchHelper.asyncPoiSearch(keyword, listener);
        } else {
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", PhoneInfo.cityName);
            query.setPageSize(20);
            query.setPageNum(0);
            PoiSearch poiSearch;
            try {
                poiSearch = new PoiSearch(Container.getContext(), query);
            } catch (AMapException e) {
                // A failure to build the search is reported through onSearchFailed right away.
                listener.onSearchFailed();
                return;
            }
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    // A success code with POIs reaches onPoiSearched, and a success code with none
                    // reaches onSearchFailed. Any other code repeats the same keyword through the
                    // Tencent helper, which then answers the listener.
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (result != null && result.getPois() != null && result.getPois().size() > 0) {
                            listener.onPoiSearched(result.getPois());
                        } else {
                            listener.onSearchFailed();
                        }
                    } else {
                        // 高德搜索失败时改用腾讯搜索
                        TencentSearchHelper.asyncPoiSearch(keyword, listener);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rCode) {

                }
            });
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * POI search limited to a 5000 m circle around (lat, lng) within the given city code,
     * returning up to 20 results.
     */
    public static void poiSearch(String keyword, String cityCode, final PoiSearchListener listener, double lat, double lng) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityCode);
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch;
        try {
            poiSearch = new PoiSearch(Container.getContext(), query);
        } catch (AMapException e) {
            listener.onSearchFailed();
            return;
        }
        try{
            // If the bound cannot be set, a toast is shown and the method returns without calling
            // the listener.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat,lng),5000));
        }catch (Exception e){
            Toasts.shortToast("发货地址标记地址不正确");
            return;
        }

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // A non-success code only shows a toast; the listener is not called.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getPois() != null && result.getPois().size() > 0) {
                        listener.onPoiSearched(result.getPois());
                    } else {
                        listener.onSearchFailed();
                    }
                } else {
                    Toasts.shortToast("网络异常，请稍后再试！");
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * The bus and walk caches both use this key, so lookups must pass the same coordinate order.
     * For example (31.2, 121.5, 31.3, 121.6) becomes "31.200000_121.500000_31.300000_121.600000",
     * and points closer than the sixth decimal share one key.
     */
    private static String keyLatLng(double startLat, double startLng, double endLat, double endLng) {
        return String.format("%.6f_%.6f_%.6f_%.6f", startLat, startLng, endLat, endLng);
    }

    /**
     * Cache read only: returns null until an earlier asynchronous search has stored this exact
     * start/end pair.
     */
    public static Integer walkDistanceSearch(double startLat, double startLng, double endLat, double endLng) {
        Integer distance = latLngMap.get(keyLatLng(startLat, startLng, endLat, endLng));
        return distance;
    }

    public static void asyncWalkDistanceSearch(double startLat, double startLng, double endLat, double endLng, final WalkDistanceListener listener) {
        // A zero or negative coordinate ends the call without invoking the listener.
        if (startLat <= 0 || startLng <= 0 || endLat <= 0 || endLng <= 0) {
            return;
        }
        final String key = keyLatLng(startLat, startLng, endLat, endLng);
        Integer distance = latLngMap.get(keyLatLng(startLat, startLng, endLat, endLng));
        // A cache hit answers at once on the calling thread; a miss answers later from the search
        // callback.
        if (distance != null) {
            listener.onWalkDistanceSearched(distance);
        } else {
            if (isTencent()) {
                TencentSearchHelper.asyncSearchRoute(key, listener, latLngMap, startLat, startLng, endLat, endLng);
            } else {
                asyncSearchRouteByAMap(key, listener, startLat, startLng, endLat, endLng);
            }
        }
    }

    public interface BusDistanceListener {
        void onSuccess(long duration, float cost);

        void failed();
    }

    /**
     * A null listener makes the call a no-op. Invalid coordinates or a failure to build the search
     * report failed().
     */
    public static void asyncBusDistanceSearch(final double startLat, final double startLng, final double endLat, final double endLng, final BusDistanceListener listener) {
        if (listener == null) {
            return;
        }
        if (startLat <= 0 || startLng <= 0 || endLat <= 0 || endLng <= 0) {
            listener.failed();
            return;
        }
        final RouteSearch search;
        try {
            search = new RouteSearch(Container.getContext());
        } catch (AMapException e) {
            listener.failed();
            return;
        }
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
                try {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        // Chooses the path with the shortest duration, and among equal durations
                        // the highest cost. For paths (1800 s, 3), (1500 s, 2) and (1500 s, 4),
                        // the start is 1800/3, then 1500/2, then the cost rises to 4, giving 1500
                        // s and 4.
                        if (busRouteResult != null && busRouteResult.getPaths() != null && busRouteResult.getPaths().size() > 0) {
                            float cost = busRouteResult.getPaths().get(0).getCost();
                            long duration = busRouteResult.getPaths().get(0).getDuration();

                            for (BusPath path : busRouteResult.getPaths()) {
                                if (path.getDuration() < duration) {
                                    duration = path.getDuration();
                                    cost = path.getCost();
                                } else if(path.getDuration() == duration && cost < path.getCost()){
                                    cost = path.getCost();
                                }
                            }

                            // The pair is cached before the listener runs, so getCacheBus already
                            // sees it inside onSuccess.
                            putCacheBus(startLat, startLng, endLat, endLng, duration, cost);

                            listener.onSuccess(duration, cost);
                        } else {
                            listener.failed();
                        }
                    } else {
                        listener.failed();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });

        // Bus query with mode 0, city PhoneInfo.cityCode and a night flag of 1.
        final RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(new RouteSearch.FromAndTo(new LatLonPoint(startLat, startLng),
                new LatLonPoint(endLat, endLng)), 0, PhoneInfo.cityCode, 1);
        // The request is started from the shared pool; if the pool discards the task, no callback
        // ever arrives.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    search.calculateBusRouteAsyn(query);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns (duration, cost) from an earlier successful bus search, or null.
     */
    public static Pair<Long, Float> getCacheBus(double startLat, double startLng, double endLat, double endLng) {
        String key = keyLatLng(startLat, startLng, endLat, endLng);
        return busCache.get(key);
    }

    static void putCacheBus(double startLat, double startLng, double endLat, double endLng, long duration, float cost){
        String key = keyLatLng(startLat, startLng, endLat, endLng);
        Pair<Long,Float> pair = new Pair<Long, Float>(duration, cost);
        busCache.put(key, pair);
    }
    /**
     * Runs computeWorkDistance on the shared executor through HttpAsyTask and reports the full
     * route result. A null listener makes the call a no-op.
     */
    public static void asyncWalkDistanceSearch(double startLat, double startLng, double endLat, double endLng,final OnWalkRouteSearchListener listener){
        if (listener == null) {
            return;
        }
        new HttpAsyTask<LatLonPoint, Void>() {

            @Override
            protected ResponseBody workInBackground(LatLonPoint... latLonPoints) {
                LatLonPoint startLatLonPoint = latLonPoints[0];
                LatLonPoint endLatLonPoint = latLonPoints[1];
                WalkDistanceResultV2 result = AddressUtil.computeWorkDistance(startLatLonPoint.getLatitude(), startLatLonPoint.getLongitude(),
                        endLatLonPoint.getLatitude(), endLatLonPoint.getLongitude());
                ResponseBody responseBody;
                // Success needs a positive shortest distance; otherwise a failed body carries
                // whatever result was computed.
                if (result != null && result.minDistance > 0) {
                    responseBody = ResponseBody.success();
                    responseBody.setCache(result);
                } else {
                    responseBody = ResponseBody.failed("路线搜索失败了");
                    responseBody.setCache(result);
                }
                return responseBody;
            }

            @Override
            public void onOk(ResponseBody responseBody) {
                // A cached WalkDistanceResultV2 is passed on with code 0, and anything else gives
                // -1. onFailed gives -2 and onError gives -500, so callers can tell the failure
                // paths apart.
                Object cache = responseBody.getCache();
                if (cache instanceof WalkDistanceResultV2) {
                    listener.onRouteSearchSuccess(((WalkDistanceResultV2) cache).routeResult, 0);
                } else {
                    listener.onRouteSearchFailed(-1);
                }
            }

            @Override
            public void onFailed(ResponseBody responseBody) {
                super.onFailed(responseBody);
                listener.onRouteSearchFailed(-2);
            }

            @Override
            protected void onError(RetrofitError retrofitError) {
                super.onError(retrofitError);
                listener.onRouteSearchFailed(-500);
            }
        }.execute(executor, new LatLonPoint(startLat, startLng), new LatLonPoint(endLat, endLng));
    }

    /**
     * Receives code 0 with the route on success and a negative code on failure, as set by the
     * HttpAsyTask-based search.
     */
    public interface OnWalkRouteSearchListener {
        void onRouteSearchSuccess(WalkRouteResult routeResult, int i);

        void onRouteSearchFailed(int i);
    }

    /**
     * The walking path between the two points, for drawing the route: the first path of the
     * search result is handed over; a failed search hands nothing.
     */
    public static void asyncWalkDistanceSearch(double startLat, double startLng, double endLat, double endLng, final com.pelbeza.commons.tools.Function<com.amap.api.services.route.WalkPath> function) {
        if (function == null) {
            return;
        }
        asyncWalkDistanceSearch(startLat, startLng, endLat, endLng, new OnWalkRouteSearchListener() {
            @Override
            public void onRouteSearchSuccess(WalkRouteResult routeResult, int i) {
                // Only the first path is handed over; a result without paths, like a failed
                // search, leaves the function uncalled.
                if (routeResult != null && !Arrays.isEmpty(routeResult.getPaths())) {
                    function.apply(routeResult.getPaths().get(0));
                }
            }

            @Override
            public void onRouteSearchFailed(int i) {
            }
        });
    }

    /**
     * Blocking route search that returns null when either end coordinate is zero or negative; the
     * start coordinate is not checked here.
     */
    static WalkDistanceResultV2 computeWorkDistance(double startLat, double startLng, double endLat, double endLng) {
        WalkDistanceResultV2 result = null;
        if (endLat > 0 && endLng > 0) {
            if (isTencent()) {
                result = TencentSearchHelper.searchRoute(startLat, startLng, endLat, endLng);
            } else {
                result = searchRouteByAMap(startLat, startLng, endLat, endLng);
            }
        }
        return result;
    }

    /**
     * Blocking AMap walking search; when the search object cannot be built or the search throws,
     * the result holds a null route and minDistance -1.
     */
    private static WalkDistanceResultV2 searchRouteByAMap(double startLat, double startLng, double endLat, double endLng) {
        WalkDistanceResultV2 result;
        RouteSearch search;
        try {
            search = new RouteSearch(Container.getContext());
        } catch (AMapException e) {
            e.printStackTrace();
            return new WalkDistanceResultV2();
        }
        final RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(new LatLonPoint(startLat, startLng),
                new LatLonPoint(endLat, endLng)), 0);

        result = new WalkDistanceResultV2();
        try {
            result.routeResult = search.calculateWalkRoute(query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (result.routeResult != null && !Arrays.isEmpty(result.routeResult.getPaths())) {

            // The first path seeds minDistance untruncated, and each path is then compared as
            // whole metres. The "<= 0" test lets a positive distance replace a zero or negative
            // seed. For example, distances 0, 450 and 300 give 0, then 450, then 300.
            result.minDistance = result.routeResult.getPaths().get(0).getDistance();
            for (int i = 0; i < result.routeResult.getPaths().size(); i++) {
                int distance = (int) result.routeResult.getPaths().get(i).getDistance();
                if (distance < result.minDistance || result.minDistance <= 0) {
                    result.minDistance = distance;
                }
            }
        }

        return result;
    }

    public interface WalkDistanceListener {
        void onWalkDistanceSearched(int distance);

        void onSearchFailed();
    }

    /**
     * Carries the AMap route result and its shortest whole-metre distance; -1 means no usable
     * route was found.
     */
    public static class WalkDistanceResultV2 {
        public WalkRouteResult routeResult;
        public float minDistance = -1;
    }

    /**
     * Async AMap walking search whose result goes into latLngMap under key and then to the
     * listener.
     */
    private static void asyncSearchRouteByAMap(final String key, final WalkDistanceListener listener, double startLat, double startLng, double endLat, double endLng) {
        final RouteSearch search;
        try {
            search = new RouteSearch(Container.getContext());
        } catch (AMapException e) {
            listener.onSearchFailed();
            return;
        }
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
                try {
                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        if ((walkRouteResult != null)&&(walkRouteResult.getPaths() != null) && (walkRouteResult.getPaths().size() > 0)) {
                            // Caches and reports the distance of the first path only, truncated to
                            // whole metres, not the shortest one.
                            int distance = (int) walkRouteResult.getPaths().get(0).getDistance();
                            latLngMap.put(key, distance);
                            listener.onWalkDistanceSearched(distance);
                            // Reads the first step's first polyline point. If the path has no
                            // steps or points, the exception is swallowed after caching and the
                            // callback.
                            double latDistance = walkRouteResult.getPaths().get(0).getSteps().get(0).getPolyline().get(0).getLatitude();
                            DevUtil.d("zqt", "distance = " + distance);
                        } else {
                            listener.onSearchFailed();
                        }
                    } else {
                        listener.onSearchFailed();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        final RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(new RouteSearch.FromAndTo(new LatLonPoint(startLat, startLng),
                new LatLonPoint(endLat, endLng)), 0);
        // Starting the search runs on the shared pool; a task dropped by the pool's discard policy
        // leaves the listener without any callback.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    search.calculateWalkRouteAsyn(query);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }
}
