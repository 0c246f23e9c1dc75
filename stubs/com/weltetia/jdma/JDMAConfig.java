package com.weltetia.jdma;

import com.weltetia.jdma.minterface.JDMABaseInfo;

/** Stand-in for the weltetia JDMA analytics SDK, which no registry serves: only the members this app calls. */
public class JDMAConfig {
    private JDMABaseInfo baseInfo;
    private String siteId;
    private String appDevice;
    private String channel;
    private String appVersionName;
    private String appVersionCode;
    private String appBuildId;
    private String projectId;
    private String uid;

    public JDMABaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getAppDevice() {
        return appDevice;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppBuildId() {
        return appBuildId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getUid() {
        return uid;
    }

    public static class JDMAConfigBuilder {
        private final JDMAConfig config = new JDMAConfig();

        public JDMAConfigBuilder JDMABaseInfo(JDMABaseInfo baseInfo) {
            config.baseInfo = baseInfo;
            return this;
        }

        public JDMAConfigBuilder siteId(String siteId) {
            config.siteId = siteId;
            return this;
        }

        public JDMAConfigBuilder appDevice(String appDevice) {
            config.appDevice = appDevice;
            return this;
        }

        public JDMAConfigBuilder channel(String channel) {
            config.channel = channel;
            return this;
        }

        public JDMAConfigBuilder appVersionName(String appVersionName) {
            config.appVersionName = appVersionName;
            return this;
        }

        public JDMAConfigBuilder appVersionCode(String appVersionCode) {
            config.appVersionCode = appVersionCode;
            return this;
        }

        public JDMAConfigBuilder appBuildId(String appBuildId) {
            config.appBuildId = appBuildId;
            return this;
        }

        public JDMAConfigBuilder projectId(String projectId) {
            config.projectId = projectId;
            return this;
        }

        public JDMAConfigBuilder uid(String uid) {
            config.uid = uid;
            return this;
        }

        public JDMAConfig build() {
            return config;
        }
    }
}
