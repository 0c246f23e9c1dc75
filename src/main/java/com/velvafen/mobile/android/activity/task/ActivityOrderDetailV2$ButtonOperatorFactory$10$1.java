/*
 * Click listener for the operator in ActivityOrderDetailV2$ButtonOperatorFactory$10. It reports
 * the click to OnClickMonitor and then starts ActivityAddGoodsPic for the current order. It
 * reaches the detail screen through the chain of operator, then factory, then detail, so it works
 * only while that factory still holds its detail.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.android.activity.ActivityAddGoodsPic;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class ActivityOrderDetailV2$ButtonOperatorFactory$10$1
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            try
            {
                JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                OnClickMonitor.aspectOf().onClickMonitor(joinpoint);
                // The order is read from the detail screen when the click happens, so the picture
                // screen sees the order as it is at that moment. No result is requested.
                buttonOperator.factory.detail.startActivity(ActivityAddGoodsPic.getLuanchIntent(buttonOperator.factory.detail.getActivity(), buttonOperator.factory.detail.order));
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
         * static block or it would wipe out the part that the block builds.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
        final ActivityOrderDetailV2$ButtonOperatorFactory$10 buttonOperator;

        static 
        {
            Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$10$1.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$10$1", "android.view.View", "v", "", "void"), 1490);
        }

        ActivityOrderDetailV2$ButtonOperatorFactory$10$1(ActivityOrderDetailV2$ButtonOperatorFactory$10 operator10)
        {
            buttonOperator = operator10;
        }
    }
