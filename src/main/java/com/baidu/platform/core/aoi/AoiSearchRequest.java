/*
 * Builds the query parameters for an AOI request and picks its endpoint from the given
 * RequestDomain. The constructor joins the option's points into one string of longitude,latitude
 * pairs, converting GCJ02 input when the SDK uses that type. It stores that string in the
 * inherited requestParams together with fixed coordinate-type, source and output values.
 */
package com.baidu.platform.core.aoi;

import android.text.TextUtils;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.aoi.AoiSearchOption;
import com.baidu.mapsdkplatform.comapi.util.CoordTrans;
import com.baidu.platform.base.BaseSearchRequest;
import com.baidu.platform.domain.RequestDomain;

import java.util.ArrayList;

/**
 * AOI 检索请求类，构建检索请求的参数
 *
 */
public class AoiSearchRequest extends BaseSearchRequest {

	private static final String LOC_RE = "locations";

    private static final String COORD_TYPE_RE = "coordtype";

    private static final String FROM_RE = "from";

	private static final String OUTPUT_RE = "output";

    public AoiSearchRequest(AoiSearchOption aoiOption) {
		super();
		buildLocationParams(aoiOption);
	}

	private void buildLocationParams(AoiSearchOption option) {

		if (option == null) {
			return;
		}

        StringBuilder latLngStr = new StringBuilder();
		ArrayList<LatLng> latLngList = option.getLatLngList();
		if (latLngList != null && latLngList.size() > 0) {
			for (int i = 0; i < latLngList.size(); i++) {

				LatLng latLng = latLngList.get(i);

				// Null entries are skipped, and no separator is written for them.
				if (latLng == null) {
					continue;
				}

				// The request always declares bd09ll, so GCJ02 points are converted first and any
				// other setting is passed through as is.
				if (SDKInitializer.getCoordType() == CoordType.GCJ02) {
					latLng = CoordTrans.gcjToBaidu(latLng);
				}

				// A separator goes before each written point after the first, so (lat 39.9, lng
				// 116.4) and (lat 40.0, lng 116.5) give "116.4,39.9;116.5,40.0".
				if (latLngStr.length() > 0) {
					latLngStr.append(";");
				}
                latLngStr.append(latLng.longitude);
                latLngStr.append(",");
                latLngStr.append(latLng.latitude);
			}
		}

		String mLatLngStr = latLngStr.toString();
		// A null option, a null or empty list, or all-null entries leave requestParams without any
		// of these four keys.
		if (TextUtils.isEmpty(mLatLngStr)) {
			return;
		}

		requestParams.put(LOC_RE, mLatLngStr);
		requestParams.put(COORD_TYPE_RE, "bd09ll");
		requestParams.put(FROM_RE, "android_map_sdk");
		requestParams.put(OUTPUT_RE, "json");
	}

	@Override
	public String getRequestUrl(RequestDomain requestDomain) {
		return requestDomain.getAoiSearchUrl();
	}
}
