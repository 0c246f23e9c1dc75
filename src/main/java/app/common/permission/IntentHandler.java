package app.common.permission;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;

/**
 * 处理Intent相关回调的接口
 */
public interface IntentHandler {

    /**
     * 处理新的Intent
     *
     * @param intent Intent对象
     */
    void handleIntent(@NotNull Intent intent);
}
