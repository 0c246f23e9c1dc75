/*
 * Handles the photo-ticket delivery button. After the tap is reported to OnClickMonitor through a
 * join point, the work goes to the detail activity's beforeTakePhoto, reached through owner and
 * its factory. The same listener serves both labels of PhotoTicketOperator.
 */
package com.velvafen.mobile.android.activity.task;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhotoTicketClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final PhotoTicketOperator owner;

    PhotoTicketClickListener(PhotoTicketOperator photoTicketOperator) {
        this.owner = photoTicketOperator;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityOrderDetailV2.java", PhotoTicketClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$14$1", "android.view.View", "v", "", "void"), 1611);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // photoed is not read here, so a tap behaves the same whichever label the button
            // shows.
            this.owner.outer.orderDetailActivity.beforeTakePhoto();
        } catch (Throwable throwable) {
            // Errors from the monitor or from beforeTakePhoto propagate unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
