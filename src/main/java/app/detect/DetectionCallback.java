/*
 * Callback that receives a possibly null list of detection results, plus a static helper that
 * fills in a default argument before forwarding to the callback.
 */
package app.detect;

import com.velvafen.tflite.pojo.DetectionResult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 检测结果回调
 */
public interface DetectionCallback {
    void onDetectionResult(@Nullable List<DetectionResult> results);

    public static final class DetectionCallbackDefaults {
        /**
         * Bit 1 of mask forces results to null; otherwise the given list is passed through
         * unchanged. Any non-null marker throws instead of calling the callback.
         */
        public static void onDetectionResult(DetectionCallback callback, List results, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onDetectionResult");
            } else {
                if ((mask & 1) != 0) {
                    results = null;
                }

                callback.onDetectionResult(results);
            }
        }
    }
}
