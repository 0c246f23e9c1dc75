/*
 * Handles taps on the support number in the bank list footer: it reports the click to
 * OnClickMonitor through an AspectJ join point, then opens the system phone UI with the number.
 * The join point's static part is built once at class load.
 */
package com.velvafen.mobile.android.activity.account;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;
import com.pelbeza.commons.tools.PhoneUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhoneClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickPart = null;

    final ActivityBankList activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ActivityBankList.java", PhoneClickListener.class);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.account.PhoneClickListener",
                "android.view.View", "v", "", "void"), 76);
    }

    PhoneClickListener(ActivityBankList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(clickPart, this, this, view);
            // The report runs before dialing, so if it throws, the phone UI is never opened.
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // The number is passed without the spaces shown in the displayed text.
            PhoneUtil.callSysPhoneUI(activity, "4000123456");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions pass through unwrapped; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
