/*
 * Fills the {0}, {1} and {2} markers in a URL with the user id, the city id and the access token.
 */
package app.common.permission;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.pojo.PhoneInfo;

public class UrlPlaceholderResolver {
    public static String resolvePlaceholders(String url) {
        // 替换 {0}
        url = url.replaceAll("\\{0\\}", getPlaceholderValue(0));
        // 替换 {1}
        url = url.replaceAll("\\{1\\}", getPlaceholderValue(1));
        // 替换 {2}
        url = url.replaceAll("\\{2\\}", getPlaceholderValue(2));
        return url;
    }

    /**
     * Any placeholder other than 0, 1 or 2 yields an empty string. Example: "x?uid={0}" with user
     * id 42 becomes "x?uid=42".
     */
    public static String getPlaceholderValue(int placeholder) {
        String value = "";
        switch (placeholder) {
            case 0:
                value = HttpInterceptor.getUserId() + "";
                break;
            case 1:
                value = PhoneInfo.cityId + "";
                break;
            case 2:
                value = HttpInterceptor.getAccessToken();
                break;
        }
        return value;
    }
}
