/*
 * Base for upgrade reminder dialogs. A subclass reads its title, subtitle, content, button texts,
 * type and flags from a shared ActivityRegistry, and reports visibility and confirmation back to
 * it. init must run first so that remindState points at the registry. Until then, or if it stays
 * null, the text getters return an empty string, the JSON and type getters return null, and the
 * boolean flags return false.
 */
package app.upgrade;

import com.weltetia.sdk.jdupgrade.RemindType;

import org.json.JSONObject;

import app.upgrade.core.DialogLifecycle;
import app.upgrade.core.model.ActivityRegistry;

/**
 * 界面类
 */
public abstract class RemindDialog implements DialogLifecycle {

    /**
     * Registry this dialog reads from and writes to; it is public so it can be injected before
     * init, which fills it only when it is still null.
     */
    public ActivityRegistry remindState;

    /**
     * 初始化
     */
    @Override
    public final void init() {
        if (remindState == null) {
            remindState = ActivityRegistry.instance;
        }
    }

    /**
     * 是否显示
     */
    public final void setDialogVisible(boolean value) {
        // No-op until init has assigned a registry.
        if (remindState != null) {
            remindState.setShowing(value);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public final void onDestroy() {

    }

    /**
     * 非安装提醒时先置确认标记，再继续处理
     */
    public final void remind() {
        if (remindState != null) {
            // For an INSTALL_REMIND type the confirmed flag is left untouched, but proceed still
            // runs; a null type does not count as install, so the flag is set.
            if (!isSilentUpgradeCheckInstall()) {
                remindState.setConfirmed(true);
            }
            remindState.proceed();
        }
    }

    /**
     * 获取标题
     */
    public final String getTitle() {
        // Any failure while reading the JSON is swallowed and yields an empty string; optString
        // also gives an empty string when the key is missing. The other text getters follow the
        // same pattern with their own keys.
        try {
            JSONObject remindJson = getRemindJson();
            if (remindJson != null) {
                return remindJson.optString("title");
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * 获取副标题
     *
     * @return String
     */
    public final String getSubtitle() {
        try {
            JSONObject remindJson = getRemindJson();
            if (remindJson != null) {
                return remindJson.optString("subtitle");
            }
        } catch (Throwable ignored) {
        }

        return "";
    }

    /**
     * 获取内容
     */
    public final String getContent() {
        try {
            JSONObject remindJson = getRemindJson();
            if (remindJson != null) {
                return remindJson.optString("content");
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * 获取取消文案
     */
    public final String getCancelText() {
        try {
            JSONObject remindJson = getRemindJson();
            if (remindJson != null) {
                return remindJson.optString("cancelButton");
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * 获取确认文案
     */
    public final String getConfirmText() {
        try {
            JSONObject remindJson = getRemindJson();
            if (remindJson != null) {
                return remindJson.optString("confirmButton");
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * 获取弹框类型
     */
    public final RemindType getRemindType() {
        if (remindState == null) {
            return null;
        }
        return remindState.getRemindType();
    }

    /**
     * 获取弹框json
     */
    public final JSONObject getRemindJson() {
        if (remindState == null) {
            return null;
        }
        return remindState.getRemindJson();

    }

    /**
     * 是否强制升级
     */
    public final boolean isForceUpgrade() {
        if (remindState == null) {
            return false;
        }
        return remindState.isForceUpgrade();
    }

    public final boolean isSilentUpgrade() {
        if (remindState == null) {
            return false;
        }
        return remindState.isSilentUpgrade();
    }

    /**
     * Not final, so a subclass override changes whether remind() sets the confirmed flag.
     */
    public boolean isSilentUpgradeCheckInstall() {
        return RemindType.INSTALL_REMIND == getRemindType();
    }

    public final JSONObject getExtraJson() {
        if (remindState == null) {
            return null;
        }
        return remindState.getExtraJson();
    }

    public final String getRemindTag() {
        if (remindState != null) {
            return remindState.getTag();
        }
        return "";
    }
}
