/*
 * Before any method named onDrawerOpened runs, in any class, records a 24000-type event with the
 * target 'onDrawerOpened' and a page taken from the class of the object the method runs on.
 */
package com.velvafen.mobile.monitor.aspect;

import com.velvafen.mobile.monitor.pojo.EventInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import static timber.log.Timber.tag;

@Aspect
public class DrawerToggleMonitor extends BaseMonitor {


    private static final String ACTIVITY_DRAW_OPEN = "execution(* *.onDrawerOpened(..))";

    @Pointcut(ACTIVITY_DRAW_OPEN)
    public void traceOnDrawerOpened() {
    }

    /**
     * drawLayout
     * @param joinPoint
     * @throws Throwable
     */
    @Before("traceOnDrawerOpened()")
    public void onTraceOnDrawerOpened(JoinPoint joinPoint) throws Throwable {

        tag = tag(TAG);

        try {
            getMethodSign(joinPoint);

            Object target = getTarget(joinPoint);

            EventInfo info = new EventInfo();
            info.setEventType("24000");

            // An inner or anonymous class is reduced to its outer class's simple name:
            // 'com.app.MainActivity$1' splits at '$' to 'com.app.MainActivity', then at '.' to
            // 'MainActivity'. A top-level class keeps its fully qualified name.
            String name = target.getClass().getName();
            if (name.contains("$")) {
                String[] split = name.split("\\$")[0].split("\\.");
                name = split[split.length - 1];
            }
            setEventInfo(joinPoint, info, "onDrawerOpened", name, "");


        } catch (Exception e) {
            e.printStackTrace();
            tag.e(e.getMessage());
        }
    }

}
