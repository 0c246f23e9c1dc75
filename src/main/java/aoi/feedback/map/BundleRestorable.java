package aoi.feedback.map;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

/**
 * @description:
 *   * Bundle恢复能力接口
 *   * @param savedState 状态保存的Bundle
 */
public interface BundleRestorable {
    /**
     * Restores state from a previously saved Bundle.
     */
    void restoreState(@NotNull Bundle savedState);
}
