/*
 * Two switches that tell whether update checks and installation are enabled.
 */
package app.upgrade;

/**
 * 升级流程开关。
 */
public interface UpgradeFlags {

    boolean isCheckEnabled();

    boolean isInstallEnabled();
}
