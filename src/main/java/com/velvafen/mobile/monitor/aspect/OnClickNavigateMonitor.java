/*
 * After any onSupportNavigateUp method finishes, records a 21000-type event with the target
 * 'onNavigate' and the target class's simple name as the page.
 */
package com.velvafen.mobile.monitor.aspect;

import com.velvafen.mobile.monitor.pojo.EventInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import static timber.log.Timber.tag;

@Aspect
public class OnClickNavigateMonitor extends BaseMonitor {


    private static final String ON_CLICK_NAVIGATE = "execution(* *.onSupportNavigateUp(..))";

    @Pointcut(ON_CLICK_NAVIGATE)
    public void traceOnClickNavigate() {
    }

    /**
     * toolbar back  click
     *
     * @param joinPoint
     */
    @After("traceOnClickNavigate()")
    public void onTraceOnClickNavigate(JoinPoint joinPoint) {
        tag = tag(TAG);

        try {

            Object target = getTarget(joinPoint);

            EventInfo info = new EventInfo();

            info.setEventType("21000");

            // A null target throws a NullPointerException here; the catch logs it and nothing is
            // posted. An anonymous class has an empty simple name, which setEventInfo leaves unset
            // as the page.
            setEventInfo(joinPoint, info,  target.getClass(), "onNavigate", "");

        } catch (Exception e) {
            e.printStackTrace();
            tag.e(e.getMessage());
        }


    }
}
