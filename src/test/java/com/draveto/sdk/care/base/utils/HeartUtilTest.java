package com.draveto.sdk.care.base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.draveto.sdk.care.api.alarm.CareHeartReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** The care heartbeat's timers: each request code is an alarm of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velvafen.mobile.library.http")
public class HeartUtilTest {

    @Test
    public void cancelStopsTheTimerOfItsRequestCodeOnly() {
        Context context = RuntimeEnvironment.getApplication();
        HeartUtil heart = HeartUtil.getInstance(context);
        heart.start(CareHeartReceiver.class, 1, 60000L);
        heart.start(CareHeartReceiver.class, 2, 60000L);
        heart.cancel(CareHeartReceiver.class, 1);

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(2, shadowOf(alarms.get(0).operation).getRequestCode());
    }
}
