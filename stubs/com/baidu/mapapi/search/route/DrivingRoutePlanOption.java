package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls. */
public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;


    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

}
