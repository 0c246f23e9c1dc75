/*
 * Logs page start and stop events by weaving AspectJ advice before any onStart and onStop method.
 * Each advice calls wrapEventInfo with an event type. wrapEventInfo takes a short page name from
 * the target's class name and picks a web page URL from the Activity's intent or from the
 * intercepted method's arguments. It may remap the event type, then hands the result to
 * setEventInfo in BaseMonitor.
 */
package com.velvafen.mobile.monitor.aspect;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velvafen.mobile.monitor.pojo.EventInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import timber.log.Timber;

@Aspect
public class PageMonitor extends BaseMonitor {

    /**
     * Compared as a prefix of the target's class name, so nested or anonymous classes of that
     * activity, whose names add "$...", also count as web view pages.
     */
    private static final String BASE_WEBVIEW_ACTIVITY = "com.velvafen.mobile.android.activity.base.BaseWebviewActivity";

    /**
     * These patterns match a method of that name with any return type in any woven class, not only
     * Activities, which is why wrapEventInfo checks instanceof Activity before reading an intent.
     */
    private static final String ACTIVITY_ON_START = "execution(* *.onStart())";
    private static final String ACTIVITY_ON_STOP = "execution(* *.onStop())";

    private static final String WEB_ACTIVITY_ON_FINISH = "execution(* *.onPageFinished(..))";
    private static final String WEB_ACTIVITY_ON_LOADING = "execution(* *.shouldOverrideUrlLoading(..))";
    private static final String WEB_ACTIVITY_ON_ERROR = "execution(* *.doOnReceiverdError(..))";
    private static final String WEB_ACTIVITY_ON_CLOSE = "execution(* *.onWebViewClose(..))";
    private static final String WEB_ACTIVITY_ON_GOBACK = "execution(* *.onWebViewGoBack(..))";

    /**
     * Intent extra key from which the URL of the page shown in a web view activity is read.
     */
    private static final String EXTRAS_URL = "extras_url";

    @Pointcut(ACTIVITY_ON_START)
    public void traceOnStart() {
    }

    @Pointcut(ACTIVITY_ON_STOP)
    public void traceOnStop() {
    }

    @Pointcut(WEB_ACTIVITY_ON_FINISH)
    public void traceOnWebviewFinish() {
    }

    @Pointcut(WEB_ACTIVITY_ON_CLOSE)
    public void traceOnWebviewClose() {
    }

    @Pointcut(WEB_ACTIVITY_ON_GOBACK)
    public void traceOnWebviewGoback() {
    }

    @Before("traceOnStart()")
    public void onTraceOnStartPage(JoinPoint joinPoint) throws Throwable {
        // Timber.tag returns a Tree whose tag applies to the next log call only, so a fresh one is
        // stored before each event.
        tag = Timber.tag("aspect");
        // The empty default URL means a page outside the web view activity gets its class name
        // alone as page name.
        wrapEventInfo(joinPoint, "11000", "onStart", "");
    }

    @Before("traceOnStop()")
    public void onTraceOnStopPage(JoinPoint joinPoint) throws Throwable {
        tag = Timber.tag("aspect");
        wrapEventInfo(joinPoint, "12000", "onStop", "");
    }

    /**
     * Builds an EventInfo from the join point; eventId names the callback ("onStart" or "onStop"),
     * and defaultWebPageUrl is kept unless a case below finds a URL.
     */
    private void wrapEventInfo(JoinPoint joinPoint, String eventType, String eventId, String defaultWebPageUrl) {
        String pageName = "";
        Object target = getTarget(joinPoint);
        String fullName = target.getClass().getName();
        // getName() includes the package, so this prefix check compares against the fully
        // qualified name of the web view activity.
        boolean isWebViewActivity = fullName.startsWith(BASE_WEBVIEW_ACTIVITY);
        // Strips the package and any nested-class suffix: "a.b.MainActivity$1" gives
        // "MainActivity", "a.b.MainActivity" gives "MainActivity", and a name without dots is used
        // whole.
        if (fullName.contains("$"))
            pageName = fullName.substring(fullName.lastIndexOf(".") + 1, fullName.indexOf("$"));
        else if (fullName.contains("."))
            pageName = fullName.substring(fullName.lastIndexOf(".") + 1);
        else
            pageName = fullName;

        Object[] paramsObject = joinPoint.getArgs();
        String webPageUrl = defaultWebPageUrl;

        // Web page events are reported as page start ("11000") or page stop ("12000")
        switch (eventType) {
            case "11000":
                // getStringExtra returns null when the extra is absent, which wrapWebPageName then
                // treats like an empty URL, leaving the bare page name.
                if (isWebViewActivity && target instanceof Activity) {
                    Activity activity = (Activity) joinPoint.getTarget();
                    Intent intent = activity.getIntent();
                    if (intent != null)
                        webPageUrl = intent.getStringExtra(EXTRAS_URL);
                }
                break;

            case "12000":
                if (isWebViewActivity && target instanceof Activity) {
                    Activity activity = (Activity) joinPoint.getTarget();
                    Intent intent = activity.getIntent();
                    if (intent != null)
                        webPageUrl = intent.getStringExtra(EXTRAS_URL);
                }
                break;

            // The URL comes from the second argument of the intercepted method, and the event is
            // then reported as a page start.
            case "14002":
                if (isWebViewActivity && paramsObject.length >= 2)
                    webPageUrl = (String) paramsObject[1];
                eventType = "11000";
                break;

            case "15000":
                if (isWebViewActivity && paramsObject.length >= 2)
                    webPageUrl = (String) paramsObject[1];
                eventType = "11000";
                break;

            // Here the URL is the third argument, and the type 14004 is kept.
            case "14004":
                if (isWebViewActivity && paramsObject.length >= 3)
                    webPageUrl = (String) paramsObject[2];
                break;

            // Remapped to a page stop with no URL lookup; an event type not listed passes through
            // unchanged with the default URL.
            case "16000":
                eventType = "12000";
                break;
        }

        EventInfo eventInfo = new EventInfo();
        eventInfo.setEventType(eventType);
        setEventInfo(joinPoint, eventInfo, eventId, wrapWebPageName(pageName, webPageUrl), webPageUrl);
    }

    private String wrapWebPageName(String pageName, String webPageUrl) {
        // Joins name and URL with "&", e.g. "WebActivity" and URL "u" give "WebActivity&u"; a null
        // or empty URL returns the name alone.
        if (!TextUtils.isEmpty(webPageUrl))
            return pageName + "&" + webPageUrl;
        return pageName;
    }

    /**
     * Created when the class loads, so aspectOf always returns the same non-null instance.
     */
    private static final PageMonitor ajc$perSingletonInstance = new PageMonitor();

    /** The aspect's single instance, as AspectJ's weaver gives it to woven call sites. */
    public static PageMonitor aspectOf() {
        return ajc$perSingletonInstance;
    }
}
