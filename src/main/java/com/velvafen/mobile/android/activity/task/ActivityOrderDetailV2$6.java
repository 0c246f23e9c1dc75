/*
 * Click listener that reports the click to OnClickMonitor and then opens ActivityCancleOrder for
 * the current order, expecting a result back. It reaches the same screen as option 1 of the
 * ActivityOrderDetailV2$4 action sheet, without showing the dialog first.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class ActivityOrderDetailV2$6
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            try
            {
                JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                OnClickMonitor.aspectOf().onClickMonitor(joinpoint);
                // Request code 102 matches the one in ActivityOrderDetailV2$4$1, so a result
                // started here cannot be told apart by its code from one started there.
                orderDetail.startActivityForResult(ActivityCancleOrder.getLunchIntent(orderDetail.getActivity(), orderDetail.order), 102);
            }
            catch (Throwable throwable)
            {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable unchanged without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
        {
            throw (T) throwable;
        }

        /**
         * Static initializers run in source order, so this null initializer has to stay above the
         * static block or it would overwrite the part that the block builds.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
        final ActivityOrderDetailV2 orderDetail;

        static 
        {
            Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$6.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$6", "android.view.View", "v", "", "void"), 416);
        }
        
        ActivityOrderDetailV2$6(ActivityOrderDetailV2 activityorderdetailv2)
        {
            orderDetail = activityorderdetailv2;
        }
    }
