package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Right-title click handler that closes the screen; each click is first reported to the click
 * monitor.
 */
class ActivityParcelCode$1
    implements View.OnClickListener
{

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ActivityParcelCode activity;

    static 
    {
        ajc$preClinit();
    }

    private static void ajc$preClinit()
    {
        Factory factory = new Factory("ActivityParcelCode.java", ActivityParcelCode$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.ActivityParcelCode$1", "android.view.View", "v", "", "void"), 80);
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // The monitor runs before finish(), so a throw from it prevents the screen from
            // closing.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnClickMonitor.aspectOf().onClickMonitor(joinPoint);
            activity.finish();
        }
        catch (Throwable throwable)
        {
            // Rethrows unchanged, including checked throwables that onClick cannot declare.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    ActivityParcelCode$1(ActivityParcelCode activity)
    {
        this.activity = activity;
    }
}
