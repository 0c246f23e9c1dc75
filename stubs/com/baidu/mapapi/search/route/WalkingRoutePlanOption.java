package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls. */
public class WalkingRoutePlanOption {
    PlanNode from;
    PlanNode to;


    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

}
