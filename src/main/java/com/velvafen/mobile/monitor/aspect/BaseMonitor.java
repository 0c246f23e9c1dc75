/*
 * Shared helpers for the click, drawer and page aspects. They read the intercepted join point's
 * signature and target, turn a view or dialog into a resource-name identifier, and fill an
 * EventInfo that is posted on the default EventBus only when MonitorManager's rule check accepts
 * it. Subclass advice first sets the shared tag field, then calls getTarget and an id finder, then
 * one of the setEventInfo overloads. Those overloads all funnel into the five-argument version.
 * The tag field is per-aspect instance state, and getTarget depends on it having been set.
 */
package com.velvafen.mobile.monitor.aspect;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velvafen.mobile.monitor.MonitorManager;
import com.velvafen.mobile.monitor.MonitorsUtil;
import com.velvafen.mobile.monitor.pojo.EventInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import static timber.log.Timber.tag;

public class BaseMonitor {

    static final String TAG = "aspect";
    /**
     * Logger tree that each advice assigns at its start. getTarget logs through it, so calling
     * getTarget before the field is set throws a NullPointerException.
     */
    Timber.Tree tag;

    /**
     * The cast to MethodSignature holds because every pointcut in these aspects is a method
     * execution. The declaring class and method name are logged before the signature is returned.
     */
    MethodSignature getMethodSign(JoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        String className = signature.getDeclaringType().getName();
        String methodName = signature.getName();
        tag(TAG).d("className[%s]method[%s]", className, methodName);
        return signature;
    }

    @Nullable
    Object getTarget(JoinPoint joinPoint) {

        Object target = joinPoint.getTarget();
        Object thisObj = joinPoint.getThis();

        tag.d("target[%s]thisObj[%s]", target == null ? "null" : target.getClass().getName(),
                thisObj == null ? "null" : thisObj.getClass().getName());

        return target;
    }

    String findViewId(View view, Context context) {
        if (view == null) {
            return null;
        }
        String viewId = null;
        int id = view.getId();
        tag(TAG).d("findViewId.view[%s]id[%d]", view == null ? "null" : view.getClass().getSimpleName(), id);
        // A view without an assigned id reports View.NO_ID (-1), so only positive ids are looked
        // up as resources.
        if (id > 0) {

            viewId = getResourceName(context, id);
            tag(TAG).d("findViewId.resourceName1[%s]", viewId);
        } else {
            // no own id: use the parent's id plus the view's index in the parent
            StringBuilder sb = new StringBuilder();

            ViewParent parent = view.getParent();

            ViewGroup viewParent = parent instanceof ViewGroup ? (ViewGroup) parent : null;

            // A detached view, or one whose parent isn't a ViewGroup, yields an empty string,
            // unlike the null returned for a null view.
            if (null == viewParent) {
                return "";
            }

            // Example: the third child of a parent named 'com.app:id/list' gives 'list[2]'. If the
            // parent has no positive id, or its name can't be found, the result stays null.
            StringBuilder index = sb.append("[" + viewParent.indexOfChild(view) + "]");

            int pId = viewParent.getId();

            if (pId > 0) {

                String parentName = getResourceName(context,pId);
                viewId = parentName == null ? null : parentName + index.toString();
                tag(TAG).d("findViewId.resourceName2[%s]", viewId);
            }


        }

        return viewId;
    }

    /**
     * Strips the 'package:type/' prefix: 'com.app:id/title' splits at '/' into two parts and
     * returns 'title'. A name with no slash is returned whole, and an unknown id returns null
     * instead of throwing.
     */
    private String getResourceName(Context context, int id) {

        String resourceName;
        try {
            resourceName = context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }

        String[] split = resourceName.split("/");

        if(split.length >= 2){
            return split[1];
        }
        return resourceName;
    }

    String findDialogId(Dialog dialog, Context context) {
        View decorView = dialog.getWindow().getDecorView();
        int id = decorView.getId();
        String resourceName = null;
        tag(TAG).d("findDialogId.dialog[%s]id[%d]", decorView == null ? "null" : decorView, id);
        if (id > 0) {
            // Unlike findViewId, this returns the full 'package:type/entry' name and lets a
            // NotFoundException reach the caller's catch.
            resourceName = context.getResources().getResourceName(id);
            tag(TAG).d("findDialogId.resourceName[%s]", resourceName);
        }
        return resourceName;

    }

    void setEventInfo(JoinPoint joinPoint, EventInfo eventInfo, Context context, String target) {
        String page = MonitorsUtil.getInstance().findActivity(context);
        setEventInfo(joinPoint, eventInfo, target, page, null);
    }

    void setEventInfo(JoinPoint joinPoint, EventInfo eventInfo, Class clazz, String target, String data) {

        String page = clazz.getSimpleName();
        setEventInfo(joinPoint, eventInfo, target, page, data);
    }

    /**
     * Page and target are set before the rule check, which receives this EventInfo. Data, callback
     * and timestamp are added only for accepted events. An empty page leaves the EventInfo's page
     * untouched.
     */
    void setEventInfo(JoinPoint joinPoint, EventInfo eventInfo, String target, String page, String data) {
        if (!TextUtils.isEmpty(page)) {
            eventInfo.setPage(page);
        }
        eventInfo.setTarget(target);

        MonitorManager manager = MonitorManager.getInstance();
        if (manager.ifEventInRule(eventInfo)) {
            if (!TextUtils.isEmpty(data)) {
                eventInfo.setData(data);
            }
            MonitorsUtil instance = MonitorsUtil.getInstance();
            // With no target string, the event records a callback that MonitorsUtil derives from
            // the join point instead.
            if (TextUtils.isEmpty(target)) {
                eventInfo.setCallback(instance.findCallback(joinPoint));
            }
            // The timestamp is whole seconds as a string: 1700000000123 ms becomes '1700000000'.
            eventInfo.setTimeStamp(System.currentTimeMillis() / 1000 + "");
            tag(TAG).d("onclickMonitor.viewInfo[%s]", eventInfo);
            EventBus.getDefault().post(eventInfo);
        }

    }

    /**
     * Example: viewId 'confirm' and which 1 give 'confirm^which1'.
     */
    protected String dialogWhich(String viewId, int which) {
        return viewId + "^" + "which" + which;
    }
}
