/*
 * Click listener that reports each click to OnClickMonitor and then starts ActivityDaojiaError for
 * the current order, passing its id and unique label type. It uses startActivity, so no result is
 * delivered back to the detail screen.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class ActivityOrderDetailV2$5
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            try
            {
                JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                OnClickMonitor.aspectOf().onClickMonitor(joinpoint);
                // The order's fields are read when the click happens, not when the listener is
                // built, so they reflect whatever orderDetail.order holds at that moment.
                Intent intent = ActivityDaojiaError.createIntent(orderDetail, orderDetail.order.getId(), orderDetail.order.getUnique_label_type());
                orderDetail.startActivity(intent);
            }
            catch (Throwable throwable)
            {
                // rethrow never returns; its return type only lets the call appear as a throw
                // statement.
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
         * static block; moved below it, it would reset the join point part to null.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
        final ActivityOrderDetailV2 orderDetail;

        static 
        {
            Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$5.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$5", "android.view.View", "v", "", "void"), 391);
        }

        ActivityOrderDetailV2$5(ActivityOrderDetailV2 activityorderdetailv2)
        {
            orderDetail = activityorderdetailv2;
        }
    }
