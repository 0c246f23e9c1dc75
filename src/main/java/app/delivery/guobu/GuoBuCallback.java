/*
 * View callback for the GuoBu flow: cancellation, failure, and display of a result together with a
 * flag for whether the face was updated. Implementers must handle the first result form
 * themselves; loading visibility and the V2 result fall through to the empty helpers in Defaults,
 * so they do nothing unless overridden.
 */
package app.delivery.guobu;

import com.velvafen.mobile.delivery.pojo.GuoBuResult;
import com.velvafen.mobile.delivery.pojo.GuoBuResultV2;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface GuoBuCallback extends BaseView {

    void onGuoBuCancelled();

    void onGuoBuFailed();

    default void setLoadingVisible(boolean visible) {
        Defaults.setLoadingVisible(this, visible);
    }

    void showGuoBuResult(@Nullable GuoBuResult result, boolean isFaceUpdated);

    default void showGuoBuResultV2(@Nullable GuoBuResultV2 newGuoBuResultV2, boolean isFaceUpdated) {
        Defaults.showGuoBuResultV2(this, newGuoBuResultV2, isFaceUpdated);
    }

    // Default (empty) implementations of the optional callbacks.
    final class Defaults {
        public static void setLoadingVisible(GuoBuCallback self, boolean visible) {
        }

        public static void showGuoBuResultV2(GuoBuCallback self, @Nullable GuoBuResultV2 newGuoBuResultV2, boolean isFaceUpdated) {
        }
    }
}
