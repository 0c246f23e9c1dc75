package app.sdk.api;

/**
 * Name and numeric code of a version.
 */
public interface VersionInfo {
    String getName();
    int getVersionCode();
}
