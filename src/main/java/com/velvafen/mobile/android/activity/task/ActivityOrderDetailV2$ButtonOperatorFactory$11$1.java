/*
 * Click listener for the operator in ActivityOrderDetailV2$ButtonOperatorFactory$11. It reports
 * the click to OnClickMonitor and then calls goToCapture on the detail screen with false. The
 * dialog handler in ActivityOrderDetailV2$20 passes true to the same method, so the flag is what
 * separates the two entry points.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class ActivityOrderDetailV2$ButtonOperatorFactory$11$1
        implements android.view.View.OnClickListener
    {

        public void onClick(View view)
        {
            try
            {
                JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                OnClickMonitor.aspectOf().onClickMonitor(joinpoint);
                // The detail screen is reached through the operator's factory at click time, not
                // captured when the listener was built.
                buttonOperator.factory.detail.goToCapture(false);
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
         * static block or it would reset the join point part to null.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;
        final ActivityOrderDetailV2$ButtonOperatorFactory$11 buttonOperator;

        static 
        {
            Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$ButtonOperatorFactory$11$1.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$11$1", "android.view.View", "v", "", "void"), 1512);
        }

        ActivityOrderDetailV2$ButtonOperatorFactory$11$1(ActivityOrderDetailV2$ButtonOperatorFactory$11 operator11)
        {
            buttonOperator = operator11;
        }
    }
