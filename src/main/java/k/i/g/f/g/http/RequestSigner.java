/*
 * Builds signed request headers: a user token, a user id and the client time, plus a
 * Verification-Hash computed over those headers and a JSON body. The result is returned as a
 * single JSON object string.
 */
package k.i.g.f.g.http;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.library.http.HttpInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 对 http 请求进行签名
 */
public class RequestSigner extends HttpInterceptor {
    public static String signedHeadersJson(String jsonContent) {
        Map<String, String> headerParams = baseHeaders();

        StringBuilder sbHeaders = new StringBuilder();
        // Pairs are joined as key=value with no separator, in HashMap iteration order, so the
        // signed string depends on that order.
        for (String key : headerParams.keySet()) {
            sbHeaders.append(key + "=" + headerParams.get(key));
        }
        sbHeaders.append(jsonContent);

        String signStr = sbHeaders.toString();
        // The JSON content is appended after the pairs before signing.
        String sign = HttpInterceptor.signature(signStr);

        headerParams.put("Verification-Hash", sign);

        return JSON.toJSONString(headerParams);
    }

    /**
     * A new map is built on each call, so adding the hash never carries over into later calls.
     */
    public static Map<String, String> baseHeaders() {
        Map<String, String> headerParams = new HashMap<>();

        headerParams.put("User-Token", HttpInterceptor.getUserToken());
        headerParams.put("User-Id", "" + HttpInterceptor.getUserId());
        // The current time in milliseconds makes each call's signature differ, even for the same
        // body.
        headerParams.put("Client-Time", "" + System.currentTimeMillis());

        return headerParams;
    }

}
