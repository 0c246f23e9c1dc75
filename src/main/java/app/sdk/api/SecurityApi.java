package app.sdk.api;

import java.util.Map;

/**
 * Interface for the SDK's encryption, device, app and configuration queries; the shown code gives
 * no behaviour for these methods.
 */
public interface SecurityApi {

    String getIdentifier();

    String encryptText(String plainText);

    int getStatusCode();

    String getErrorMessage(int code);

    String getStatusName(int code);

    String decryptText(String encryptedText);

    String getVersionName();

    String getChannel();

    int getIntValue(String key);

    String getDeviceId();

    String getSessionId();

    String getProperty(String key);

    int parseCode(String value);

    String getToken();

    Map<String, Long> computeLongValues(Map<String, String[]> values);

    String getSdkVersion();

    String joinValues(String[] values);

    String getPackageName();

    String getSetting(String key);

    String getValue(String key, int type);

    String getAppName();

    String lookup(String key);

    String getModel();

    String getBrand();

    String formatValues(int type, String[] values);

    Map<String, String> convertValues(Map<String, String[]> values);

    String encodeBytes(byte[] data, String key);

    String resolve(String key);

    String getOsVersion();

    String getLocale();

    String getConfig(String key);

    String getNetworkType();

    String transform(String value);

    void setLogLevel(int level);

    String getExtraInfo();
}
