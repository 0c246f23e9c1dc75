/*
 * Wraps a Retrofit Client and can send selected requests to an IP address instead of a host name.
 * Unless the "use_dns_https" switch is 1, a request whose host the configuration selects is
 * rewritten to the URL from AliHttpDNSUtils.replaceHost2IP, and the original name is kept in a
 * Host header. The wrapped client then sends the request, rewritten or not, and its response is
 * returned unchanged. The switch is read once per instance and cached in useHttpsConfig.
 */
package com.velvafen.mobile.android.http;

import android.net.Uri;
import android.text.TextUtils;

import com.velvafen.mobile.library.utils.AliHttpDNSUtils;
import com.velvafen.mobile.library.utils.CommonConfigUtils;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.pelbeza.commons.tools.Arrays;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;

// 代理所有请求
public class DadaHttpClient implements Client {

    private static final String TAG = "DadaHttpClient";
    /**
     * The client that sends every request. execute throws an IOException instead of sending when
     * it is null.
     */
    private Client proxyClient;
    /**
     * -1 means the config has not been read yet. After the first isUseHttps call this field holds
     * the read value, so later config changes are never seen by this instance.
     */
    private int useHttpsConfig = -1;

    public DadaHttpClient(Client client) {
        proxyClient = client;
    }

    private boolean isUseHttps() {

        if (useHttpsConfig == -1) {
            // A missing value defaults to 0. Any value other than 1 keeps the host-to-IP rewrite
            // in execute active.
            useHttpsConfig = ConfigUtil.getIntParamValue("use_dns_https", 0);
        }

        return useHttpsConfig == 1;
    }

    @Override
    public Response execute(Request request) throws IOException {
        if (proxyClient == null) {
            throw new IOException("client can't be null!");
        }


        try {
            if (!isUseHttps()) {
                Uri uri = Uri.parse(request.getUrl());
                String server = uri.getHost();
                if (CommonConfigUtils.hasReplaceApiHost2Ip(server)) {
                    String ip = AliHttpDNSUtils.replaceHost2IP(true, request
                            .getUrl(), server, false);
                    // If the result equals the original URL, ignoring case, no replacement was
                    // made, so the request is left untouched.
                    if (!request.getUrl().equalsIgnoreCase(ip)) {
                        List<Header> headerList =
                                new ArrayList<>();
                        if (request.getHeaders() != null) {
                            headerList.addAll(request.getHeaders());
                        }
                        // Once the URL carries an IP, the server still needs the real name, so it
                        // is sent as Host. The headers were copied into a new list first, so the
                        // original request's list is not changed.
                        headerList.add(new Header("Host", server));

                        request = new Request(request.getMethod(),
                                ip, headerList, request.getBody());
                    }
                }
            }
        } catch (Exception e) {
            // A failed rewrite is only printed. The request as it stood before the failure is then
            // sent by the wrapped client.
            e.printStackTrace();
        }

        Response response = proxyClient.execute(request);

        response.getStatus();



        return response;
    }

    /**
     * 发送网络时间
     */
    private void sendNetTime(int status, Request request) {

        List<Header> headerList = request.getHeaders();

        if (!Arrays.isEmpty(headerList)) {
            long netTime = -1;
            String requestId = null;

            for (Header header : headerList) {
                if ("Client-Time".equals(header.getName())) {
                    netTime = System.currentTimeMillis() - Long.parseLong(header
                            .getValue());
                }


                if ("Request-Id".equals(header.getName())) {

                    requestId = header.getValue();
                }

                if (netTime > 0 && !TextUtils.isEmpty(requestId)) {
                    break;
                }

            }

            // 未同时取得网络时间和请求ID时不处理
            if (netTime <= 0 || TextUtils.isEmpty(requestId)) {
                return;
            }

            String url = request.getUrl();
            try {
                URL requestURL = new URL(request.getUrl());
                String domain = requestURL.getHost();
                url = requestURL.getPath();


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
