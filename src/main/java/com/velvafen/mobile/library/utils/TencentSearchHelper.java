/*
 * Wraps a shared TencentSearchV2 client to run place search, walking routes, walking distance and
 * address geocoding. Each answer is converted into the AMap search types the rest of the app
 * consumes: PoiItem, WalkRouteResult and GeocodeAddress. Most lookups come in two forms: an async
 * one that reports through an AddressUtil listener callback, and a blocking one that returns a
 * value. The blocking form returns null or -1 when the service gives nothing usable. All calls
 * reach the network through the one instance kept by getSearcher, and place and address lookups
 * are scoped by the city and district names held in PhoneInfo.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


class TencentSearchHelper {

    /**
     * Single client shared by every method, created on first use by getSearcher with whatever
     * context arrives first.
     */
    private static TencentSearchV2 searcher;

    public static void asyncPoiSearch(String s, final AddressUtil.PoiSearchListener listener) {

        TencentSearchV2 searcher = getSearcher(Container.getContext());
        SearchParam.Region boundary = new SearchParam.Region();
        // Limits results to the city held in PhoneInfo.cityName, so the same keyword gives
        // different places as that value changes.
        boundary = boundary.poi(PhoneInfo.cityName);

        SearchParam searchParam = new SearchParam().keyword(s)
                .boundary(boundary);

        searcher.search(searchParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                // Only a null body, a body of another type or a missing data list count as failure
                // here. The status is not checked, and an empty data list reaches onPoiSearched as
                // an empty list.
                if (baseObject == null || !(baseObject instanceof SearchResultObject)
                        || ((SearchResultObject) baseObject).data == null) {
                    listener.onSearchFailed();
                } else {
                    SearchResultObject searchResultObject = (SearchResultObject) baseObject;

                    List<PoiItem> poiItemList = new ArrayList<>();

                    for (SearchResultObject.SearchResultData data : searchResultObject.data) {
                        // Copies id, coordinates, title and address into the AMap PoiItem form, so
                        // callers receive only AMap types.
                        PoiItem item = new PoiItem(data.id, new LatLonPoint(data.latLng.latitude,
                                data.latLng.longitude), data.title, data.address);
                        poiItemList.add(item);
                    }

                    listener.onPoiSearched(poiItemList);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                listener.onSearchFailed();
            }
        });
    }

    /**
     * Blocking form of asyncPoiSearch that runs the search on the calling thread. It returns null
     * when the status is not OK, the body is of another type, or no places come back.
     */
    public static AddressUtil.PoiResultV2 poiSearch(String keyword) {
        TencentSearchV2 searcher = getSearcher(Container.getContext());
        SearchParam.Region boundary = new SearchParam.Region();
        boundary = boundary.poi(PhoneInfo.cityName);

        SearchParam searchParam = new SearchParam().keyword(keyword)
                .boundary(boundary);

        // Goes through TencentSearchV2's Retrofit call, which waits for the HTTP response before
        // returning.
        BaseObject baseObject = searcher.search(searchParam);

        if (baseObject != null && baseObject.isStatusOk() && baseObject instanceof SearchResultObject) {
            SearchResultObject result = (SearchResultObject) baseObject;
            if (!Arrays.isEmpty(result.data)) {
                List<PoiItem> poiItemList = new ArrayList<>();
                for (SearchResultObject.SearchResultData data : result.data) {
                    PoiItem item = new PoiItem(data.id, new LatLonPoint(data.latLng.latitude, data.latLng.longitude), data.title, data.address);
                    poiItemList.add(item);
                }
                return new AddressUtil.PoiResultV2(poiItemList);
            }
        }
        return null;
    }

    /**
     * Finds the shortest walking route between two points through the SDK's callback-based route
     * planner, records it in map under key, then reports it. Any other outcome ends in
     * onSearchFailed.
     */
    public static void asyncSearchRoute(final String key, final AddressUtil.WalkDistanceListener listener,
                                        final Map<String, Integer> map,
                                        double latFrom, double lngFrom, double latTo, double lngTo) {
        TencentSearchV2 searcher = getSearcher(Container.getContext());

        WalkingParam param = new WalkingParam();
        param.from(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latFrom, lngFrom));
        param.to(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latTo, lngTo));

        searcher.getRoutePlan(param, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                try {
                    if (baseObject != null) {
                        // The cast is unchecked, so a body of another type throws, is caught below
                        // and turns into onSearchFailed.
                        WalkingResultObject mWalkingResultObject = (WalkingResultObject) baseObject;
                        if (mWalkingResultObject.result != null
                                && !Arrays.isEmpty(mWalkingResultObject.result.routes)) {
                            // Seeds the minimum with the first route truncated to whole units,
                            // then keeps the smallest. For example, routes of 1200.7 and 950.2
                            // give 1200, then 950.
                            int minDistance = (int) mWalkingResultObject.result.routes.get(0).distance;

                            for (WalkingResultObject.Route path : mWalkingResultObject.result.routes) {
                                minDistance = path.distance < minDistance ? (int) path.distance : minDistance;
                            }

                            // The map is written before the listener runs, so the listener can
                            // already read the value stored under key.
                            map.put(key, minDistance);

                            listener.onWalkDistanceSearched(minDistance);
                            return;
                        }
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                listener.onSearchFailed();
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                listener.onSearchFailed();
            }
        });
    }

    /**
     * Blocking walk route query that always returns a result object. routeResult and minDistance
     * keep their defaults unless the service answers OK with at least one route.
     */
    public static AddressUtil.WalkDistanceResultV2 searchRoute(double latFrom, double lngFrom,
                                                               double latTo, double lngTo) {
        WalkingParam param = new WalkingParam();
        AddressUtil.WalkDistanceResultV2 result = new AddressUtil.WalkDistanceResultV2();

        param.from(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latFrom, lngFrom));
        param.to(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latTo, lngTo));

        TencentSearchV2 searcher = getSearcher(Container.getContext());

        BaseObject baseObject = searcher.getWalkRoutes(param);

        if (baseObject != null && baseObject.isStatusOk() && baseObject instanceof WalkingResultObject) {
            WalkingResultObject mWalkingResultObject = (WalkingResultObject) baseObject;
            if (!Arrays.isEmpty(mWalkingResultObject.result.routes)) {
                float minDistance = mWalkingResultObject.result.routes.get(0).distance;

                for (WalkingResultObject.Route path : mWalkingResultObject.result.routes) {
                    // Keeps the float distance here, unlike the async form, so 950.2 stays 950.2.
                    minDistance = minDistance > path.distance ? path.distance : minDistance;
                }

                result.routeResult = convert2GeoResult(mWalkingResultObject);
                result.minDistance = minDistance;
            }
        }
        return result;
    }

    /**
     * Rebuilds the Tencent walking answer as an AMap WalkRouteResult, with one WalkPath per route
     * and one WalkStep per step. Returns null when there are no routes.
     */
    private static WalkRouteResult convert2GeoResult(WalkingResultObject result) {
        WalkRouteResult mResult = null;
        if (result.result != null && !Arrays.isEmpty(result.result.routes)) {

            mResult = new WalkRouteResult();
            List<WalkPath> list = new ArrayList<>();

            mResult.setPaths(list);

            for (WalkingResultObject.Route path : result.result.routes) {
                WalkPath walkPathObj = new WalkPath();
                walkPathObj.setDistance(path.distance);
                // Duration is truncated to a long, dropping any fraction.
                walkPathObj.setDuration((long) path.duration);
                List<WalkStep> stepList = new ArrayList<>();

                for (RoutePlanningObject.Step step : path.steps) {
                    WalkStep mWalkStep = new WalkStep();
                    mWalkStep.setDistance(step.distance);
                    mWalkStep.setAssistantAction(step.accessorial_desc);
                    mWalkStep.setRoad(step.road_name);
                    mWalkStep.setInstruction(step.instruction);

                    List<LatLonPoint> polylineList = new ArrayList<>();

                    // Steps carry indexes into their route's shared polyline rather than points.
                    // When the route has no polyline, each step gets an empty list.
                    if (Arrays.isEmpty(path.polyline)) {
                        mWalkStep.setPolyline(new ArrayList<LatLonPoint>());
                    } else {
                        for (int pos : step.polyline_idx) {
                            // Each index picks a point of the whole route, so a step with indexes
                            // 3 and 7 gets route points 3 and 7 in that order.
                            com.tencent.tencentmap.mapsdk.maps.model.LatLng loc = path.polyline.get(pos);
                            polylineList.add(new LatLonPoint(loc.latitude, loc.longitude));
                        }
                        mWalkStep.setPolyline(polylineList);
                    }
                    stepList.add(mWalkStep);
                }
                walkPathObj.setSteps(stepList);
                list.add(walkPathObj);
            }
        }

        return mResult;
    }

    /**
     * Asks the distance service in walking mode and returns the smallest element distance as an
     * int. Returns -1 when the answer is not OK or holds no elements.
     */
    public static int walkDistance(double latFrom, double lngFrom, double latTo, double lngTo) {
        TencentSearchV2 searcher = getSearcher(Container.getContext());
        BaseObject object = searcher.getDistance(new LatLng(latFrom, lngFrom), new LatLng(latTo, lngTo), "walking");

        int minDistance = -1;
        if (object != null && object.isStatusOk() && object instanceof TencentSearchV2.DistanceResultObject) {
            TencentSearchV2.DistanceResultObject distanceResult = (TencentSearchV2.DistanceResultObject) object;
            if (distanceResult.result != null && !Arrays.isEmpty(distanceResult.result.elements)) {
                for (TencentSearchV2.DistanceResultObject.DistanceElement element : distanceResult.result.elements) {
                    // A negative minimum means none has been taken yet, so the first element
                    // always wins. For example, 1300.5 then 900 gives 1300, then 900.
                    minDistance = minDistance >= 0 && !(element.distance < minDistance) ? minDistance : (int) element.distance;
                }
            }
        }
        return minDistance;
    }

    /**
     * Geocodes an address within the district named by PhoneInfo.adName and closes the caller's
     * progress dialog in both outcomes. It then reports one GeocodeAddress or failure.
     */
    public static void asyncSearchAddr(final Activity activity, final String key, String s,
                                       final AddressUtil.GeocodeListener listener, final Dialog dialog) {

        final Address2GeoParam param = new Address2GeoParam().address(s).region(PhoneInfo.adName);

        getSearcher(activity).address2geo(param, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                // Dismissing is skipped when the activity is finishing or the dialog is not on
                // screen, so a late reply does not touch a window that is going away.
                if (!activity.isFinishing() && dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                    dialog.dismiss();
                }

                if (baseObject != null && baseObject instanceof Address2GeoResultObject) {
                    Address2GeoResultObject result = (Address2GeoResultObject) baseObject;
                    DevUtil.d("zqt", "base = " + JsonSerializer.toJson(result));
                    // Answers with a reliability of 5 or below are treated as failure and reported
                    // through onGeocodeFailed.
                    if (result.result != null && result.result.reliability > 5) {
                        List<GeocodeAddress> geocodeAddressList = new ArrayList<>();
                        GeocodeAddress geocodeAddress = new GeocodeAddress();
                        geocodeAddress.setCity(result.result.address_components.city);
                        geocodeAddress.setAdcode(result.result.address_components.district);
                        geocodeAddress.setDistrict(result.result.address_components.district);
                        geocodeAddress.setLatLonPoint(new LatLonPoint(result.result.latLng.latitude, result.result.latLng.longitude));

                        // The formatted address is city, district, street and street number joined
                        // with no separators.
                        String addr = result.result.address_components.city + result.result.address_components.district +
                                result.result.address_components.street + result.result.address_components.street_number;

                        geocodeAddress.setFormatAddress(addr);

                        geocodeAddressList.add(geocodeAddress);

                        listener.onGeocodeSearched(geocodeAddressList);
                        return;
                    }
                }

                listener.onGeocodeFailed();
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                if (!activity.isFinishing() && dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                    dialog.dismiss();
                }
                listener.onGeocodeFailed();
            }
        });

    }

    /**
     * Blocking form of asyncSearchAddr, without the dialog. Returns a one-element list, or null
     * when the status is not OK, the body has another type, or the reliability check fails.
     */
    public static List<GeocodeAddress> searchAddr(final Activity activity, String key, String s) {

        final Address2GeoParam param = new Address2GeoParam().address(s).region(PhoneInfo.adName);

        BaseObject base = getSearcher(activity).address2geo(param);
        if (base != null && base.isStatusOk() && base instanceof Address2GeoResultObject) {
            Address2GeoResultObject result = (Address2GeoResultObject) base;
            if (result.result != null && result.result.reliability > 5) {
                List<GeocodeAddress> geocodeAddressList = new ArrayList<>();
                GeocodeAddress geocodeAddress = new GeocodeAddress();
                geocodeAddress.setCity(result.result.address_components.city);
                geocodeAddress.setAdcode(result.result.address_components.district);
                geocodeAddress.setDistrict(result.result.address_components.district);
                geocodeAddress.setLatLonPoint(new LatLonPoint(result.result.latLng.latitude, result.result.latLng.longitude));

                String addr = result.result.address_components.city + result.result.address_components.district +
                        result.result.address_components.street + result.result.address_components.street_number;

                geocodeAddress.setFormatAddress(addr);

                geocodeAddressList.add(geocodeAddress);

                return geocodeAddressList;
            }
        }
        return null;
    }

    /**
     * Lazily creates the shared client; once it exists, later contexts are ignored.
     */
    private static TencentSearchV2 getSearcher(Context ctx) {
        if (searcher == null) {
            searcher = new TencentSearchV2(ctx);
        }
        return searcher;
    }


    // Decodes a delta-compressed coordinate list: first pair is absolute, the rest are offsets in 1e-6 degrees
    protected static List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> calcCoord(List<Float> path) {
        // Fewer than two values give null, since at least one absolute pair is needed to start
        // from.
        if (path == null || path.size() < 2) {
            return null;
        }
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> coordinateList = new ArrayList<>();
        coordinateList.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(path.get(0), path.get(1)));
        for (int i = 2; i < path.size(); i += 2) {
            float lngMultiplier = Float.valueOf(path.get(i + 1)) / (float) 1000000;
            // Point i/2 - 1 is the one just added, so each pair is an offset from the previous
            // point, not from the first; i = 2 reads point 0.
            float lat = (float) coordinateList.get(i / 2 - 1).latitude
                    + (Float.valueOf(path.get(i)) / (float) 1000000);
            float lng = (float) coordinateList.get(i / 2 - 1).longitude + lngMultiplier;
            // Rounds to six decimals to shed float error. For example, a start of 39.9, 116.3 with
            // offsets 1000 and -500 gives about 39.901, 116.2995.
            lat = (float) (Math.round(lat * 1E06) / 1E06);
            lng = (float) (Math.round(lng * 1E06) / 1E06);
            coordinateList.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(lat, lng));
        }
        return coordinateList;
    }

}
