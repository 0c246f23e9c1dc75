/*
 * Works out a page name for an activity and reports page views: activities implementing
 * PageNameProvider name themselves, others are looked up in PageNameMapper by simple class name.
 * setCurrentPage records only providers as the referring page, then always sends a page view.
 */
package app.navigation;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.liblog.DadaLogMonitorManager;
import com.velvafen.liblog.base.entity.PageNameWrapper;

import app.pagename.PageNameMapper;

import org.jetbrains.annotations.Nullable;

/**
 * 页面名称获取及PV上报
 */
public final class PageLogger {

    public static final PageLogger INSTANCE = new PageLogger();

    public final void sendPageView(String pageName, String refPageName) {
        AppLogSender.sendPv(pageName, refPageName, new JSONObject());
    }

    @Nullable
    public final String getPageName(@Nullable Activity target) {
        if (target instanceof PageNameProvider) {
            return ((PageNameProvider) target).getPageName();
        } else {
            // A null activity passes null to the mapper instead of failing here.
            return PageNameMapper.getPageName(target == null ? null : target.getClass().getSimpleName());
        }
    }

    public final void setCurrentPage(@Nullable Activity target) {
        if (target instanceof PageNameProvider) {
            String pageName = getPageName(target);
            if (pageName == null) {
                // A null name becomes an empty string before being wrapped.
                pageName = "";
            }
            PageNameWrapper page = new PageNameWrapper(target.getClass(), pageName, null);
            DadaLogMonitorManager.Companion.getInstance().setCurRefPageName(page);
        }
        // Sent for every activity, provider or not, with null page names and an empty JSON
        // payload.
        sendPageView(null, null);
    }

}
