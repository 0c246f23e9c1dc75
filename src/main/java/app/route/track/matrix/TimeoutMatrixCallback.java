/*
 * Wraps a MatrixCallback so that only the first outcome reaches it: success, failure, or a timeout
 * posted on the main looper when the wrapper is constructed. After any of these the wrapped
 * reference is set to null, so later outcomes are dropped.
 */
package app.route.track.matrix;

import android.os.Handler;
import android.os.Looper;

import com.velvafen.mobile.delivery.utils.route.matrix.MatrixDistanceUtils;

import java.util.List;

import app.route.convert.MatrixDistanceResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeoutMatrixCallback implements MatrixDistanceUtils.MatrixCallback {
    public final long timeoutMillis;

    @Nullable
    public MatrixDistanceUtils.MatrixCallback callback;

    public TimeoutMatrixCallback(long timeoutMillis, @Nullable MatrixDistanceUtils.MatrixCallback callback) {
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;

        // The timer starts at construction and is never cancelled. With timeoutMillis 5000 and no
        // result by then, the wrapped callback gets onFailure with the message "matrix call
        // timeout:5000ms".
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                MatrixDistanceUtils.MatrixCallback callback = TimeoutMatrixCallback.this.callback;
                if (callback != null) {
                    callback.onFailure(new Exception("matrix call timeout:" + TimeoutMatrixCallback.this.timeoutMillis + "ms"));
                }
                TimeoutMatrixCallback.this.callback = null;
            }
        }, this.timeoutMillis);
    }

    @Override
    public void onSuccess(@NotNull List<MatrixDistanceResult> matrixDistanceResultList) {
        // Read into a local so the null check and the call use the same reference.
        MatrixDistanceUtils.MatrixCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess(matrixDistanceResultList);
        }
        this.callback = null;
    }

    @Override
    public void onFailure(@NotNull Throwable throwable) {
        MatrixDistanceUtils.MatrixCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure(throwable);
        }
        this.callback = null;
    }
}
