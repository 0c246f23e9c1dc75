/*
 * Names an area by id and carries a count of its tasks. Equality and hashing use areaId only, so
 * name and count never affect set or map lookups.
 */
package com.velvafen.mobile.android.pojo;

public class AreaInfo {
    private String areaName;
    private long areaId;
    private int areaTaskCount;

    /**
     * Leaves the name null and both the id and the count at 0.
     */
    public AreaInfo() {}

    public AreaInfo(String areaName, long areaId) {
        this.areaName = areaName;
        this.areaId = areaId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AreaInfo that = (AreaInfo) o;

        return areaId == that.areaId;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, the same result as Long.hashCode; for example
        // areaId 5 gives 5.
        return (int) (areaId ^ (areaId >>> 32));
    }

    public long getAreaId() {
        return areaId;
    }

    /**
     * Changing areaId while the object is a key in a hash map or set changes its hash and can make
     * it unfindable.
     */
    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaTaskCount() {
        return areaTaskCount;
    }

    public void setAreaTaskCount(int areaTaskCount) {
        this.areaTaskCount = areaTaskCount;
    }
}
