package com.tencent.gaya.foundation.api.comps.monitor;

import com.tencent.gaya.framework.Component;

/** Stand-in for the Tencent Gaya framework's report component (not served): sends a report point. */
public interface SDKReport extends Component {
    void report(ReportData data);
}
