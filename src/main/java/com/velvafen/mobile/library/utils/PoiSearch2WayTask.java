/*
 * Searches POIs by keyword through two providers at once and returns the single result nearest a
 * given point. The public constructor builds a root task (countDown 1). Its compute forks two leaf
 * tasks (countDown 0), one per LocationType, and waits for both. It merges the POIs from leaves
 * that finished normally, then wraps the nearest one in a one-element PoiResultV2. Leaves receive
 * only the keywords, because the distance choice happens in the root.
 */
package com.velvafen.mobile.library.utils;

import android.annotation.TargetApi;
import android.os.Build;

import com.amap.api.services.core.PoiItem;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RecursiveTask;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PoiSearch2WayTask extends RecursiveTask<AddressUtil.PoiResultV2> {

    private static final String TAG = "poi2way";
    /**
     * Set only on leaves; a root keeps it null.
     */
    private LocationType type;
    /**
     * Selects the branch in compute: 0 runs one provider search, any other value runs the two-way
     * split.
     */
    private int countDown = 1;


    // 子任务共用的搜索参数，lat/lng 用于从两路结果中选出最近的一个
    private String keywords;
    private double lat, lng;

    /**
     * Builds a leaf; the caller assigns keywords afterwards, and lat/lng stay 0 because leaves
     * never use them.
     */
    private PoiSearch2WayTask(LocationType type, int countDown) {
        this.type = type;
        this.countDown = countDown;
    }

    public PoiSearch2WayTask(String ks, double lat, double lng) {
        this.keywords = ks;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected AddressUtil.PoiResultV2 compute() {

        DevUtil.d(TAG, "compute");

        AddressUtil.PoiResultV2 ret;

        if (countDown == 0) {
            DevUtil.d(TAG, "compute-type=" + type);

            // Any type other than AMAP, null included, goes to the Tencent search.
            if (LocationType.AMAP.equals(type)) {
                ret = AddressUtil.poiSearch4Amap(keywords);
            } else {
                ret = TencentSearchHelper.poiSearch(keywords);
            }
        } else {
            DevUtil.d(TAG, "compute.countDown=" + countDown);

            List<PoiItem> psRet = new ArrayList<>();

            PoiSearch2WayTask ams = new PoiSearch2WayTask
                    (LocationType.AMAP, 0);
            PoiSearch2WayTask tns = new PoiSearch2WayTask
                    (LocationType.TENCENT, 0);
            ams.keywords = keywords;
            tns.keywords = keywords;
            // Both leaves are forked before either is joined so the two searches can overlap;
            // joining one before forking the other would run them one after the other.
            ams.fork();
            tns.fork();
            // quietlyJoin waits without rethrowing a leaf's exception, so one failing provider
            // cannot cancel the other's result.
            ams.quietlyJoin();
            tns.quietlyJoin();

            // A leaf that failed is skipped so its exception is not rethrown from join.
            if (!ams.isCompletedAbnormally()) {
                AddressUtil.PoiResultV2 rts = ams.join();
                if (rts != null && rts.getPois() != null && !rts.getPois().isEmpty()) {
                    psRet.addAll(rts.getPois());
                }
            }


            if (!tns.isCompletedAbnormally()) {
                AddressUtil.PoiResultV2 rts = tns.join();
                if (rts != null && rts.getPois() != null && !rts.getPois().isEmpty()) {
                    psRet.addAll(rts.getPois());
                }
            }

            List<PoiItem> rrs = new ArrayList<>();
            // The list always holds exactly one element, whatever findMiniDistancePoi returns when
            // psRet is empty.
            rrs.add(AddressUtil.findMiniDistancePoi(psRet, lat, lng));
            ret = new AddressUtil.PoiResultV2(rrs);
        }

        return ret;
    }

    public enum LocationType {

        AMAP(),

        TENCENT();
    }
}
