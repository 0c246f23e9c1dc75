/*
 * Records which certificate chain a server presents during TLS handshakes and reports each newly
 * saved chain once. setTrustedSocketFactory gives an HTTPS connection a socket factory from
 * createSslContext. The factory's trust manager, built by wrapTrustManager, records the chain
 * through recordCertificateChain and then hands the check to the platform's default trust manager.
 * The chain summary is stored as JSON with a timestamp under a per-server preference key.
 * getLastAlteredCert returns that summary only when its timestamp differs from the one it last
 * handed out. setTrustedSocketFactory and getLastAlteredCert do nothing while certificate checking
 * is disabled in SecurityConfig.
 */
package com.jd.stat.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.common.utils.PreferenceHelper;
import com.jd.stat.security.SecurityConfig;

import java.net.HttpURLConnection;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class TlsCertificateUtil {

    // 记录服务器证书链串
    public static void recordCertificateChain(X509Certificate[] chain, String serverUrl) {
        collectCertificateInfo(chain, serverUrl);
    }

    /**
     * Keeps at most two certificates: a chain of three gives "S0$$I0##S1$$I1", and a chain of one
     * gives "S0$$I0".
     */
    private static void collectCertificateInfo(X509Certificate[] chain, String serverUrl) {
        int chainLength = chain.length;
        int maxChainLength = 2;
        // 最多取两个证书信息
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chainLength; ++i) {
            X509Certificate cert = chain[i];
            if (JLog.enabled) {
                JLog.logInfo2("JDMob.Security.TlsCertificateUtil", " TlsCertificateUtil subjectDN : " + cert.getSubjectDN());
            }
            // "$$" separates a certificate's subject from its issuer, and "##" separates
            // certificates.
            sb.append(cert.getSubjectDN()).append("$$").append(cert.getIssuerDN());
            // Breaks after index 1, before a separator is added, so the string never ends with
            // "##".
            if (i >= (maxChainLength - 1)) {
                break;
            }
            sb.append("##");
        }
        if (JLog.enabled) {
            JLog.logInfo2("JDMob.Security.TlsCertificateUtil", "TlsCertificateUtil subjectDN result : " + sb);
        }
        // A summary with a new timestamp is saved on every handshake, so getLastAlteredCert
        // reports it again after each handshake even when the chain has not changed.
        saveCertificate(sb.toString(), serverUrl);
    }

    public static void setTrustedSocketFactory(HttpURLConnection conn, String serverUrl) {
        // If certificate checking is off or the connection is not HTTPS, the connection keeps its
        // default socket factory and nothing is recorded.
        if (!SecurityConfig.getInstance().isCertCheckEnabled()) {
            return;
        }
        //不是 https 请求就直接返回
        if (!(conn instanceof HttpsURLConnection)) {
            return;
        }
        HttpsURLConnection sslConn = (HttpsURLConnection) conn;
        Pair<SSLContext, X509TrustManager> sslContextAndTM = createSslContext(serverUrl);
        // If context creation failed, the connection keeps its default factory.
        if (sslContextAndTM != null && sslContextAndTM.first != null) {
            sslConn.setSSLSocketFactory(sslContextAndTM.first.getSocketFactory());
        }
    }


    /**
     * Builds a new TLS context on every call; initializing the factory with a null KeyStore uses
     * the system's default trusted CAs.
     */
    private static Pair<SSLContext, X509TrustManager> createSslContext(String serverUrl) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager actualTrustManager = wrapTrustManager(serverUrl, tmf);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{actualTrustManager}, new SecureRandom());
            return new Pair<>(sslContext, actualTrustManager);
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.TlsCertificateUtil", e);
        }
        return null;
    }

    /**
     * Example: a summary saved with timestamp 1000 is returned on the first call, which also
     * stores 1000 under the _ts key; a second call finds 1000 equal to 1000 and returns "".
     */
    public static String getLastAlteredCert(String serverUrl) {
        if (!SecurityConfig.getInstance().isCertCheckEnabled()) {
            return "";
        }
        String lastAlterCert = PreferenceHelper.getString("LastAlterCert_" + serverUrl, "");
        String result = "";
        if (TextUtils.isEmpty(lastAlterCert)) {
            return result;
        }
        // Falls back to 0 when no timestamp has been handed out yet, so the first saved summary is
        // always reported.
        long lastAlteredTimeStamp = PreferenceHelper.getLong("LastAlterCert_" + serverUrl + "_ts", 0L);
        try {
            JSONObject jsonObject = new JSONObject(lastAlterCert);
            String timeStamp = jsonObject.getString("timestamp");
            long currentTimeStamp = Long.parseLong(timeStamp);
            if (currentTimeStamp == lastAlteredTimeStamp) {
                return result;
            }
            // The timestamp is stored before the cert is read; if parsing fails, the error is
            // logged and "" is returned.
            PreferenceHelper.putLong("LastAlterCert_" + serverUrl + "_ts", currentTimeStamp);
            result = jsonObject.optString("cert", "");
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.TlsCertificateUtil", e);
        }
        return result;
    }

    /**
     * Takes the first trust manager from the factory; on API 24 and later, an extended manager
     * gets the extended wrapper so socket-aware and engine-aware checks still reach it.
     */
    private static X509TrustManager wrapTrustManager(String serverUrl, TrustManagerFactory tmf) {
        X509TrustManager actualTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && actualTrustManager instanceof X509ExtendedTrustManager) {
            return new ExtendedCertCheckingTrustManager((X509ExtendedTrustManager) actualTrustManager, serverUrl);
        } else {
            return new CertCheckingTrustManager(actualTrustManager, serverUrl);
        }
    }

    /**
     * Records every server chain before delegating, so a chain that the delegate then rejects is
     * still saved.
     */
    public static class CertCheckingTrustManager implements X509TrustManager {
        private final X509TrustManager delegate;
        private final String serverUrl;

        public CertCheckingTrustManager(X509TrustManager delegate, String serverUrl) {
            this.delegate = delegate;
            this.serverUrl = serverUrl;
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            // Client checks are passed straight to the delegate, without any recording.
            if (delegate != null) {
                delegate.checkClientTrusted(chain, authType);
            }
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            recordCertificateChain(chain, serverUrl);
            if (delegate != null) {
                delegate.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            if (delegate != null) {
                return delegate.getAcceptedIssuers();
            } else {
                // Returns an empty issuer array when there is no delegate.
                return new java.security.cert.X509Certificate[0];
            }
        }
    }

    /**
     * Same recording as CertCheckingTrustManager, but the socket or engine is passed through to
     * the delegate's checks.
     */
    public static class ExtendedCertCheckingTrustManager extends X509ExtendedTrustManager {
        private final X509ExtendedTrustManager delegate;
        private final String serverUrl;

        public ExtendedCertCheckingTrustManager(X509ExtendedTrustManager delegate, String serverUrl) {
            this.delegate = delegate;
            this.serverUrl = serverUrl;
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            if (delegate != null) {
                delegate.checkClientTrusted(chain, authType, socket);
            }
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            recordCertificateChain(chain, serverUrl);
            if (delegate != null) {
                delegate.checkServerTrusted(chain, authType, socket);
            }
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            if (delegate != null) {
                delegate.checkClientTrusted(chain, authType);
            }
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            // Engine-based handshakes record the chain and then pass the engine on to the
            // delegate.
            recordCertificateChain(chain, serverUrl);
            if (delegate != null) {
                delegate.checkServerTrusted(chain, authType, engine);
            }
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate != null) {
                delegate.checkClientTrusted(chain, authType);
            }
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            // The plain two-argument path also records the chain before the delegate validates it.
            recordCertificateChain(chain, serverUrl);
            if (delegate != null) {
                delegate.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            if (delegate != null) {
                return delegate.getAcceptedIssuers();
            } else {
                return new java.security.cert.X509Certificate[0];
            }
        }
    }

    /**
     * Overwrites the last entry for this server; if writing fails, the error is logged and the
     * previous entry stays.
     */
    private static void saveCertificate(String chainSubject, String serverUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timestamp", System.currentTimeMillis());
            jsonObject.put("cert", chainSubject);
            String certJsonStr = jsonObject.toString();
            PreferenceHelper.putString("LastAlterCert_" + serverUrl, certJsonStr);
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.TlsCertificateUtil", e);
        }
    }
}
