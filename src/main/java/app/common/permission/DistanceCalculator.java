/*
 * Computes distances between coordinate pairs and runs AMap lookups for POIs, forward geocoding
 * and reverse geocoding, handing results to callback interfaces. Walking distance goes through
 * asyncWalkDistanceSearch. If matrix distance is enabled it defers to MatrixDistanceUtils;
 * otherwise it checks the static distanceCache under a buildCacheKey key, then plans a route and
 * caches the result, falling back to a straight-line estimate scaled by 1.4. updateDistanceText
 * puts that result into a TextView, and getCachedWalkDistance reads the cache without searching.
 * POI search falls back to a server place search when AMap returns an error code.
 */
package app.common.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.DistanceSearch;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.tencent.Boundary;
import com.velvafen.mobile.delivery.pojo.tencent.SearchResultObject;
import com.velvafen.mobile.delivery.utils.route.matrix.MatrixDistanceUtils;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.order.timer.routeplan.RoutePlotUtils;
import app.route.convert.RouteSummary;
import app.route.tencent.MapSearchClient;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DistanceFormatter;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistanceCalculator {
    /**
     * Plain HashMap with no size limit or eviction, keyed by buildCacheKey. Only distances from
     * successful route plans are put here, never the straight-line estimates, so a failed or
     * skipped lookup is tried again on the next call.
     */
    public static final Map<String, Float> distanceCache = new HashMap<>();

    /**
     * Returns the distanceCache object itself, so writes through it land in the shared cache.
     */
    public static Map getDistanceCache() {
        return distanceCache;

    }

    /**
     * Starts an asynchronous AMap distance query with one origin and one destination. The result
     * reaches only the given listener. If building or starting the query throws, the exception is
     * printed and swallowed and the listener is never called.
     */
    public static void searchRouteDistance(Context context, int routeType, LatLonPoint fromPoint, LatLonPoint endPoint, DistanceSearch.OnDistanceSearchListener onDistanceSearchedListener) {
        try {
            DistanceSearch distanceSearch = new DistanceSearch(context);
            distanceSearch.setDistanceSearchListener(onDistanceSearchedListener);
            DistanceSearch.DistanceQuery distanceQuery = new DistanceSearch.DistanceQuery();
            distanceQuery.addOrigins(fromPoint);
            distanceQuery.setDestination(endPoint);
            distanceQuery.setType(routeType);
            distanceSearch.calculateRouteDistanceAsyn(distanceQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With matrix distance enabled the whole job goes to MatrixDistanceUtils. Otherwise each
     * branch below calls the callback once. The call is synchronous for rejected coordinates,
     * cache hits or a missing session manager, and comes later from the route planner in the
     * remaining case.
     */
    public static void asyncWalkDistanceSearch(int routeType, double sLatitude, double sLongitude, double eLatitude, double eLongitude, DistanceCallback callback) {
        if (MatrixDistanceUtils.INSTANCE.isMatrixDistanceEnabled()) {
            MatrixDistanceUtils.getMatrixDistance(routeType, sLatitude, sLongitude, eLatitude, eLongitude, new MatrixDistanceUtils.DistanceCallback() {
                @Override
                public void onDistance(float distance) {
                    callback.onDistanceResult(distance);
                }
            });
        } else {
            // A coordinate at or below zero counts as missing and yields 0, which
            // updateDistanceText shows as "...". Only positive latitudes and longitudes go on to
            // the cache or route lookup.
            if (sLatitude <= 0 || sLongitude <= 0 || eLatitude <= 0 || eLongitude <= 0) {
                callback.onDistanceResult(0);
                return;
            }
            // Key example: from 39.9,116.4 to 39.91,116.41 with route type 1 gives
            // "39.900000_116.400000_39.910000_116.410000_1".
            final String key = buildCacheKey(sLatitude, sLongitude, eLatitude, eLongitude, routeType);
            Float cachedDistance = distanceCache.get(key);
            // 存在缓存时获取缓存距离，不需要实时获取距离
            if (cachedDistance != null) {
                callback.onDistanceResult(cachedDistance);
                DevUtil.d("AddressUtil", "asyncWalkDistanceSearch latLngMap distance=" + cachedDistance
                        + ",sLatLng=" + sLatitude + "," + sLongitude
                        + " eLatLng=" + eLatitude + "," + eLongitude + ",routeType=" + routeType);
                return;
            }

            // 客户端未注入持有 sessionManager 时直接返回预估值
            if (DadaApplication.getInstance().getSessionManager() == null) {
                callback.onDistanceResult(estimateWalkDistance(sLatitude, sLongitude, eLatitude, eLongitude));
                return;
            }

            // On success the planned distance is cached under key before being reported. On
            // failure the 1.4x estimate is reported but not cached, so the route is planned again
            // next time.
            RoutePlotUtils.plotRoute(routeType, sLatitude, sLongitude, eLatitude, eLongitude, true, new RoutePlotUtils.RouteCallback() {
                @Override
                public void onSuccess(@NotNull RouteSummary routeSummary) {
                    float distance = routeSummary.getDistance();
                    getDistanceCache().put(key, distance);
                    callback.onDistanceResult(distance);
                }

                @Override
                public void onFail() {
                    float distance = estimateWalkDistance(sLatitude, sLongitude, eLatitude, eLongitude);
                    callback.onDistanceResult(distance);
                }
            });
        }
    }


    /**
     * Fire-and-forget form of updateDistanceText with no extra callback.
     */
    public static void showWalkDistance(int routeType, TextView textView, double sLatitude, double sLongitude,
                                        double eLatitude, double eLongitude) {
        updateDistanceText(routeType, textView, sLatitude, sLongitude, eLatitude, eLongitude, null);
    }

    /**
     * Shows the distance from asyncWalkDistanceSearch in textView, then passes it on to callback
     * if one is given. The view is held through a WeakReference so a slow lookup does not keep it
     * reachable; if it has been collected the text update is skipped but callback still runs.
     * Distances of zero or less show "...", and larger ones are split by DistanceFormatter into a
     * value and a unit and joined.
     */
    public static void updateDistanceText(int routeType, TextView textView, double sLatitude, double sLongitude,
                                          double eLatitude, double eLongitude, final DistanceCallback callback) {
        final WeakReference<TextView> textViewRef = new WeakReference<>(textView);
        asyncWalkDistanceSearch(routeType, sLatitude, sLongitude, eLatitude, eLongitude, new DistanceCallback() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onDistanceResult(float distance) {
                if (textViewRef.get() != null) {
                    if (distance <= 0) {
                        textViewRef.get().setText("...");
                    } else {
                        String value = DistanceFormatter.formatValue(distance);
                        String unit = DistanceFormatter.formatUnit(distance);
                        textViewRef.get().setText(value + unit);
                    }
                }
                if (callback != null) {
                    callback.onDistanceResult(distance);
                }
            }
        });
    }

    /**
     * True when the text ends with one of six address suffixes: road, street, way, district, city
     * or province. A null value throws NullPointerException.
     */
    public static boolean isRegionName(String value) {
        return value.endsWith("路")
                || value.endsWith("街")
                || value.endsWith("道")
                || value.endsWith("区")
                || value.endsWith("市")
                || value.endsWith("省");
    }

    /**
     * Formats each coordinate to six decimals, so points that agree to about a tenth of a meter of
     * latitude share an entry. routeType is appended so that different route types are cached
     * apart.
     */
    public static String buildCacheKey(double sLatitude, double sLongitude, double eLatitude, double eLongitude, int routeType) {
        String key = String.format("%.6f_%.6f_%.6f_%.6f_%d", sLatitude, sLongitude,
                eLatitude, eLongitude, routeType);
        return key;
    }

    /**
     * Straight-line distance in meters from Android's Location.distanceBetween, which writes its
     * result into the first slot of the array it is given.
     */
    public static float getLocationDistance(double sLatitude, double sLongitude,
                                            double eLatitude, double eLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(sLatitude, sLongitude, eLatitude, eLongitude, results);
        return results[0];
    }

    /**
     * Rough walking distance used when no route is available: the spherical distance scaled by
     * 1.4, so a 1000 m straight line gives 1400 m.
     */
    public static float estimateWalkDistance(double sLatitude, double sLongitude, double eLatitude, double eLongitude) {
        float sphereDistance = calculateSphereDistance(sLatitude, sLongitude, eLatitude, eLongitude);
        return sphereDistance * 1.4f;
    }

    /**
     * Searches page 1 of AMap POIs for keyword, at most 20 items, restricted to the city in
     * PhoneInfo.cityName. A success code with items calls onPoisFound, and a success with none
     * calls onPoiEmpty. Any error code retries through searchPoiFromServer with the same city. If
     * setup throws, the exception is printed and the callback is never called.
     */
    public static void searchPoi(String keyword, PoiCallback callback) {
        //构造 PoiSearch 对象，并设置监听
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", PhoneInfo.cityName);
        query.setPageSize(20);
        query.setPageNum(1);
        query.setCityLimit(true);

        try {
            PoiSearch poiSearch = new PoiSearch(AppContextHolder.requireContext(), query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                @Override
                public void onPoiSearched(PoiResult poiResult, int errCode) {
                    if (errCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                            callback.onPoisFound(poiResult.getPois());
                        } else {
                            callback.onPoiEmpty();
                        }
                    } else {
                        // 高德地图查询poi异常 使用腾讯地图重新查询
                        searchPoiFromServer(keyword, PhoneInfo.cityName, callback);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem item, int rCode) {

                }

            });
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the keyword search on the place search service inside a region boundary built from
     * city. Each hit is converted into an AMap PoiItem with its id, position, title and address,
     * so callers receive the same type as from searchPoi. A network failure, a null response or
     * body, a status that is not OK, or empty data all end in onPoiEmpty.
     */
    public static void searchPoiFromServer(String keyword, String city, PoiCallback callback) {
        String boundary = new Boundary.Region().poi(city).toString();

        MapSearchClient.getSearchService().searchPlaces(MapSearchClient.tencentMapKey, keyword, boundary)
                .enqueue(new Callback<SearchResultObject>() {
                    @Override
                    public void onFailure(Call<SearchResultObject> call, Throwable t) {
                        callback.onPoiEmpty();
                    }

                    @Override
                    public void onResponse(Call<SearchResultObject> call, Response<SearchResultObject> response) {
                        if (response == null) {
                            callback.onPoiEmpty();
                            return;
                        }
                        SearchResultObject resultObject = response.body();
                        if (resultObject != null && resultObject.isStatusOk()) {
                            List<SearchResultObject.SearchResultData> data = resultObject.getData();
                            if (CollectionUtils.isEmpty(data)) {
                                callback.onPoiEmpty();
                                return;
                            }
                            List<PoiItem> list = new ArrayList<>();
                            for (SearchResultObject.SearchResultData searchResultData : data) {
                                PoiItem poiItem = new PoiItem(searchResultData.getId(),
                                        new LatLonPoint(searchResultData.getLocation().getLat(), searchResultData.getLocation().getLng()),
                                        searchResultData.getTitle(), searchResultData.getAddress());

                                list.add(poiItem);
                            }
                            callback.onPoisFound(list);
                        } else {
                            callback.onPoiEmpty();
                        }
                    }
                });
    }

    /**
     * Shows the waiting dialog from ProgressDialogs and then geocodes. The dialog is dismissed
     * inside geocodeAddress's listener when the result arrives.
     */
    public static void geocodeAddressWithDialog(final Activity activity, String city, String address, final GeocodeCallback callback) {
        ProgressDialog progressDialog = ProgressDialogs.createWaitingDialog(activity);
        progressDialog.show();
        geocodeAddress(activity, city, address, callback, progressDialog);
    }

    /**
     * Forward-geocodes address within city. activity must be non-null because the listener checks
     * its finishing state, while progressDialog may be null. An error code only shows a toast, and
     * neither callback method is called then.
     */
    public static void geocodeAddress(final Activity activity, String city, String address, final GeocodeCallback callback, final Dialog progressDialog) {
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(AppContextHolder.requireContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errCode) {
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int errCode) {
                    // Dismisses before reporting, and only while the activity is alive and the
                    // dialog is showing with a window, so it is not closed against a window that
                    // is already gone.
                    if (!activity.isFinishing() && progressDialog != null && progressDialog.isShowing() && progressDialog.getWindow() != null) {
                        progressDialog.dismiss();
                    }
                    if (errCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                                geocodeResult.getGeocodeAddressList().size() > 0) {
                            callback.onAddressesFound(geocodeResult.getGeocodeAddressList());
                        } else {
                            callback.onAddressEmpty();
                        }
                    } else {
                        DDToast.showShortToast("网络异常，请稍后再试！");
                    }

                }
            });

            GeocodeQuery query = new GeocodeQuery(address, city);
            geocodeSearch.getFromLocationNameAsyn(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse-geocodes a point within 200 m, asks for extended results, and forwards both listener
     * methods unchanged. With a null listener the request still runs but its result is dropped.
     * Setup exceptions are printed and swallowed.
     */
    public static void reverseGeocode(double latitude, double longitude, final GeocodeSearch.OnGeocodeSearchListener listener) {
        try {
            GeocodeSearch geocoderSearch = new GeocodeSearch(AppContextHolder.requireContext());

            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    if (listener != null) {
                        listener.onRegeocodeSearched(result, rCode);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                    if (listener != null) {
                        listener.onGeocodeSearched(geocodeResult, rCode);
                    }
                }
            });
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP); // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            query.setExtensions("all");//设置是否返回扩展信息，扩展信息表示周边道路、周边POI以及道路交叉点
            geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6378.137 km, returned in meters.
     * Example: 0,0 to 1,0 gives a central angle of about 0.017453 rad; times 6378.137 that is
     * about 111.32 km, so about 111319 m.
     */
    public static float calculateSphereDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lng1) - toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // 地球半径（千米）
        s = s * 6378.137;
        s = s * 1000;
        DevUtil.d("AddressUtil11", "serverLineDistance distance=" + s
                + ",sLatLng=" + lat1 + "," + lng1
                + " eLatLng=" + lat2 + "," + lng2);
        return (float) s;
    }

    /**
     * Looks up a distance without starting any search. In the non-matrix path it reads the same
     * key that asyncWalkDistanceSearch writes, so it returns null unless an earlier route plan for
     * these rounded coordinates and route type succeeded.
     */
    public static Float getCachedWalkDistance(double sLatitude, double sLongitude, double eLatitude, double eLongitude, int routeType) {
        if (MatrixDistanceUtils.INSTANCE.isMatrixDistanceEnabled()) {
            return MatrixDistanceUtils.getCachedDistance(routeType, sLatitude, sLongitude, eLatitude, eLongitude);
        } else {
            String key = buildCacheKey(sLatitude, sLongitude, eLatitude, eLongitude, routeType);
            Float distance = distanceCache.get(key);
            DevUtil.d("AddressUtil11", "walkDistanceSearch distance=" + distance
                    + ",sLatLng=" + sLatitude + "," + sLongitude
                    + " eLatLng=" + eLatitude + "," + eLongitude + ",routeType=" + routeType);
            return distance;
        }
    }

    /**
     * Degrees to radians; 180 gives π.
     */
    public static double toRadians(double d) {
        return d * Math.PI / 180;
    }

    /**
     * Receives one distance per lookup; in the non-matrix path 0 means the coordinates were
     * rejected.
     */
    public interface DistanceCallback {
        void onDistanceResult(float distance);
    }

    /**
     * searchPoi and searchPoiFromServer end each lookup that reaches a result with exactly one of
     * these two calls.
     */
    public interface PoiCallback {
        void onPoiEmpty();

        void onPoisFound(List<PoiItem> resultList);
    }

    /**
     * Called by geocodeAddress only when the search returns a success code.
     */
    public interface GeocodeCallback {
        void onAddressEmpty();

        void onAddressesFound(List<GeocodeAddress> geocodeAddressList);
    }
}
