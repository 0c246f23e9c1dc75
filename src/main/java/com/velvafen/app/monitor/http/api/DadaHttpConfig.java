/*
 * Holds the settings HttpApi needs to send monitor logs: the two hosts and the flag that picks
 * between them, the request path, the log type, OkHttp interceptors and the source of tags
 * attached to every upload. Instances are filled only through the nested Builder, whose build()
 * checks the required parts and returns the config. Hosts and path start from the NetworkConstans
 * defaults, so only overrides need setting.
 */
package com.velvafen.app.monitor.http.api;

import com.velvafen.app.monitor.constans.NetworkConstans;
import com.velvafen.app.monitor.data.TagsNeedInterface;
import com.velvafen.app.monitor.util.StringUtil;

import okhttp3.Interceptor;

public class DadaHttpConfig {
    // log host
    private String ndevHost = NetworkConstans.API_HOST_LOG_DEV;
    // log onlineHost
    private String onlineHost = NetworkConstans.API_HOST_LOG_ONLINE;
    // 默认 v1/dada/logging
    private String monitorPath = NetworkConstans.MONITOR_PATH;

    /**
     * Chooses the host: true sends to onlineHost, and false, the default, sends to ndevHost.
     */
    private boolean isOnline = false;

    /**
     * Not checked by build(), but HttpApi's post methods throw while it is null or empty.
     */
    private String logType = null;

    private Interceptor headerInterceptor = null;

    /**
     * Optional; when set, HttpApi adds it after the header interceptor.
     */
    private Interceptor encryptInterceptor = null;

    private TagsNeedInterface tagsNeed = null;



    public String getNdevHost() {
        return ndevHost;
    }

    public String getOnlineHost() {
        return onlineHost;
    }

    public String getMonitorPath() {
        return monitorPath;
    }

    public boolean isOnline() {
        return isOnline;
    }



    public String getLogType() {
        return logType;
    }



    public Interceptor getHeaderInterceptor() {
        return headerInterceptor;
    }

    public Interceptor getEncryptInterceptor() {
        return encryptInterceptor;
    }

    public TagsNeedInterface getTagsNeed() {
        return tagsNeed;
    }


    public static class Builder {

        /**
         * The one instance every setter writes into; build() returns this same object, so setters
         * called after build() still change the returned config.
         */
        DadaHttpConfig dadaHttpConfig;

        public Builder() {
            dadaHttpConfig = new DadaHttpConfig();
        }



        public Builder setNdevMetricsHost(String url) {
            dadaHttpConfig.ndevHost = url;
            return this;
        }

        public Builder setOnlineMetricsHost(String url) {
            dadaHttpConfig.onlineHost = url;
            return this;
        }

        public Builder setMonitorPath(String url) {
            dadaHttpConfig.monitorPath = url;
            return this;
        }

        public Builder setOnline(boolean isOnline) {
            dadaHttpConfig.isOnline = isOnline;
            return this;
        }

        public Builder setLogType(String logType) {
            dadaHttpConfig.logType = logType;
            return this;
        }


        public Builder setHeaderInterceptor(Interceptor interceptor) {
            dadaHttpConfig.headerInterceptor = interceptor;
            return this;
        }

        public Builder setEncryptInterceptor(Interceptor interceptor) {
            dadaHttpConfig.encryptInterceptor = interceptor;
            return this;
        }

        public Builder setTagsNeed(TagsNeedInterface tagsNeedInterface) {
            dadaHttpConfig.tagsNeed = tagsNeedInterface;
            return this;
        }

        /**
         * Requires a header interceptor and tags whose map holds a non-empty "name" and "app".
         * Each check calls createNeedTags() again, so the supplier must give a complete map on
         * every call. A failed check throws RuntimeException.
         */
        public DadaHttpConfig build() {
            if (dadaHttpConfig.headerInterceptor == null) {
                throw new RuntimeException("headerInterceptor is null, you need to define right headerInterceptor");
            }
            if (dadaHttpConfig.tagsNeed == null) {
                throw new RuntimeException("tagsNeed is null, you need to define right tagsNeed");
            }
            if (dadaHttpConfig.tagsNeed.createNeedTags() == null) {
                throw new RuntimeException("createNeedTags is null, you need to define right tagsNeed");
            }

            if (StringUtil.isEmpty(dadaHttpConfig.tagsNeed.createNeedTags().get("name"))) {
                throw new RuntimeException("createNeedTags name is null or '', you need to define right tagsNeed");
            }

            if (StringUtil.isEmpty(dadaHttpConfig.tagsNeed.createNeedTags().get("app"))) {
                throw new RuntimeException("createNeedTags app is null or '', you need to define right tagsNeed");
            }

            return dadaHttpConfig;
        }
    }

    @Override
    public String toString() {
        // Values are joined without quotes. Any exception, such as one from a null tagsNeed, is
        // caught and leaves the result empty.
        String res = "";
        try {
            res = "{" +
                    "\"ndevHost\":" + getNdevHost() + "," +
                    "\"onlineHost\":" + getOnlineHost() + "," +
                    "\"monitorPath\":" + getMonitorPath() + "," +
                    "\"isOnline\":" + isOnline() + "," +
                    "\"logType\":" + getLogType() + "," +
                    "\"tagsNeed\":" + getTagsNeed().createNeedTags() +
                    "}";
        } catch (Exception e) {

        }

        return res;
    }
}
