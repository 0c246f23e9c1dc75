/*
 * After a method named doOnClickOkBtn, doOnClickLeftBtn, doOnClickRightBtn or doOnClickMiddleBtn
 * finishes, records a 21000-type click event. This happens only when the first argument is a
 * DialogPlus dialog and the second is the clicked View. The view's resource-name id becomes the
 * event target, and the page comes from MonitorsUtil's activity lookup on the view's context.
 */
package com.velvafen.mobile.monitor.aspect;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.velvafen.mobile.monitor.pojo.EventInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import static timber.log.Timber.tag;

@Aspect
public class OnClickCustomViewMonitor extends BaseMonitor {

    private static final String ON_CLICK_DIALOG_CLASSNAME = "com.orhanobut.dialogplus.DialogPlus";
    private static final String ON_CLICK_LEFT_EXECUTION = "execution(* *.doOnClickLeftBtn(..))";
    private static final String ON_CLICK_MIDDLE_EXECUTION = "execution(* *.doOnClickMiddleBtn(..))";
    private static final String ON_CLICK_RIGHT_EXECUTION = "execution(* *.doOnClickRightBtn(..))";
    private static final String ON_CLICK_OK_EXECUTION = "execution(* *.doOnClickOkBtn(..))";

    @Pointcut(ON_CLICK_OK_EXECUTION)
    public void traceOnClickOk() {
    }

    @Pointcut(ON_CLICK_LEFT_EXECUTION)
    public void traceOnClickLeft() {
    }

    @Pointcut(ON_CLICK_RIGHT_EXECUTION)
    public void traceOnClickRight() {
    }

    @Pointcut(ON_CLICK_MIDDLE_EXECUTION)
    public void traceOnClickMiddle() {
    }


    /**
     * ok left right btn
     *
     * @param joinPoint
     */
    @After("traceOnClickOk()||traceOnClickLeft()||traceOnClickRight()||traceOnClickMiddle()")
    public void onTraceCustomViewClick(JoinPoint joinPoint) {
        tag = tag(TAG);

        try {
            Object target = getTarget(joinPoint);
            EventInfo info = new EventInfo();



            if (target == null) {
                return;
            }

            // Both the dialog and the view arguments are required; calls with fewer than two
            // arguments are ignored.
            if (joinPoint.getArgs() == null || joinPoint.getArgs().length < 2) {
                return;
            }

            if (joinPoint.getArgs()[0] instanceof Dialog) {
                Object arg0 = joinPoint.getArgs()[0];

                if (arg0 == null) {
                    return;
                }
                // The comparison is an exact class-name match, so DialogPlus subclasses and other
                // Dialog types are skipped.
                if (!ON_CLICK_DIALOG_CLASSNAME.equals(arg0.getClass().getName())) {
                    return;
                }
            } else {
                return;
            }
            // If the second argument isn't a View, this cast throws a ClassCastException; the
            // outer catch logs it and nothing is posted.
            View view = (View) joinPoint.getArgs()[1];
            if (view == null) {
                return;
            }
            Context context = view.getContext();

            String viewId = findViewId(view, context);
            info.setEventType("21000");
            setEventInfo(joinPoint, info, context, viewId);
        } catch (Exception e) {
            e.printStackTrace();
            tag.e(e.getMessage());
        }


    }

}
