/*
 * Click listener that reports the click to OnClickMonitor and then either refuses or opens the
 * complaint screen. A courier whose Transporter is flagged as blacklisted only sees a short toast.
 * Any other courier gets ActivityOrderComplaint for the current order id, started for a result.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.android.activity.ActivityOrderComplaint;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;
import com.pelbeza.commons.tools.Toasts;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    class ActivityOrderDetailV2$7
        implements android.view.View.OnClickListener
    {

	    static {
	        Factory factory = new Factory("ActivityOrderDetailV2.java", ActivityOrderDetailV2$7.class);
	        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$7", "android.view.View", "v", "", "void"), 429);
	    }

	    public void onClick(View view)
	    {
	        try
	        {
	            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
	            OnClickMonitor.aspectOf().onClickMonitor(joinpoint);
	            // Transporter.get() is read on every click, so a change to the blacklist flag
	            // takes effect on the next tap.
	            if (Transporter.get().isIs_in_black_list())
	            {
	                // The blacklisted branch ends here: nothing is started and no result is
	                // expected.
	                Toasts.shortToast("\u60a8\u73b0\u5728\u8fd8\u5904\u4e8e\u9ed1\u540d\u5355\u7684\u5904\u7f5a\u4e2d\uff0c\u6682\u65f6\u4e0d\u80fd\u53d1\u8d77\u4efb\u4f55\u6295\u8bc9\u3002");
	            } else
	            {
	                Intent intent = ActivityOrderComplaint.getStartIntent(orderDetail.getActivity(), orderDetail.order.getId());
	                // Request code 101 sets complaint results apart from the codes 102 and 104
	                // used by the other listeners.
	                orderDetail.startActivityForResult(intent, 101);
	            }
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
	     * Has no initializer, so the static block above, which runs first, is the only assignment;
	     * adding an initializer here would run after that block and replace its value.
	     */
	    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;
	    final ActivityOrderDetailV2 orderDetail;

	    ActivityOrderDetailV2$7(ActivityOrderDetailV2 activityorderdetailv2)
	    {
	        orderDetail = activityorderdetailv2;
	    }
	}
