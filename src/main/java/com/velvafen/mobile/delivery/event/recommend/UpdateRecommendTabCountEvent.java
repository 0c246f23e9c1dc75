/*
 * Holds a count and a needRefresh flag that has no initializer and must be passed explicitly; the
 * one-argument constructor leaves count at 0.
 */
package com.velvafen.mobile.delivery.event.recommend;

public class UpdateRecommendTabCountEvent {

    public UpdateRecommendTabCountEvent(int count, boolean needRefresh) {
        this.count = count;
        this.needRefresh = needRefresh;
    }

    /**
     * Count stays 0 here, so getCount cannot tell an omitted count from a real zero.
     */
    public UpdateRecommendTabCountEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private boolean needRefresh;

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
