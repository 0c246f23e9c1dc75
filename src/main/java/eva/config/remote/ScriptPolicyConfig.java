package eva.config.remote;

import com.jd.security.norbelor.controller.bean.BaseModuleData;

import config.module.ScriptModuleData;
import eva.sync.DownloadQueue;
import eva.sync.EventConfigStore;
import norbelor.config.JdgConfigManager;
import norbelor.util.CryptoUtils2;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 配置分发器:策略
 */
public class ScriptPolicyConfig implements ConfigHandler {
    /**
     * Passes the "policies" section to the store and then downloads the binary for each stored
     * script.
     */
    public EventConfigStore store;

    public ScriptPolicyConfig() {
        store = EventConfigStore.getInstance();
    }

    /**
     * Gives the download callback access to this instance's store.
     */
    public static EventConfigStore storeOf(ScriptPolicyConfig config) {
        return config.store;
    }

    public int getVersion() {
        return store.getVersion("event_config_script_", 0);
    }

    public void parseConfig(JSONObject config, boolean forceLoad) {
        if (!config.has("policies")) {
            return;
        }
        JSONObject policyConfig = config.optJSONObject("policies");
        if (policyConfig == null) {
            return;
        }

        store.updateFromConfig("event_config_script_", policyConfig,forceLoad);
        // 下载 策略对应的script
        downloadScripts(forceLoad);
    }

    public void commit() {
        // do nothing
    }

    /**
     * 下载script
     */
    public final void downloadScripts(boolean forceLoad) {
        List<BaseModuleData> list = store.getAllModuleData("event_config_script_");
        if (list == null || list.isEmpty()) {
            return;
        }

        // The store returns base module data for this key; every entry is treated as script data,
        // and another type would fail here with a class cast error.
        for (ScriptModuleData script : (List<ScriptModuleData>) (List) list) {
            downloadScript(script, forceLoad);
        }
    }

    /**
     * 下载一个script
     */
    public void downloadScript(ScriptModuleData script, boolean forceLoad) {
        // A script whose binary is already local is fetched again only on a forced load.
        if (script.localBin.get()) {
            if (!forceLoad) {
                return;
            }
        }
        File dir = store.getScriptsDir();
        // 首先持久化config
        store.saveScriptConfig(script);
        // 下载script
        File tempFile = new File(dir + "/" + script.ruleName + "_tmp");
        DownloadQueue.getInstance().enqueue(script.encryptedBinOss, tempFile, JdgConfigManager.getExecutor(), new DownloadQueue.DownloadCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // 验证sha256
                String sha256 = CryptoUtils2.sha256FileHex(tempFile.getAbsolutePath());
                // A missing hash or a mismatch keeps localBin unchanged, so the next parse tries
                // the download again.
                if (sha256 == null || sha256.compareToIgnoreCase(script.encryptedBinSha256) != 0) {
                    return;
                }
                // 如果正确，重命名，然后保存script的配置
                String md5ByString = sha256.substring(0, 16);
                String targetName = dir + "/" + md5ByString;
                File targetFile = new File(targetName);
                // 重命名可能会失败
                script.localBin.set(tempFile.renameTo(targetFile));
                storeOf(ScriptPolicyConfig.this).saveScriptConfig(script);
            }

            @Override
            public void onError(String errMsg) {}

            @Override
            public void onServerError(int code, JSONObject jsonObject) {}
        });
    }

}
