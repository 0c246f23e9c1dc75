package app.upgrade;

/**
 * 手动检测回调接口。
 */
public interface UpgradeCallback {
    /**
     * 处理检测结果。
     *
     * @param success    检测是否成功。
     * @param resultInfo 结果信息。
     * @param errorInfo  附加信息。
     */
    void onResult(boolean success, String resultInfo, String errorInfo);
}
