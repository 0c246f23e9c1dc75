/*
 * Before any onClick method runs, records clicks handled by a View.OnClickListener as a 21000-type
 * event keyed by the clicked view's resource-name id. It also posts an EasyBuriedEvent with that
 * id. Methods declared in classes whose name contains '$ButtonOperatorFactory$' are skipped, and a
 * target that isn't a View.OnClickListener is only logged. For the two bottom text ids, the view's
 * text is appended to the id.
 */
package com.velvafen.mobile.monitor.aspect;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.monitor.easyburied.EasyBuriedEvent;
import com.velvafen.mobile.monitor.pojo.EventInfo;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.greenrobot.eventbus.EventBus;

import static timber.log.Timber.tag;

@Aspect
public class OnClickMonitor extends BaseMonitor {

    private static final String ONCLICK_EXECUTION = "execution(* *.onClick(..))";
    /**
     * View ids whose TextView text is appended: 'bottom_left_tv' showing 'Cancel' becomes
     * 'bottom_left_tv:Cancel'.
     */
    private static final List<String> TEXT_NAME_LIST = new ArrayList<String>(){{
        add("bottom_left_tv");
        add("bottom_right_tv");
    }};

    @Pointcut(ONCLICK_EXECUTION)
    public void onclickExecution() {}

    /**
     * view.onClick
     * @param joinPoint
     * @throws Throwable
     */
    @Before("onclickExecution()")
    public void onClickMonitor(JoinPoint joinPoint) throws Throwable {

        tag = tag(TAG);

        try {
            MethodSignature signature = getMethodSign(joinPoint);

            String className = signature.getDeclaringType().getName();
            // The check uses the declaring type of the advised method, so onClick methods in
            // classes nested under ButtonOperatorFactory are not recorded.
            if (!className.contains("$ButtonOperatorFactory$")) {

                Object target = getTarget(joinPoint);
                EventInfo info = new EventInfo();

                boolean isOnClickListener = target instanceof View.OnClickListener;
                boolean isDialog = target instanceof DialogInterface.OnClickListener;
                tag.d("onclickMonitor.isOnClickListener[%s]isDialog[%s]", isOnClickListener, isDialog);
                if (isOnClickListener) {
                    // Assumes onClick's first argument is the View. A non-View argument throws a
                    // ClassCastException, which the catch swallows.
                    View view = (View) joinPoint.getArgs()[0];

                    if (view == null) {
                        return;
                    }
                    Context context = view.getContext();
                    String viewId = findViewId(view, context);
                    if (TEXT_NAME_LIST.contains(viewId)) {
                        if (view instanceof TextView) {
                            TextView targetView = (TextView) view;
                            viewId = viewId + ":" + targetView.getText();
                        }
                    }

                    info.setEventType("21000");
                    setEventInfo(joinPoint, info, context, viewId);

                        // This post happens whether or not the rule check in setEventInfo accepted
                        // the event, and also when viewId is null or empty.
                        EventBus.getDefault().post(new EasyBuriedEvent(1, viewId));

                } else {
                    tag.d("onclickMonitor.other");

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            tag.e(e.getMessage());
        }

    }

    private static final OnClickMonitor ajc$perSingletonInstance = new OnClickMonitor();

    /** The aspect's single instance, as AspectJ's weaver gives it to woven call sites. */
    public static OnClickMonitor aspectOf() {
        return ajc$perSingletonInstance;
    }
}
