/*
 * Callbacks an upgrade flow reports to: errors with a version code and cause, whether an upgrade
 * is needed, reminders, the check outcome, download start, and coded messages.
 */
package app.upgrade;

import com.weltetia.sdk.jdupgrade.RemindType;
import com.weltetia.sdk.jdupgrade.UpgradeType;

/**
 * 下载回调接口。
 */
public interface DownloadListener {

    void onError(boolean isNeedSlientDownLoad, String versionCode, Throwable throwable);

    void onUpgradeNeeded(RemindType remindType, UpgradeType upgradeType);

    void onRemind(RemindType remindType, UpgradeType upgradeType);

    void onCheckResult(boolean isCancel);

    void onDownloadStart(boolean isNeedSlientDownLoad);

    /**
     * 信息回调
     */
    void onMessage(String code, String description);
}
