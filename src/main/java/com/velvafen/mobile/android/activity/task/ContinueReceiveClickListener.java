/*
 * Handles the continue-receiving button by sending the user from the order detail screen back to
 * ActivityMain. Like the other button listeners, it first reports the tap to OnClickMonitor
 * through an AspectJ join point. That join point comes from a static part made once per class. It
 * then starts the intent from the detail activity, which it reaches through its owner chain.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContinueReceiveClickListener implements View.OnClickListener {
    /**
     * Filled by the static initializer before any instance exists; every onClick reuses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final ContinueReceiveOperator owner;

    ContinueReceiveClickListener(ContinueReceiveOperator continueReceiveOperator) {
        this.owner = continueReceiveOperator;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ActivityOrderDetailV2.java", ContinueReceiveClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2$ButtonOperatorFactory$17$1", "android.view.View", "v", "", "void"), 1712);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // The intent is built against the detail activity's getActivity() but started through
            // the detail activity itself.
            Intent intent = new Intent(this.owner.outer.orderDetailActivity.getActivity(), ActivityMain.class);
            // An existing ActivityMain is reused and screens above it, this one included, are
            // closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.owner.outer.orderDetailActivity.startActivity(intent);
        } catch (Throwable throwable) {
            // Errors from the monitor or from startActivity propagate unchanged; a monitor failure
            // means no navigation happens.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
