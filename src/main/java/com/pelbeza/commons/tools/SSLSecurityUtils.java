/*
 * Builds a lazily cached TLS socket factory whose trust managers accept only the certificates in a
 * bundled BKS key store. It also keeps a cached list of host-name suffixes, read from RemoteConfig
 * under "verifyHostNames" and split on semicolons. isInVerifyHostnames fills that list on first
 * use and reports whether a host ends with any entry. setHostNames replaces the list directly, and
 * RemoteConfig is not read again while the array is non-null. parseHostPort splits a URL into its
 * host and effective port, and both caches are plain static fields with no locking.
 */
package com.pelbeza.commons.tools;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import android.content.Context;
import android.text.TextUtils;

import app.util3.RemoteConfig;
import com.pelbeza.commons.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * SSL安全工具
 */
public class SSLSecurityUtils {
    /**
     * Cached after the first successful build; while every attempt fails it stays null, so each
     * later call retries the whole load.
     */
    private static SSLSocketFactory sslSocketFactory;

    public static SSLSocketFactory getImdadaSSLSocketFactory(Context context){
        if(sslSocketFactory == null){
            InputStream inputStream = null;
            try {
                // The raw resource is parsed as a BKS key store; a file in another format fails in
                // load, is printed, and the method returns null.
                KeyStore keyStore = KeyStore.getInstance("BKS");
                inputStream = context.getResources().openRawResource(R.raw.imdada);
                keyStore.load(inputStream, "<keystore-password>".toCharArray());
                SSLContext sslContext = SSLContext.getInstance("TLS");
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                keyStore.getCertificateAlias(null);
                // Initialising from this key store makes the trust managers accept server chains
                // anchored in its certificates instead of the system CAs.
                trustManagerFactory.init(keyStore);
                // A null key-manager array means no client certificate is offered during the
                // handshake.
                sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }finally {
                // The resource stream is closed on success and on every caught failure alike.
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sslSocketFactory;
    }

    /**
     * Null until filled by getSecurityHostNames or setHostNames; any non-null array, even an empty
     * one, stops further RemoteConfig reads.
     */
    private static String[] hostNames = null;
    private static String[] getSecurityHostNames(){
        if(hostNames != null){
            return hostNames;
        }else {
            try {
                String jsonStr = RemoteConfig.getString("verifyHostNames");
                if(!TextUtils.isEmpty(jsonStr)){
                    // Example: "a.com;b.org" becomes {"a.com", "b.org"}; an empty or missing value
                    // leaves hostNames null, so the next call reads RemoteConfig again.
                    String[] tempArray = jsonStr.split(";");
                    if(tempArray != null) {
                        hostNames = tempArray;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hostNames;
        }
    }

    /**
     * The url's host and port, the port being 443 for https and 80 otherwise when the url names
     * none; an empty list when the url has no host.
     */
    public static List<Object> parseHostPort(String url) {
        List<Object> hostPort = new ArrayList<>();
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return hostPort;
            }
            int port = uri.getPort();
            if (port == -1) {
                port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            }
            // Callers get the host as a String at index 0 and the port as a boxed Integer at index
            // 1.
            hostPort.add(host);
            hostPort.add(port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostPort;
    }

    /**
     * Matches by suffix: with the entry "example.com", both "example.com" and "api.example.com"
     * return true; a null or empty hostName never matches.
     */
    public static boolean isInVerifyHostnames(String hostName){
        getSecurityHostNames();
        if(hostNames != null){
            for (String verifyHostName:hostNames){
                if(!TextUtils.isEmpty(hostName)
                        && hostName.endsWith(verifyHostName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the cached list; passing null makes the next check read RemoteConfig again.
     */
    public static void setHostNames(String[] hostNames) {
        SSLSecurityUtils.hostNames = hostNames;
    }
}
