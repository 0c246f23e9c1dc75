/*
 * Builds an uppercase hex MD5 signature from parameter values and a partner key.
 */
package app.map.geo;

import com.google.common.hash.Hashing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import k.i.k.file.LogUtil;

import kotlin.text.Charsets;

public class SignatureHelper {
    /**
     * Values are joined in array order with no separator, and nulls count as empty. Then "@" and
     * the key are appended, and the string is URL-encoded before hashing. For example, {"a", null,
     * "b"} with key K gives "ab@K", which is encoded to "ab%40K".
     */
    public static String calcSign(String partnerKey, String[] params) {
        StringBuilder buffer = new StringBuilder();

        for (String param : params) {
            buffer.append(param == null ? "" : param);
        }

        buffer.append("@").append(partnerKey);

        String signContent = "";

        try {
            signContent = URLEncoder.encode(buffer.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.INSTANCE.logMessage("SignatureHelper.calcSign error", e);
        }

        return Hashing.md5().hashString(signContent, Charsets.UTF_8).toString().toUpperCase();
    }
}
