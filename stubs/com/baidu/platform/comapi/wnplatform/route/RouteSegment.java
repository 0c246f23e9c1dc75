package com.baidu.platform.comapi.wnplatform.route;

import com.baidu.ar.marker.model.Segments;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): a segment with its length and the length left after it. */
public class RouteSegment extends Segments {
    public int length;
    public int cumulativeLength;
}
