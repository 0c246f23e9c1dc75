package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent search SDK's distance-matrix result, which the served SDK lacks: one row
 * per from point, one element per to point, in request order. An element's status is 0 when a
 * route was found; distance is in metres.
 */
public class DistanceMatrixResultObject extends BaseObject {

    public Result result = new Result();

    public static class Result {
        public List<Row> rows = new ArrayList<>();
    }

    public static class Row {
        public List<Element> elements = new ArrayList<>();
    }

    public static class Element {
        public int status;
        public int distance;
        public int duration;
    }
}
