/*
 * Holds the SDK settings. UpgradeConfigBuilder collects values with defaults and range checks, and
 * build() copies them into the public fields of a new UpgradeConfig, whose getters and factory
 * methods are read elsewhere. Building also switches SDK-wide debug logging on or off through
 * SdkLogger, so the last config built decides it. Fields stay public and mutable after build, and
 * array fields share the builder's arrays rather than copies. The remind dialog and handler
 * classes are instantiated reflectively on demand, giving null on any failure.
 */
package app.upgrade;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.upgrade.core.model.DataEntry;
import app.util2.SdkLogger;

/**
 * Instances are normally made through UpgradeConfigBuilder.build(), though the public constructor
 * accepts any builder.
 */
public final class UpgradeConfig {
    public String appName;
    public String channel;
    public String appKey;
    public DataEntry forceData;
    public DataEntry noticeData;
    public DataEntry silentData;
    public DataEntry extraData;

    public boolean autoInstall;
    public boolean autoCheck;
    /**
     * Not copied from the builder, so it stays null unless assigned directly on the instance.
     */
    public UpgradeListener listener;
    public boolean silentMode;
    public Class<? extends RemindDialog> remindDialogClass;
    public Class<? extends JumpLinkListener> remindHandlerClass;
    public int smallIcon;
    public Class<? extends Activity>[] blockedActivities;
    public Class<? extends Activity>[] allowedActivities;
    public UpgradeFlags flags;
    public Drawable icon;

    public int titleResId;
    public int colorResId;
    public int bgColor;
    public int dialogWidth;
    public int dialogHeight;
    public int themeResId;
    public long checkIntervalMillis;
    public String savePath;
    public Drawable background;
    public int[] colors;
    public boolean cancelable;
    /**
     * Defaults to true here, but the constructor always overwrites it with the builder's value,
     * which is also true unless changed.
     */
    public boolean showNotice = true;
    public Integer minVersionCode;
    public boolean fullScreen;
    public boolean wifiOnly;
    public String description;
    public int timeoutSeconds;
    public int retryCount;
    public int contentResId;

    /**
     * Copies every builder field except debugEnabled, which goes to SdkLogger instead.
     */
    public UpgradeConfig(UpgradeConfigBuilder builder) {
        this.appName = builder.appName;
        this.appKey = builder.appKey;
        this.autoInstall = builder.autoInstall;
        this.autoCheck = builder.autoCheck;
        this.silentMode = builder.silentMode;
        this.remindDialogClass = builder.remindDialogClass;
        this.remindHandlerClass = builder.remindHandlerClass;
        this.smallIcon = builder.smallIcon;
        this.blockedActivities = builder.blockedActivities;
        this.allowedActivities = builder.allowedActivities;
        this.flags = builder.flags;
        this.icon = builder.icon;
        this.titleResId = builder.titleResId;
        this.contentResId = builder.contentResId;
        this.bgColor = builder.bgColor;
        this.colorResId = builder.colorResId;
        this.dialogWidth = builder.dialogWidth;
        this.dialogHeight = builder.dialogHeight;
        this.extraData = builder.extraData;
        this.silentData = builder.silentData;
        this.noticeData = builder.noticeData;
        this.forceData = builder.forceData;
        this.themeResId = builder.themeResId;
        this.checkIntervalMillis = builder.checkIntervalMillis;
        this.savePath = builder.savePath;
        this.background = builder.background;
        this.colors = builder.colors;
        this.cancelable = builder.cancelable;
        this.showNotice = builder.showNotice;
        this.minVersionCode = builder.minVersionCode;
        this.fullScreen = builder.fullScreen;
        this.wifiOnly = builder.wifiOnly;
        this.description = builder.description;
        this.timeoutSeconds = builder.timeoutSeconds;
        this.retryCount = builder.retryCount;
        this.channel = builder.channel;
        // Global side effect: each config built replaces the logger's debug setting, so a later
        // build with the default false turns debug logging off again.
        SdkLogger.setDebugEnabled(builder.debugEnabled);
    }

    /**
     * Mutable builder whose public fields can also be set directly, bypassing the setters' checks;
     * only some fields have setters.
     */
    public static class UpgradeConfigBuilder {
        public String appName;
        public String appKey;
        public Integer minVersionCode;
        /**
         * Builder defaults: auto-install is off, automatic checks are on, silent mode and debug
         * logging are off, and dialogs are cancelable with the notice shown.
         */
        public boolean autoInstall = false;
        public boolean autoCheck = true;
        public DataEntry forceData;
        public boolean silentMode = false;
        public int smallIcon = 0;
        public boolean debugEnabled = false;
        public Class<? extends RemindDialog> remindDialogClass = null;
        public Class<? extends JumpLinkListener> remindHandlerClass = null;
        public Class<? extends Activity>[] allowedActivities = null;
        public Class<? extends Activity>[] blockedActivities = null;
        public UpgradeFlags flags;
        public String savePath;

        public int bgColor;
        public Drawable icon;
        public int colorResId;
        public int titleResId;
        public int dialogWidth;
        public int dialogHeight;
        public int themeResId;
        public int contentResId;
        public DataEntry extraData;
        public DataEntry silentData;
        public DataEntry noticeData;
        // 一天
        public long checkIntervalMillis = 86400000L;

        public Drawable background;
        public int[] colors;
        public boolean cancelable = true;
        public boolean showNotice = true;
        public boolean fullScreen;
        public boolean wifiOnly;
        public String description;
        /**
         * Copies the current static default at the moment the builder is constructed.
         */
        public int timeoutSeconds = defaultTimeoutSeconds;
        public int retryCount = defaultRetryCount;
        public String channel;

        /**
         * 构造函数下面参数都不能为空
         */
        public UpgradeConfigBuilder(String appName, String appKey, int minVersionCode) {
            // Values are stored as given; isConfigValid later reports whether appName and appKey
            // are non-empty.
            this.appName = appName;
            this.appKey = appKey;
            // Boxing the int means a builder-made config never starts with a null minVersionCode.
            this.minVersionCode = minVersionCode;
        }

        public UpgradeConfigBuilder setAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public UpgradeConfigBuilder setSilentMode(boolean silentMode) {
            this.silentMode = silentMode;
            return this;
        }

        public UpgradeConfigBuilder setAutoCheck(boolean autoCheck) {
            this.autoCheck = autoCheck;
            return this;
        }

        public UpgradeConfigBuilder setWifiOnlyDownload(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public UpgradeConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public UpgradeConfigBuilder setRemindDialogClass(Class<? extends RemindDialog> remindDialogClass) {
            this.remindDialogClass = remindDialogClass;
            return this;
        }

        /**
         * @param retryCount 默认5次
         */
        public UpgradeConfigBuilder setRetryCount(int retryCount) {
            // Zero or negative values are ignored and the previous value is kept; for example,
            // setRetryCount(0) with no earlier call leaves the default 5.
            if (retryCount <= 0) {
                return this;
            }
            this.retryCount = retryCount;
            return this;
        }

        /**
         * @param timeoutSeconds 默认6秒
         */
        public UpgradeConfigBuilder setTimeoutSeconds(int timeoutSeconds) {
            // Same guard as for retries: setTimeoutSeconds(-3) leaves the current value, which is
            // 6 by default.
            if (timeoutSeconds <= 0) {
                return this;
            }
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public UpgradeConfigBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public UpgradeConfigBuilder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public UpgradeConfigBuilder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public UpgradeConfigBuilder setShowNotice(boolean showNotice) {
            this.showNotice = showNotice;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values and reapplies the debug
         * flag, so one builder can produce several configs.
         */
        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }
    }

    public int getTitleResId() {
        return titleResId;
    }

    public DataEntry getForceData() {
        return forceData;
    }

    public Class<? extends Activity>[] getAllowedActivities() {
        return allowedActivities;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * True once a handler class is set; createRemindHandler can still return null if instantiation
     * fails.
     */
    public boolean hasRemindHandler() {
        return remindHandlerClass != null;
    }

    public boolean hasRemindDialog() {
        return remindDialogClass != null;
    }

    /**
     * TextUtils.isEmpty treats both null and the empty string as empty, so either value fails
     * validation.
     */
    public boolean isConfigValid() {
        return !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appKey);
    }

    /**
     * 设置APP最小版本号
     *
     * @param minVersionCode 最小版本号
     */
    public void setMinVersionCode(Integer minVersionCode) {
        // Unlike the builder constructor, this setter accepts null, so after this call
        // getMinVersionCode may return null.
        this.minVersionCode = minVersionCode;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppKey() {
        return appKey;
    }

    public Class<? extends Activity>[] getBlockedActivities() {
        return blockedActivities;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Uses the class's public no-argument constructor. A null class, an abstract class or a
     * constructor that throws all end in the catch and give null, so callers must null-check. Each
     * call returns a new instance.
     */
    public JumpLinkListener createRemindHandler() {
        try {
            return remindHandlerClass.newInstance();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Same reflective pattern as createRemindHandler: a fresh dialog per call, or null if
     * remindDialogClass is unset or cannot be instantiated.
     */
    public RemindDialog createRemindDialog() {
        try {
            return remindDialogClass.newInstance();
        } catch (Throwable t) {
            return null;
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    public int[] getColors() {
        return colors;
    }

    /**
     * May be null; the builder has no setter for flags, so it is set only through the builder's
     * public field or on the config.
     */
    public UpgradeFlags getFlags() {
        return flags;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public String getDescription() {
        return description;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public Drawable getBackground() {
        return background;
    }

    public Integer getMinVersionCode() {
        return minVersionCode;
    }

    public UpgradeListener getListener() {
        return listener;
    }

    public long getCheckIntervalMillis() {
        return checkIntervalMillis;
    }

    public int getColorResId() {
        return colorResId;
    }

    public DataEntry getExtraData() {
        return extraData;
    }

    public int getBgColor() {
        return bgColor;
    }

    public DataEntry getNoticeData() {
        return noticeData;
    }

    public int getContentResId() {
        return contentResId;
    }

    public DataEntry getSilentData() {
        return silentData;
    }

    public int getThemeResId() {
        return themeResId;
    }

    /**
     * Mutable defaults read by builder field initializers; changing them alters only builders
     * created afterwards, and the setters still reject non-positive values.
     */
    public static int defaultTimeoutSeconds = 6;
    public static int defaultRetryCount = 5;
}
