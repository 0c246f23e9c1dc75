/*
 * Delivers polish results for a message in a conversation; the detail form adds a code and a
 * message, and every argument may be null.
 */
package im.receive;

import com.velvafen.mobile.delivery.pojo.im.IMPolishResult;

import org.jetbrains.annotations.Nullable;

public interface ImPolishCallback {
    void onPolishResult(@Nullable String conversationId, @Nullable String messageId, @Nullable IMPolishResult result);

    void onPolishResultDetail(@Nullable String conversationId, @Nullable String messageId, @Nullable IMPolishResult result, @Nullable String code, @Nullable String message);
}
