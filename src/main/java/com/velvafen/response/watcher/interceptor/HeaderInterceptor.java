/*
 * Signs each outgoing OkHttp request. It adds a millisecond timestamp header and puts the same
 * timestamp into the map from the registered VerifyHeaderInterface. It then adds an uppercase MD5
 * of that map, sorted by key with a signing key appended, as the sign header.
 * setHeaderNeedInterface must be called on the shared instance before the first request passes
 * through.
 */
package com.velvafen.response.watcher.interceptor;

import com.velvafen.response.watcher.inter.VerifyHeaderInterface;
import com.pelbeza.commons.tools.MD5;
import com.velvafen.response.watcher.util.StringUtil;
import com.velvafen.response.watcher.watcher.ResponseApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private VerifyHeaderInterface headerInterface;   //参与签名的参数   有的用户就变
    private final static HeaderInterceptor instance = new HeaderInterceptor();

    public static HeaderInterceptor getInstance() {
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String timeStampStr = System.currentTimeMillis() + "";
        builder.addHeader("timestamp", timeStampStr);
        // headerInterface must be set by now, and the returned map must be mutable because the
        // timestamp is put into it.
        Map<String, String> headers = headerInterface.getHeader();
        headers.put("timestamp", timeStampStr);      //getHeader必须是新的，不能单例返回，否则每次都会覆盖
        // The signing key depends on ResponseApi.isOnline(), so online and test setups produce
        // different signatures for the same headers.
        String signature = getMD5Sign(headers, ResponseApi.isOnline() ? "YOUR_ONLINE_SIGN_KEY" : "YOUR_TEST_SIGN_KEY");
        builder.addHeader("sign", signature);
        return chain.proceed(builder.build());
    }

    public void setHeaderNeedInterface(VerifyHeaderInterface headerInterface) {
        this.headerInterface = headerInterface;
    }

    public String getMD5Sign(Map<String, String> headerMap, String sign) {
        if (headerMap != null && !headerMap.isEmpty()) {
            // Drops any sign entry from the caller's map so an earlier signature never feeds into
            // the new one; a null or empty map yields null.
            headerMap.remove("sign");
            String result = buildLink(headerMap, sign);
            return MD5.getMD5(result).toUpperCase();
        }
        return null;
    }


    private static String buildLink(Map<String, String> headerMap, String sign) {
        if (headerMap != null && !headerMap.isEmpty()) {
            List<Map.Entry<String, String>> list = new ArrayList(headerMap.entrySet());
            // Sorting by key makes the string independent of map order: {b=2, a=1} with key K
            // becomes a=1&b=2&key=K.
            Collections.sort(list, (o1, o2) -> o1.getKey().compareTo(o2.getKey()));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : list) {
                // An entry is skipped only when both key and value are empty; a key with an empty
                // value still adds key=&.
                if (StringUtil.isEmpty(entry.getKey()) && StringUtil.isEmpty(entry.getValue())) {
                    continue;
                }
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append("&");
            }
            sb.append("key=");
            sb.append(sign);
            return sb.toString();
        }

        return null;
    }
}
