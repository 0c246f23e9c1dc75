/*
 * OkHttp interceptor that reads the remote IP of the connection carrying each request and logs it.
 * When the "dns_ip_upload" config is 1, it also sends that IP as an accumulated app log on the
 * ninth call and on every tenth call after that. If an IP was found, it is added to the request as
 * a header before the chain proceeds.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.pelbeza.commons.tools.DevUtil;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 上传IP地址
 *
 */
public class DadaIpInterceptor implements Interceptor {

    private final String TAG = getClass().getSimpleName();
    private static final String UPLOAD_IP_CONFIG = "dns_ip_upload";

    private int count = 0;
    /**
     * Set once in the constructor, so a config change only takes effect in a new interceptor.
     */
    private boolean uploadIp = false;

    public DadaIpInterceptor() {
        uploadIp = ConfigUtil.getIntParamValue(UPLOAD_IP_CONFIG, 0) == 1;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {


        String ip = null;
        try {
            // If the chain has no connection or route, the exception is swallowed and ip stays
            // null.
            InetAddress address =
                    chain.connection().route().socketAddress().getAddress();
            ip = address.getHostAddress();

            DevUtil.d(TAG, chain.request().url().toString() + " : " + ip);

        } catch (Exception e) {
            e.getMessage();
        }

        try {
            if (uploadIp) {
                count++;
                // count runs 1, 2 … 9, 0 and repeats, so the log goes out on calls 9, 19, 29 and
                // so on. A null ip is sent as well.
                count = count % 10;

                if (count == 9) {
                    AppLogSender.setAccumulateLog("10132", ip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The remote socket IP is sent on to the server as X-Dada-Host; when the lookup failed, the
        // request goes on without it.
        if (ip == null) {
            return chain.proceed(chain.request());
        }
        // header() replaces any X-Dada-Host value the request already had instead of adding a
        // second one.
        return chain.proceed(chain.request().newBuilder().header
                ("X-Dada-Host",
                        ip).build());
    }
}
