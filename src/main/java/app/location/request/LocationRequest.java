/*
 * Mutable holder for a location lookup: coordinates, a search keyword, extra params and a view to
 * call back. Each setter returns this, so calls can be chained.
 */
package app.location.request;

import app.mvp.BaseView;
import java.util.HashMap;

public class LocationRequest {

    /**
     * 逆地址请求参数 - 纬度
     */
    public double latitude;

    /**
     * 逆地址请求参数 - 经度
     */
    public double longitude;

    /**
     * Poi搜索关键字
     */
    public String query;

    /**
     * The map is stored by reference, so later changes to the caller's map are seen here.
     */
    public HashMap<String, Object> params;

    public BaseView mBaseView;


    public LocationRequest setCallback(BaseView view) {
        this.mBaseView = view;
        return this;
    }

    public LocationRequest setQuery(String query) {
        this.query = query;
        return this;
    }

    public LocationRequest setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public LocationRequest setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public LocationRequest setParams(HashMap<String, Object> params) {
      this.params = params;
      return this;
    }
}
