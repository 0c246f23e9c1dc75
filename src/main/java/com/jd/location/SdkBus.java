/*
 * Routes SDK events and exceptions from any module to one optional listener, logging each post
 * first. The listener sits in a volatile static field, so setListener replaces it for all threads,
 * and setting null stops delivery. Each post copies the field into a local before the null check,
 * so a concurrent setListener(null) cannot cause a call on null. Exceptions thrown by logging or
 * the listener are swallowed.
 */
package com.jd.location;

/**
 * SDK 内部事件总线。
 * 所有模块均可调用 {@link #postEvent} / {@link #postException}，
 * 由通过 {@link #setListener} 注册的监听器接收。
 */
public class SdkBus {

    private static final String TAG = "SdkBus";

    // ==================== 业务层监听器 ====================

    public interface ISdkBusListener {
        void onEvent(int event, String msg);
        void onException(int event, String method, String ex);
    }

    /**
     * 事件接收器，可为 null。
     */
    private static volatile ISdkBusListener sListener;

    public static void setListener(ISdkBusListener listener) {
        sListener = listener;
    }

    // ==================== 事件发送 ====================

    public static void postEvent(int event, String msg) {
        try {
            LocUtils.logd(TAG, "[SdkEvent] type=" + event + ", msg=" + msg);
            ISdkBusListener listener = sListener;
            if (listener != null) {
                listener.onEvent(event, msg);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Follows the same delivery and swallowing rules as postEvent, but calls onException.
     */
    public static void postException(int event, String method, String ex) {
        try {
            LocUtils.logd(TAG, "[SdkException] type=" + event
                    + ", method=" + method + ", ex=" + ex);
            ISdkBusListener listener = sListener;
            if (listener != null) {
                listener.onException(event, method, ex);
            }
        } catch (Exception ignored) {
        }
    }
}
