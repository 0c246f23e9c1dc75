// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): the auth page's config for each orientation,
// made with the defaults on first ask and dropped when its page is released.
package cn.jiguang.verifysdk.config.ui;

import android.util.SparseArray;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;

public class UiConfigProvider {
    private static final UiConfigProvider INSTANCE = new UiConfigProvider();
    private final SparseArray<JVerifyUIConfig> configs = new SparseArray<>();

    public static UiConfigProvider getInstance() {
        return INSTANCE;
    }

    public synchronized JVerifyUIConfig forOrientation(int orientation) {
        JVerifyUIConfig config = configs.get(orientation);
        if (config == null) {
            config = new JVerifyUIConfig();
            configs.put(orientation, config);
        }
        return config;
    }

    public synchronized void release(long createTime) {
        for (int i = configs.size() - 1; i >= 0; i--) {
            if (configs.valueAt(i).getCreateTime() == createTime) {
                configs.removeAt(i);
            }
        }
    }
}
