/*
 * Checks whether an integer lies in the range 100 to 999.
 */
package app.common.permission;

public class HttpStatusUtil {
    // 是否是标准Http状态码
    public static boolean isValidHttpStatus(int code) {
        return code >= 100 && code <= 999;
    }
}
