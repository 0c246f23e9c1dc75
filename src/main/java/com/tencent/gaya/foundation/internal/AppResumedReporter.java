/*
 * A Runnable that reports a realtime event with code rqd_appresumed, marked as succeeded, through
 * the BeaconReport singleton. run reports whatever map params holds at that moment.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.tmsbeacon.event.open.BeaconEvent;
import com.tencent.tmsbeacon.event.open.BeaconReport;
import com.tencent.tmsbeacon.event.open.EventType;

import java.util.Map;

public final class AppResumedReporter implements Runnable
{
    public Map params;
    
    public final void run()
    {
        BeaconEvent beaconEvent = BeaconEvent.builder()
                .withCode("rqd_appresumed")
                .withIsSucceed(true)
                .withParams(params)
                .withType(EventType.REALTIME)
                .build();
        BeaconReport.getInstance().report(beaconEvent);
    }

    public AppResumedReporter() {}
}
