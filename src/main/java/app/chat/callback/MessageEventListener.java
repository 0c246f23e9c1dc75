/*
 * Callback delivering a named event for a message, with extra data in a map; all three arguments
 * are non-null.
 */
package app.chat.callback;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.chat.model.MessageInfo;

/**
 * 消息事件监听
 */
public interface MessageEventListener {
    void onMessageEvent(@NotNull MessageInfo message, @NotNull String event, @NotNull Map<String, Object> extraData);
}
