/** Stand-in for the JDCN SDK's HTTP helper (not served): a JSON POST through the JDCN client stand-in; any failure gives "". */
package com.selroza.risk.jdcn.common.network;

import com.selroza.risk.jdcn.common.network.httpclient.JDCNHttpCaller;
import com.selroza.risk.jdcn.common.network.httpclient.JDCNHttpClient;
import com.selroza.risk.jdcn.common.network.httpclient.JDCNHttpResponse;

public final class FsHttpManager {
    private FsHttpManager() {
    }

    public static String postJsonString2(String url, String json, boolean retry, int connectSeconds, int readSeconds, int writeSeconds) {
        try {
            JDCNHttpCaller.NetworkRequest request = new JDCNHttpCaller.NetworkRequest.Builder().setUrl(url).setIsPost()
                    .setPostContent(json).addHeader("Content-Type", "application/json")
                    .setConnectionTimeout(connectSeconds * 1000).setReadTimeout(readSeconds * 1000)
                    .setWriteTimeout(writeSeconds * 1000).build();
            JDCNHttpResponse response = JDCNHttpClient.getNetworkClient(0).startRequestSync(request);
            return response.code() == 200 ? response.body() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
