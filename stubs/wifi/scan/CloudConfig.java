// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): the SDK's remote switches. No remote config
// arrives here: every number is 0 and every text absent.
package wifi.scan;

public class CloudConfig {
    private static final CloudConfig INSTANCE = new CloudConfig();

    public static CloudConfig getInstance() {
        return INSTANCE;
    }

    public long getLong(String key) {
        return 0;
    }

    public String getString(String key) {
        return null;
    }
}
