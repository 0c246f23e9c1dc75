/*
 * Before ViewPager.OnPageChangeListener.onPageSelected runs, records a 24000-type event. Its
 * target is 'onPageSelected$' plus the selected position, and its page is the listener class's
 * simple name. Listeners whose class name starts with the BannerView class name are skipped.
 */
package com.velvafen.mobile.monitor.aspect;

import com.velvafen.mobile.monitor.pojo.EventInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import static timber.log.Timber.tag;

// onPageSelected
@Aspect
public class OnPageChangeMonitor extends BaseMonitor {

    private static final String ONPAGECHANGE_EXECUTION = "execution(* android.support.v4.view.ViewPager.OnPageChangeListener.onPageSelected(..))";
    private static final String COM_DADA_MOBILE_ANDROID_VIEW_BANNER_VIEW = "com.velvafen.mobile.android.view.BannerView";
    /**
     * Hides BaseMonitor.TAG with the same value.
     */
    private static final String TAG = "aspect";

    @Pointcut(ONPAGECHANGE_EXECUTION)
    public void onPageChangeExecution() {
    }


    /**
     * ViewPager.OnPageChangeListener
     *
     * @param joinPoint
     * @throws Throwable
     */
    @Before("onPageChangeExecution()")
    public void onPageChange(JoinPoint joinPoint) throws Throwable {
        tag = tag(TAG);

        try {
            Object target = getTarget(joinPoint);
            if (target != null) {
                // startsWith also matches nested classes such as BannerView$1, so their page
                // changes produce no events here.
                if (target.getClass().getName().startsWith(COM_DADA_MOBILE_ANDROID_VIEW_BANNER_VIEW)) {
                    return;
                }
                // Example: position 3 gives the target 'onPageSelected$3'.
                int position = (int) joinPoint.getArgs()[0];
                EventInfo info = new EventInfo();
                info.setEventType("24000");
                setEventInfo(joinPoint, info, target.getClass(), "onPageSelected" + "$" + position, "");

            }

        } catch (Exception e) {
            e.printStackTrace();
            tag.e(e.getMessage());
        }
    }

    private static final OnPageChangeMonitor ajc$perSingletonInstance = new OnPageChangeMonitor();

    /** The aspect's single instance, as AspectJ's weaver gives it to woven call sites. */
    public static OnPageChangeMonitor aspectOf() {
        return ajc$perSingletonInstance;
    }
}
