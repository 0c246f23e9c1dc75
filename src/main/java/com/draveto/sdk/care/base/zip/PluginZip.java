/*
 * Describes a plugin archive: an id and a name plus a Config parsed from a JSON string, with the
 * hash and path set afterwards. parseZip builds the object and attaches the result of
 * Config.parseConfig, which is null when the JSON cannot be parsed; getConfig then substitutes a
 * fresh default Config. Config holds a version code and name, a UUID, a list of host version codes
 * and a list of Plugin entries. Each Plugin has a part key, business name, APK name and hash.
 */
package com.draveto.sdk.care.base.zip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件压缩文件
 */
public class PluginZip {

    private final String mId;
    private final String mName;
    /**
     * May be null after parseZip when the config string failed to parse; read it through getConfig
     * to get a non-null value.
     */
    private Config mConfig;
    private String mHash;
    private String mPath;

    public PluginZip(String mId, String mName) {
        this.mId = mId;
        this.mName = mName;
    }


    /**
     * The config is stored as parsed, even null, and is not validated here.
     */
    public static PluginZip parseZip(String id, String name, String config) {
        PluginZip pluginModule = new PluginZip(id, name);
        pluginModule.setConfig(Config.parseConfig(config));
        return pluginModule;
    }

    public Config getConfig() {
        // A null config is replaced lazily by the defaults: version 0, name "0.0.0", an empty UUID
        // and empty lists.
        if (null == mConfig) {
            mConfig = new Config();
        }
        return mConfig;
    }

    public String getHash() {
        return mHash;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public PluginZip setConfig(Config config) {
        mConfig = config;
        return this;
    }

    public void setHash(String mHash) {
        this.mHash = mHash;
    }

    public PluginZip setPath(String path) {
        mPath = path;
        return this;
    }

    @Override
    public String toString() {
        return "PluginZip{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mConfig=" + mConfig +
                ", mPath='" + mPath + '\'' +
                ", mHash='" + mHash + '\'' +
                '}';
    }


    /**
     * Parsed form of the archive's JSON config. The constructor's defaults hold only for configs
     * built directly, not for fields that parseConfig overwrites.
     */
    public static class Config {

        private int mVersionCode;
        private String mVersionName;
        private String mUuid;
        private List<Integer> mHostVersionList;
        private List<Plugin> mPluginList;

        public Config() {
            mVersionCode = 0;
            mVersionName = "0.0.0";
            mUuid = "";
            mHostVersionList = new ArrayList<>();
            mPluginList = new ArrayList<>();
        }

        public static Config parseConfig(String configString) {
            Config config = new Config();
            try {
                // A null or malformed string throws here, and the catch turns the whole result
                // into null.
                JSONObject jsonObj = new JSONObject(configString);
                // Missing keys do not keep the constructor defaults: optString gives "" and optInt
                // gives 0, so a config without "versionName" ends up with "" rather than "0.0.0".
                config.setUuid(jsonObj.optString("UUID"));
                config.setVersionCode(jsonObj.optInt("version"));
                config.setVersionName(jsonObj.optString("versionName"));

                // hostVersionCodes
                List<Integer> hostVersionCodes = new ArrayList<>();
                JSONArray hostVersionCodesArr = jsonObj.optJSONArray("hostVersionCodes");
                if (null != hostVersionCodesArr) {
                    for (int i = 0; i < hostVersionCodesArr.length(); ++i) {
                        // Non-numeric entries become 0 rather than being skipped, e.g. [12, "x"]
                        // yields [12, 0].
                        hostVersionCodes.add(hostVersionCodesArr.optInt(i));
                    }
                }
                config.setHostVersionList(hostVersionCodes);

                // plugins
                List<Plugin> plugins = new ArrayList<>();
                JSONArray pluginArr = jsonObj.optJSONArray("plugins");
                if (null != pluginArr) {
                    for (int i = 0; i < pluginArr.length(); ++i) {
                        // An entry that is not a JSON object yields null here. The next call then
                        // throws, and parseConfig returns null for the whole string.
                        JSONObject pluginObj = pluginArr.optJSONObject(i);
                        Plugin plugin = new Plugin();
                        plugin.setApkName(pluginObj.optString("apkName"));
                        plugin.setBusinessName(pluginObj.optString("businessName"));
                        plugin.setPartKey(pluginObj.optString("partKey"));
                        plugin.setHash(pluginObj.optString("hash"));
                        plugins.add(plugin);
                    }
                }
                config.setPluginList(plugins);
            } catch (Exception e) {
                config = null;
            }
            return config;
        }

        /**
         * Returned as stored, with no empty-list substitution; it is null only if
         * setHostVersionList was given null.
         */
        public List<Integer> getHostVersionList() {
            return mHostVersionList;
        }


        public List<Plugin> getPluginList() {
            // A null list is replaced by an empty one, so callers can iterate without a null
            // check.
            if (null == mPluginList) {
                mPluginList = new ArrayList<>();
            }
            return mPluginList;
        }

        public String getUuid() {
            return mUuid;
        }

        public int getVersionCode() {
            return mVersionCode;
        }

        public String getVersionName() {
            return mVersionName;
        }

        public void setHostVersionList(List<Integer> hostVersionList) {
            mHostVersionList = hostVersionList;
        }


        public void setPluginList(List<Plugin> pluginList) {
            mPluginList = pluginList;
        }

        public void setUuid(String uuid) {
            mUuid = uuid;
        }

        public void setVersionCode(int versionCode) {
            mVersionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            mVersionName = versionName;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "mVersionCode=" + mVersionCode +
                    ", mVersionName='" + mVersionName + '\'' +
                    ", mUuid='" + mUuid + '\'' +
                    ", mHostVersionList=" + mHostVersionList +
                    ", mPluginList=" + mPluginList +
                    '}';
        }

        /**
         * One plugin listed in the config. Its setters return this, so parseConfig's calls could
         * be chained.
         */
        public static class Plugin {

            private String mPartKey;
            private String mBusinessName;
            private String mApkName;
            private String mHash;

            public String getApkName() {
                return mApkName;
            }

            public String getBusinessName() {
                return mBusinessName;
            }

            public String getHash() {
                return mHash;
            }

            public String getPartKey() {
                return mPartKey;
            }

            public Plugin setApkName(String apkName) {
                mApkName = apkName;
                return this;
            }

            public Plugin setBusinessName(String businessName) {
                mBusinessName = businessName;
                return this;
            }

            public Plugin setHash(String hash) {
                mHash = hash;
                return this;
            }

            public Plugin setPartKey(String partKey) {
                mPartKey = partKey;
                return this;
            }

            @Override
            public String toString() {
                return "Plugin{" +
                        "mPartKey='" + mPartKey + '\'' +
                        ", mBusinessName='" + mBusinessName + '\'' +
                        ", mApkName='" + mApkName + '\'' +
                        ", mHash='" + mHash + '\'' +
                        '}';
            }
        }
    }
}
