/*
 * Stateless helpers, reached through the shared instance, that read a SparseArray or
 * SparseBooleanArray entry by position and fall back to a default if the read throws.
 */
package app.common.permission;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SparseArrayUtil {

    public static final SparseArrayUtil instance = new SparseArrayUtil();

    /**
     * 安全地从 SparseArray 中获取值，避免索引越界异常
     *
     * @param <T>         数组值的类型
     * @param sparseArray 要操作的 SparseArray 集合
     * @param index       要访问的索引位置
     * @param defaultValue 当索引无效或发生异常时的默认返回值
     * @return 如果索引有效，返回对应位置的值；否则返回默认值
     */
    @Nullable
    public <T> T sparseArrayValueOr(
            @NotNull SparseArray<T> sparseArray, int index, @Nullable T defaultValue) {
        try {
            // index is a storage position from 0 to size() - 1, not a key; any exception from
            // valueAt leaves defaultValue as passed in.
            defaultValue = sparseArray.valueAt(index);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public boolean sparseBooleanValueOr(
            @NotNull SparseBooleanArray sparseBooleanArrayCompat,
            int index,
            boolean defaultValue) {
        try {
            defaultValue = sparseBooleanArrayCompat.valueAt(index);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }
}
