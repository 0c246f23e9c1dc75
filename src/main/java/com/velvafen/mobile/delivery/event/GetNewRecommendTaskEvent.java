/*
 * Event carrying a count and a refresh flag. The count can be changed later, but the flag has no
 * setter, so it is fixed at construction; it defaults to true when only a count is given.
 */
package com.velvafen.mobile.delivery.event;

public class GetNewRecommendTaskEvent {
    private boolean needRefresh = true;
    private int count;

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public GetNewRecommendTaskEvent(int count) {
        this.count = count;
    }

    public GetNewRecommendTaskEvent(int count, boolean needRefresh) {
        this.count = count;
        this.needRefresh = needRefresh;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
