/*
 * A Runnable that reports an rqd_sensor event carrying params through the BeaconReport singleton.
 * It leaves the success flag and event type at the builder's defaults.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.tmsbeacon.event.open.BeaconEvent;
import com.tencent.tmsbeacon.event.open.BeaconReport;

import java.util.Map;

public final class SensorEventReporter implements Runnable
{
    public Map params;
    
    public final void run()
    {
        BeaconEvent beaconEvent = BeaconEvent.builder().withCode("rqd_sensor").withParams(params).build();
        BeaconReport.getInstance().report(beaconEvent);
    }

    public SensorEventReporter() {}
}
