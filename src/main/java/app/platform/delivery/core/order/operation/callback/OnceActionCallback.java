package app.platform.delivery.core.order.operation.callback;

import com.pelbeza.commons.tools.DevUtil;

import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import app.delivery.callback.ActionCallback;

/**
 * 只回调一次的ActionCallback：车辆校验的各个出口都经过它，第一个到达的onSuccess/onFailure
 * 交给原回调，之后的都丢弃。complete(taskCode)表示校验弹框已展示，主流程等待弹框的结果。
 */
public class OnceActionCallback implements ActionCallback {

    private static final String TAG = "OnceActionCallback";

    @Nullable
    private final Long orderId;
    @Nullable
    private final ActionCallback callback;
    private final AtomicBoolean called = new AtomicBoolean(false);
    @Nullable
    private String taskCode;

    public OnceActionCallback(@Nullable Long orderId, @Nullable ActionCallback callback) {
        this.orderId = orderId;
        this.callback = callback;
    }

    /** 弹框已展示：记下taskCode，等待弹框的点击再回调。 */
    public void complete(@Nullable String taskCode) {
        this.taskCode = taskCode;
        DevUtil.d(TAG, "waiting for modal, orderId=" + orderId + ", taskCode=" + taskCode);
    }

    @Override
    public void onSuccess() {
        if (!called.compareAndSet(false, true)) {
            DevUtil.d(TAG, "onSuccess dropped, orderId=" + orderId + ", taskCode=" + taskCode);
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(@Nullable String message) {
        if (!called.compareAndSet(false, true)) {
            DevUtil.d(TAG, "onFailure dropped, orderId=" + orderId + ", taskCode=" + taskCode);
            return;
        }
        if (callback != null) {
            callback.onFailure(message);
        }
    }
}
