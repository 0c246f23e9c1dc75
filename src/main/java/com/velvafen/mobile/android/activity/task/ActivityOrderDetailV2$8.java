/*
 * Click listener that reports the click to OnClickMonitor and then opens
 * ActivitySameCityOrderError for the current order's id, expecting a result. The join point static
 * part is built once, when the class is initialized.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class ActivityOrderDetailV2$8
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            try
            {
                JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                OnClickMonitor.aspectOf().onClickMonitor(joinpoint);
                Intent intent = ActivitySameCityOrderError.getLaunchIntent(orderDetail.getActivity(), orderDetail.order.getId());
                // Request code 104 keeps this result apart from the 101 and 102 codes the other
                // listeners use.
                orderDetail.startActivityForResult(intent, 104);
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

	    static {
	        Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$8.class);
	        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$8", "android.view.View", "v", "", "void"), 453);
	    }
	    
        /**
         * Declared after the static block and left without an initializer, so the value that block
         * assigns is kept; a null initializer here would run later and erase it.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
        final ActivityOrderDetailV2 orderDetail;

        ActivityOrderDetailV2$8(ActivityOrderDetailV2 activityorderdetailv2)
        {
            orderDetail = activityorderdetailv2;
        }
    }
