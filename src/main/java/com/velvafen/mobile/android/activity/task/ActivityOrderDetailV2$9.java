/*
 * Click listener that reports the click to OnClickMonitor and then starts JDOrderError with the
 * whole current order rather than only its id. It uses startActivity, so no result comes back to
 * the detail screen.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.android.activity.jdorder.JDOrderError;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class ActivityOrderDetailV2$9
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            try
            {
                JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                OnClickMonitor.aspectOf().onClickMonitor(joinpoint);
                // orderDetail itself is the Context here, and the order is read at click time.
                orderDetail.startActivity(JDOrderError.getLaunchIntent(orderDetail, orderDetail.order));
            }
            catch (Throwable throwable)
            {
                // rethrow never returns; the throw keyword only satisfies the compiler's flow
                // check.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
        {
            throw (T) throwable;
        }

        /**
         * Static initializers run in source order, so this null initializer must stay above the
         * static block or it would clear the join point part that the block builds.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
        final ActivityOrderDetailV2 orderDetail;

        static 
        {
            Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$9.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$9", "android.view.View", "v", "", "void"), 465);
        }

        ActivityOrderDetailV2$9(ActivityOrderDetailV2 activityorderdetailv2)
        {
            super();
            orderDetail = activityorderdetailv2;
        }
    }
