/*
 * Read-only description of the host app: names, identifiers, channel, key, versions, update
 * address and SDK level.
 */
package app.upgrade;

public interface UpgradeInfo {

    String getAppName();

    String getAppIdentifier();

    String getChannelCode();

    String getPackageName();

    String getUpdateUrl();

    int getSdkVersion();

    String getAppKey();

    String getAppVersionCode();

    String getAppVersionName();
}
