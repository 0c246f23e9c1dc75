/*
 * Holds a count and a needRefresh flag; the field initializer makes needRefresh true when the
 * one-argument constructor is used, while the two-argument constructor overrides it.
 */
package com.velvafen.mobile.delivery.event.recommend;

public class GetNewRecommendTaskEvent {

    public GetNewRecommendTaskEvent(int count) {
        this.count = count;
    }

    public GetNewRecommendTaskEvent(int count, boolean needRefresh) {
        this.count = count;
        this.needRefresh = needRefresh;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The initializer runs before the constructor body, so a value passed to the two-argument
     * constructor replaces this true.
     */
    private boolean needRefresh = true;

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
