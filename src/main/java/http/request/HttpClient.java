/*
 * Assembles a client from a builder and creates preconfigured requests. HttpClient.Builder fills a
 * RequestConfig directly and a ToolkitConfig.Builder, seeding the latter from HttpToolkit's global
 * config when one exists; build() then produces the toolkit settings. Each client creates one
 * CipherState and hands it to every request from newRequest(), so decryption failures counted by
 * one request change whether later requests encrypt. newRequest() also makes sure BaseInfo is
 * initialised before any request reads device data from it.
 */
package http.request;

import android.app.Application;

import http.cipher.CipherState;
import http.toolkit.HttpToolkit;
import http.toolkit.ToolkitConfig;

import k.o.b.a.util.Supplier2;

import k.o.b.log.LightLogger;

import java.util.Collection;
import java.util.HashMap;

public class HttpClient {

    public final ToolkitConfig config;
    public final RequestConfig requestConfig;
    public final CipherState cipherState;

    public HttpClient(ToolkitConfig toolkitConfig, RequestConfig config) {
        this.config = toolkitConfig;
        this.requestConfig = config;
        this.cipherState = new CipherState(requestConfig);
    }

    public HttpRequest newRequest() {
        HttpToolkit.initBaseInfo(requestConfig.getLogger()); // 初始化 BaseInfo
        // Values from addHeader travel as custom parameters, which buildBaseParams merges into the
        // signed parameter map; setCipherState fixes the request's encrypted flag from the shared
        // counter at creation time.
        return new HttpRequest(config, requestConfig.getLogger())
                .withUrl(requestConfig.getUrl())
                .setCipherState(cipherState)
                .setAppId(requestConfig.getAppId())
                .setSignKey(requestConfig.getSignKey())
                .setSdkVersion(requestConfig.getSdkVersion())
                .setClient(requestConfig.getClient())
                .setCustomParams(requestConfig.headers);
    }

    public static class Builder {
        public RequestConfig requestConfig;
        public ToolkitConfig.Builder configBuilder;

        public Builder() {
            requestConfig = new RequestConfig();
            configBuilder = new ToolkitConfig.Builder();

            // Settings copied from the global config can still be overridden by later setters; the
            // application is not copied, so it must have been set through setApplication before
            // build().
            ToolkitConfig toolkitConfig = HttpToolkit.getConfig();
            if (toolkitConfig!=null){
                configBuilder.setPartner(toolkitConfig.getPartner());
                configBuilder.setClientVersion(toolkitConfig.getClientVersion());
                configBuilder.setBuild(toolkitConfig.getBuild());
                configBuilder.setUuidSupplier(toolkitConfig.getUuidSupplier());
                configBuilder.setEncrypt(toolkitConfig.isEncrypt());
            }
        }

        public Builder addHeader(String key, String value) {
            // The map is created lazily, so a client with no addHeader calls passes null custom
            // parameters and nothing is merged.
            if (requestConfig.headers == null) {
                requestConfig.headers = new HashMap<>();
            }
            requestConfig.headers.put(key, value);
            return this;
        }

        /**
         * Throws IllegalStateException from ToolkitConfig.Builder.build when no application has
         * been stored yet.
         */
        public HttpClient build() {
            return new HttpClient(configBuilder.build(), requestConfig);
        }

        public Builder setAppId(String appId) {
            requestConfig.appId = appId;
            return this;
        }

        /**
         * Stores the application in the static HttpToolkit.application, so it affects every client
         * and must happen before build().
         */
        public Builder setApplication(Application application) {
            configBuilder.setApplication(application);
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            requestConfig.retryCount = retryCount;
            return this;
        }

        /**
         * The protocol version replaces sdkVersion in the parameter map when a request is
         * encrypted; it defaults to E1.0.
         */
        public Builder setProtocolVersion(String protocolVersion) {
            requestConfig.protocolVersion = protocolVersion;
            return this;
        }

        public Builder setClient(String client) {
            requestConfig.client = client;
            return this;
        }

        /**
         * Debug is stored inverted as release; since release starts false, a client is in debug
         * mode and targets the beta URL unless setDebug(false) is called or a base URL is set.
         */
        public Builder setDebug(boolean debug) {
            requestConfig.release = !debug;
            return this;
        }

        public Builder setLogger(LightLogger logger) {
            requestConfig.logger = logger;
            return this;
        }

        public Builder setPartner(String partner) {
            configBuilder.setPartner(partner);
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            requestConfig.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setSignKey(String signKey) {
            requestConfig.signKey = signKey;
            return this;
        }

        /**
         * Replaces the default CipherFields set; only parameter names in this collection are
         * compressed and encoded.
         */
        public Builder setEncryptedKeys(Collection<String> encryptedKeys) {
            requestConfig.encryptedKeys = encryptedKeys;
            return this;
        }

        /**
         * A non-empty base URL takes precedence over both built-in endpoints.
         */
        public Builder setBaseUrl(String baseUrl) {
            requestConfig.baseUrl = baseUrl;
            return this;
        }

        /**
         * The supplier is asked for the uuid each time a request builds its parameters; without
         * one the uuid is defaultUuid.
         */
        public Builder setUuidSupplier(Supplier2<String> uuidSupplier) {
            configBuilder.setUuidSupplier(uuidSupplier);
            return this;
        }
    }

}
