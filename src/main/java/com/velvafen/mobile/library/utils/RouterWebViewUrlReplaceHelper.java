/*
 * Fills the placeholders {0}, {1} and {2} in a URL with the current user id, city id and access
 * token, replacing every occurrence of each.
 */
package com.velvafen.mobile.library.utils;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.pojo.PhoneInfo;

public class RouterWebViewUrlReplaceHelper {

    public static String formatUrl(String url) {
        // Each value goes through String.replaceAll, so a backslash or dollar sign in it is read
        // as replacement syntax. For example, "p?u={0}&c={1}" with user 42 and city 7 gives
        // "p?u=42&c=7".
        return url.replaceAll("\\{0\\}", getValueByType(TYPE_USER_ID))
                .replaceAll("\\{1\\}", getValueByType(TYPE_CITY_ID))
                .replaceAll("\\{2\\}", getValueByType(TYPE_TOKEN));
    }

    private static final int TYPE_USER_ID = 0;
    private static final int TYPE_CITY_ID = 1;
    private static final int TYPE_TOKEN = 2;

    private static String getValueByType(int type) {
        switch (type) {
            case TYPE_USER_ID:
                return HttpInterceptor.getUserId() + "";
            case TYPE_CITY_ID:
                return PhoneInfo.cityId + "";
            case TYPE_TOKEN:
                return HttpInterceptor.getAccessToken();
            default:
                // Not reached from formatUrl, which passes only the three defined types.
                return "";
        }
    }

}
