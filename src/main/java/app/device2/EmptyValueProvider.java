package app.device2;

import android.content.Context;

/**
 * 空值提供器
 * 作用：始终返回空字符串
 */
public class EmptyValueProvider {

    /**
     * 获取空值（始终返回空字符串）
     *
     * @param context 应用上下文
     * @return 空字符串
     */
    public static String getEmptyValue(Context context) {
        // Always returns "", whatever the context.
        return "";
    }
}
