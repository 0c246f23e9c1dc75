/*
 * Callback that receives an integer event code with a non-null extras map.
 */
package app.detect;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 事件回调
 */
public interface EventCallback {
    void onEvent(int code, @NotNull Map<String, ?> extra);
}
