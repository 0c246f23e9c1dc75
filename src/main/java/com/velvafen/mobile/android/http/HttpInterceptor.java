/*
 * Adds a fixed set of headers to every Retrofit request: the user token, device and location
 * details from PhoneInfo, and a verification hash of the request body. The token is a static
 * field, so every interceptor and request shares the value last set by setAccessToken.
 */
package com.velvafen.mobile.android.http;

import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.MD5;

import java.io.File;

import retrofit.RequestInterceptor;
import retrofit.RestMethodInfo;

public class HttpInterceptor implements RequestInterceptor {
    /**
     * Sent as "1" until setAccessToken replaces it.
     */
    private static String accessToken = "1";

    @Override
    public void intercept(RequestFacade requestFacade) {
        addHeaders(requestFacade);
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    private void addHeaders(RequestFacade requestFacade) {
        requestFacade.addHeader("User-Token", accessToken);
        requestFacade.addHeader("App-Version", PhoneInfo.versionName);
        requestFacade.addHeader("Platform", "Android");
        requestFacade.addHeader("Channel-ID", "1");
        requestFacade.addHeader("OS-Version", PhoneInfo.osVersion);
        requestFacade.addHeader("UUID", PhoneInfo.uuid);
        requestFacade.addHeader("Lat", "" + PhoneInfo.lat);
        requestFacade.addHeader("Lng", "" + PhoneInfo.lng);
        requestFacade.addHeader("City-Code", PhoneInfo.cityCode + "");

        // The hash comes from the called method's parameter roles and its actual argument values.
        String hash = getHash(requestFacade.getMethodInfo().getRequestParamUsage(),
                requestFacade.getMethodInfo().getArgs());
        requestFacade.addHeader("Verification-Hash", hash);
        requestFacade.addHeader("Content-Type", "application/json");
    }

    // MD5 of the salted JSON body, or a fixed value when there is no JSON body
    private String getHash(RestMethodInfo.ParamUsage[] paramUsages, Object[] params) {
        // Only the first BODY argument that is not a File counts. File bodies are skipped, so a
        // File-only request falls back to the fixed value. The body is serialized through the same
        // Json.toJson that JsonConvert uses, so the hashed text equals the text sent. getBytes
        // uses the platform default charset.
        for (int i = 0; i < paramUsages.length; i++) {
            if (paramUsages[i] == RestMethodInfo.ParamUsage.BODY && !(params[i] instanceof File)) {
                return MD5.getMD5((Json.toJson(params[i]) + "HASH_SALT_PLACEHOLDER").getBytes());
            }
        }
        return "casa";
    }
}
