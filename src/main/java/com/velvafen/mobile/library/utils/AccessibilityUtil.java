/*
 * Hides an activity's window content from accessibility services in non-debug builds. protect
 * marks the decor view so its whole subtree is left out of accessibility (API 16+) and installs
 * ProtectedDelegate on it (API 14+), whose overrides swallow events and leave node info unfilled.
 */
package com.velvafen.mobile.library.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelbeza.commons.tools.DevUtil;

// 非调试包中屏蔽无障碍服务对界面内容的访问
public class AccessibilityUtil {

    /**
     * Both checks consult DevUtil.isDebug, so debug builds keep normal accessibility; on API 14
     * and 15 only the delegate is applied, because the hide-descendants flag needs API 16.
     */
    public static void protect(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !DevUtil.isDebug()) {
            activity.getWindow().getDecorView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DevUtil.isDebug()) {
            activity.getWindow().getDecorView().setAccessibilityDelegate(new ProtectedDelegate(activity));
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static class ProtectedDelegate extends View.AccessibilityDelegate {

        ProtectedDelegate(Activity activity) {
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            return true;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return false;
        }

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        }
    }
}
