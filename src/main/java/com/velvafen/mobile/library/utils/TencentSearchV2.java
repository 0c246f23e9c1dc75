/*
 * Extends the Tencent LBS search client with blocking versions of place search, suggestions, both
 * geocoding directions, walking routes and distance, sent through a Retrofit REST adapter to the
 * web service host. Each request method first validates its parameter object. If that fails, it
 * returns a locally built BaseObject with status -1 and a message instead of calling the network.
 * Valid parameters are rendered into a query string and appended after the key read from the
 * manifest. The Retrofit proxy that sends them is built once and shared by every instance.
 */
package com.velvafen.mobile.library.utils;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.library.http.RetrofitJsonConverter;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ManifestUtils;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 补充腾讯LBS扩展，以支持Retrofit
 */
public class TencentSearchV2 extends TencentSearch {

    /**
     * Static, so each construction overwrites it for all instances; read from the manifest
     * meta-data entry TencentMapSDK.
     */
    private static String privateKey;
    private static final String searchHost = "http://apis.map.qq.com/ws";
    private static TencentSearchApi proxyClientApi;

    public TencentSearchV2(Context ctx) {
        super(ctx);
        privateKey = ManifestUtils.getMetaData(ctx, "TencentMapSDK");
    }

    public BaseObject search(SearchParam param) {
        if (!param.checkParams()) {
            return makeErrorResponse("输入的关键词不能为空", -1);
        }
        String parameter = param.buildParameters().toString();

        // The key and the built parameters travel as one pre-encoded query value, so
        // "key=<key>&keyword=...&boundary=..." reaches the server as separate parameters.
        return getClientApi().search(privateKey + "&" + parameter);
    }

    public BaseObject suggestion(SuggestionParam param) {
        if (!param.checkParams()) {
            return makeErrorResponse("输入的关键词不能为空", -1);
        }
        String parameter = param.buildParameters().toString();
        return getClientApi().suggestion(privateKey + "&" + parameter);
    }

    public BaseObject geo2address(Geo2AddressParam param) {
        if (!param.checkParams()) {
            return makeErrorResponse("输入的关键词不能为空", -1);
        }
        String parameter = param.buildParameters().toString();
        return getClientApi().geo2address(privateKey + "&" + parameter);
    }

    public BaseObject address2geo(Address2GeoParam param) {
        if (!param.checkParams()) {
            return makeErrorResponse("输入的关键词不能为空", -1);
        }
        String parameter = param.buildParameters().toString();
        return getClientApi().address2geo(privateKey + "&" + parameter);
    }

    /**
     * 这里使用步行查询参数
     */
    public BaseObject getWalkRoutes(RoutePlanningParam param) {
        if (!param.checkParams()) {
            return makeErrorResponse("起始位置与目标位置不全", -1);
        }
        String parameter = param.buildParameters().toString();
        return getClientApi().getWalkRoute(privateKey + "&" + parameter);
    }

    /**
     * Sends the points as "lat,lng" strings, with each argument encoded separately by Retrofit;
     * mode picks the travel mode, for example walking.
     */
    public BaseObject getDistance(LatLng from, LatLng dest, String mode) {
        if (from == null || dest == null) {
            return makeErrorResponse("起始位置与终点位置不全", -1);
        }
        return getClientApi().distance(privateKey, from.latitude + "," + from.longitude, dest.latitude + "," + dest.longitude, mode);
    }

    /**
     * Builds the reply used for rejected parameters, so callers get a BaseObject carrying status
     * -1 and a message rather than an exception.
     */
    private BaseObject makeErrorResponse(String errMsg, int errcode) {
        BaseObject baseObject = new BaseObject();
        baseObject.status = errcode;
        baseObject.message = errMsg;
        return baseObject;
    }

    private TencentSearchApi getClientApi() {

        if (proxyClientApi == null) {

            // Built on first use and then reused. Full request and response logging is on only
            // when DevUtil reports a debug build.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(searchHost)
                    .setConverter(new RetrofitJsonConverter())
                    .setLog(new AndroidLog("Retrofit-Tencent"))
                    .setLogLevel(DevUtil.isDebug() ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                    .build();
            proxyClientApi = restAdapter.create(TencentSearchApi.class);
        }

        return proxyClientApi;
    }

    private static interface TencentSearchApi {

        @GET("/place/v1/search")
        SearchResultObject search(@EncodedQuery("key") String key);

        @GET("/place/v1/suggestion")
        SuggestionResultObject suggestion(@EncodedQuery("key") String key);

        @GET("/geocoder/v1")
        Geo2AddressResultObject geo2address(@EncodedQuery("key") String key);

        /**
         * Shares the geocoder path with geo2address; the query parameters sent and the declared
         * return type decide how the reply is read.
         */
        @GET("/geocoder/v1")
        Address2GeoResultObject address2geo(@EncodedQuery("key") String key);

        @GET("/direction/v1/walking")
        WalkingResultObject getWalkRoute(@EncodedQuery("key") String key);

        @GET("/distance/v1")
        DistanceResultObject distance(@Query("key") String key,
                @Query("from") String from,
                @Query("to") String to,
                @Query("mode") String mode);
    }

    /**
     * Shape of the distance service reply: result.elements holds one entry per from/to pair, with
     * distance and duration.
     */
    public static class DistanceResultObject extends BaseObject {
        /**
         * elements : [{"distance":13133,"duration":1225,"from":{"lng":113.928452,"lat":22.535469},"to":{"lng":113.262939,"lat":23.130039}}]
         */

        public DistanceResult result;


        public static class DistanceResult {
            public List<DistanceElement> elements;

        }

        public static class DistanceElement {

            public double distance;
            public long duration;
            public LatLngPoint from;
            public LatLngPoint to;
        }

        public static class LatLngPoint {
            public double lng;
            public double lat;

        }
    }
}
