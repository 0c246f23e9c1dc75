/*
 * Mutable holder of per-client request settings, filled by HttpClient.Builder and read by
 * HttpClient and HttpRequest; some getters supply defaults lazily, creating a logger or adopting
 * the CipherFields key set on first call and keeping it.
 */
package http.request;

import android.text.TextUtils;

import http.cipher.CipherFields;
import http.config.ApiUrls;

import k.o.b.a.util.Supplier2;

import k.o.b.log.LightLogger;

import java.util.Collection;
import java.util.HashMap;

//请求Config
public class RequestConfig {
    public HashMap<String, String> headers;
    public String appId;
    public String client = "android";
    /**
     * Encryption is on by default; HttpRequest.setCipherState reads this flag through isEncrypt.
     */
    public boolean encrypt = true;
    public int retryCount = 2;
    public String protocolVersion = "E1.0";
    public Supplier2<Integer> retryCountSupplier;
    public Supplier2<Boolean> logEnabledSupplier;
    public String signKey;
    public String sdkVersion;
    public Collection<String> encryptedKeys;
    public String baseUrl;
    public boolean release;
    public LightLogger logger;

    public RequestConfig(){

    }

    public String getAppId() {
        return appId;
    }

    /**
     * Without a supplier the limit is 3; with one, the supplier is asked on every call, so the
     * limit can change between requests.
     */
    public int getRetryCount() {
        return retryCountSupplier == null ? 3 : retryCountSupplier.get();
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getClient() {
        return client;
    }

    public LightLogger getLogger() {
        if (logger == null) {
            logger = new LightLogger();
        }
        return logger;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSignKey() {
        return signKey;
    }

    public Collection<String> getEncryptedKeys() {
        if (encryptedKeys == null) {
            encryptedKeys = CipherFields.encryptedKeys;
        }
        return encryptedKeys;
    }

    /**
     * A non-empty baseUrl wins; otherwise debug, the default because release starts false, selects
     * the beta endpoint.
     */
    public String getUrl() {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        return isDebug() ? ApiUrls.betaApiUrl : ApiUrls.apiUrl;
    }

    public boolean isDebug() {
        return !release;
    }


    /**
     * Defaults to true when no supplier is set.
     */
    public boolean isLogEnabled() {
        return logEnabledSupplier == null || logEnabledSupplier.get();
    }

    public boolean isEncrypt() {
        return encrypt;
    }
}
