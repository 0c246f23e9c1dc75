/*
 * Click listener for the operator in ActivityOrderDetailV2$ButtonOperatorFactory$12. It reports
 * the click to OnClickMonitor and then starts ActivityRecieveCodeDialog for the detail screen's
 * current order. It uses startActivity, so no result is delivered back, and the screen and order
 * are looked up through the operator's factory each time the button is tapped.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class ActivityOrderDetailV2$ButtonOperatorFactory$12$1
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            try
            {
                JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                OnClickMonitor.aspectOf().onClickMonitor(joinpoint);
                // The order passed is the one orderDetail holds at click time, so an order
                // replaced after the button was built is the one the dialog receives.
                buttonOperator.factory.detail.startActivity(com.velvafen.mobile.android.activity.dialog.ActivityRecieveCodeDialog.getLaunchIntent(buttonOperator.factory.detail.getActivity(), buttonOperator.factory.detail.order));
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
         * static block; below it, it would overwrite the join point part with null.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
        final ActivityOrderDetailV2$ButtonOperatorFactory$12 buttonOperator;

        static 
        {
            Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$12$1.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$12$1", "android.view.View", "v", "", "void"), 1538);
        }

        ActivityOrderDetailV2$ButtonOperatorFactory$12$1(ActivityOrderDetailV2$ButtonOperatorFactory$12 operator12)
        {
            buttonOperator = operator12;
        }
    }
