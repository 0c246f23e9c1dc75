/*
 * Hands each API event, together with jumpLinkListener.key, to
 * jumpLinkListener.IndexPageDiskCache, and then runs the inherited onEvent handling.
 */
package app.link.util;

import org.jetbrains.annotations.NotNull;

import api.event.ApiEvent;

/**
 * 事件回调时先交给 jumpLinkListener 处理
 */
public final class TrackingHook extends ApiEventListener {
    @Override
    public void onEvent(@NotNull ApiEvent event) {
        jumpLinkListener.IndexPageDiskCache(jumpLinkListener.key, event);
        super.onEvent(event);
    }
}
