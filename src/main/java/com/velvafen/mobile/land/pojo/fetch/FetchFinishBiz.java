/*
 * Records how a fetch finished: the fetch mode, the ids that were fetched and the package count.
 */
package com.velvafen.mobile.land.pojo.fetch;

import java.util.List;

/**
 * 领单完成后的一些业务相关数据
 * <p>
 * 领单方式
 */
public class FetchFinishBiz {

    //快速领单
    public final static int TYPE_FAST = 0;
    //批量领单
    public final static int TYPE_BATCH = 1;
    //单笔领单
    public final static int TYPE_SINGLE = 2;

    /**
     * Starts at 0, which equals TYPE_FAST, so an object whose type was never set reads as a fast
     * fetch; setFetchType accepts any int.
     */
    private int fetchType;
    private List<Long> idList;
    private int packageNum;

    public int getFetchType() {
        return fetchType;
    }

    public List<Long> getIdList() {
        return idList;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setFetchType(int fetchType) {
        this.fetchType = fetchType;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }
}
