/*
 * Runs a point-of-interest keyword search as a fork/join task. The public constructor builds a
 * branch task. The branch forks two leaf tasks that each call GeoUtils.searchPoi with the same
 * keyword, then waits for both and merges their items. It returns a result holding only the item
 * GeoUtils.findNearestPoi picks for the branch's coordinates.
 */
package com.velvafen.mobile.delivery.utils;

import android.annotation.TargetApi;
import android.os.Build;

import com.amap.api.services.core.PoiItem;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RecursiveTask;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PoiSearch2WayTask extends RecursiveTask<GeoUtils.PoiSearchResult> {
	private static final String TAG = "poi2way";
	// 0 表示基层任务，非 0 表示分支任务
	private int countDonw = 1;
	private LocationType type;
	/**
	 * Per instance; the branch task hands its keyword to its child tasks.
	 */
	private String keywords;
	private double lng;
	private double lat;

	/**
	 * Builds a leaf task. The branch assigns its keyword afterwards, and its coordinates stay
	 * unset because leaves never read them.
	 */
	private PoiSearch2WayTask(LocationType type, int countdown) {
		super();
		this.type = type;
		this.countDonw = countdown;
	}

	/**
	 * countDonw keeps its initial 1 here, so every publicly built task takes the branch path.
	 */
	public PoiSearch2WayTask(String keywords, double lat, double lng) {
		super();
		this.keywords = keywords;
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	protected GeoUtils.PoiSearchResult compute() {
		DevUtil.d(TAG, "compute");
        GeoUtils.PoiSearchResult rst;
		if (countDonw == 0) {
			DevUtil.d(TAG, "compute-type=" + type);
			// 基层任务
			rst = GeoUtils.searchPoi(keywords);
		} else {
			DevUtil.d(TAG, "compute.countDown=" + countDonw);
			// 分支任务
			List<PoiItem> poiList = new ArrayList<>();
			PoiSearch2WayTask amapTask = new PoiSearch2WayTask(LocationType.AMAP, 0);
			PoiSearch2WayTask qqTask = new PoiSearch2WayTask(LocationType.TENCENT, 0);
			amapTask.keywords = keywords;
			qqTask.keywords = keywords;
			amapTask.fork();
			qqTask.fork();
			// quietlyJoin waits without rethrowing, so one failed search still lets the other's
			// items be used.
			amapTask.quietlyJoin();
			qqTask.quietlyJoin();
			// join is reached only for normally completed tasks, so it cannot throw here.
			if (!amapTask.isCompletedAbnormally()) {
				GeoUtils.PoiSearchResult place = amapTask.join();
				if (place != null && place.getPoiItems() != null && !place.getPoiItems().isEmpty()) {
					poiList.addAll(place.getPoiItems());
				}
			}
			if (!qqTask.isCompletedAbnormally()) {
				GeoUtils.PoiSearchResult place = qqTask.join();
				if (place != null && place.getPoiItems() != null && !place.getPoiItems().isEmpty()) {
					poiList.addAll(place.getPoiItems());
				}
			}

			PoiItem poiItem = GeoUtils.findNearestPoi(poiList, lat, lng);
			List<PoiItem> poiItems = new ArrayList<>();
			poiItems.add(poiItem);
			rst = new GeoUtils.PoiSearchResult(poiItems);
		}
        return rst;
	}

	public enum LocationType {
		AMAP, TENCENT
	}

}
