/*
 * Click listener that first reports the click to OnClickMonitor and then shows a cancelable
 * action-sheet MultiDialogView with two options, which ActivityOrderDetailV2$4$1 acts on. The join
 * point static part is built once in the static block and reused on every click.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class ActivityOrderDetailV2$4 implements android.view.View.OnClickListener {

	    static {
	        Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$4.class);
	        // The signature describes this class's public onClick(View v) returning void, so the
	        // monitor receives a join point that matches this method.
	        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$4", "android.view.View", "v", "", "void"), 349);
	    }

	    public void onClick(View view)
	    {
	        try
	        {
	            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
	            OnClickMonitor.aspectOf().onClickMonitor(joinpoint);
	            // The order of the two labels must match ActivityOrderDetailV2$4$1, where index 0
	            // calls the supplier and index 1 opens the cancel screen.
	            String as[] = new String[2];
	            as[0] = "\u8054\u7cfb\u5546\u6237";
	            as[1] = "\u5df2\u901a\u77e5";
	            (new MultiDialogView("cancelOrder@Pickup", null, orderDetail.getString(R.string.cancel_order_message), "\u7ee7\u7eed\u9001\u5355", null, as, orderDetail.getActivity(), MultiDialogView.Style.ActionSheet, new ActivityOrderDetailV2$4$1(this))).setCancelable(true).show();
	        }
	        catch (Throwable throwable)
	        {
	            // rethrow never returns; its RuntimeException return type only lets the call be
	            // written as a throw statement.
	            throw rethrow(throwable);
	        }
	    }

	    // Rethrows any throwable unchanged without declaring it
	    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
	    {
	        throw (T) throwable;
	    }

	    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
	    final ActivityOrderDetailV2 orderDetail;

	    ActivityOrderDetailV2$4(ActivityOrderDetailV2 activityorderdetailv2)
	    {
	        orderDetail = activityorderdetailv2;
	    }
	}
