/*
 * Builds the order string passed to Alipay.pay from a JSON object of order fields. Each field is
 * written as key="value" and the pairs are joined with &, in a fixed order. camelCase JSON names
 * map to snake_case keys, for example notifyUrl to notify_url. The result is null when the JSON is
 * null or when any of the thirteen fields is absent.
 */
package com.velvafen.mobile.android.alipay;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayUtil {

    /**
     * json.get throws JSONException for an absent key, so all thirteen keys must be present. Each
     * value is appended through its toString, without URL-encoding or quote escaping. For example,
     * inputCharset "utf-8" and body "b" give a string that starts
     * _input_charset="utf-8"&body="b"&...
     */
    public static String generatePayInfo(JSONObject json) {
        if (json != null) {
            StringBuffer payInfo = new StringBuffer();
            try {
                // Only the first pair has no leading &, and every later pair starts with one, so
                // the result never begins or ends with a separator.
                payInfo.append("_input_charset")
                        .append("=")
                        .append("\"")
                        .append(json.get("inputCharset"))
                        .append("\"");
                payInfo.append("&")
                        .append("body")
                        .append("=")
                        .append("\"")
                        .append(json.get("body"))
                        .append("\"");
                payInfo.append("&")
                        .append("it_b_pay")
                        .append("=")
                        .append("\"")
                        .append(json.get("itBPay"))
                        .append("\"");
                payInfo.append("&")
                        .append("notify_url")
                        .append("=")
                        .append("\"")
                        .append(json.get("notifyUrl"))
                        .append("\"");
                payInfo.append("&")
                        .append("out_trade_no")
                        .append("=")
                        .append("\"")
                        .append(json.get("outTradeNo"))
                        .append("\"");
                payInfo.append("&")
                        .append("partner")
                        .append("=")
                        .append("\"")
                        .append(json.get("partner"))
                        .append("\"");
                payInfo.append("&")
                        .append("payment_type")
                        .append("=")
                        .append("\"")
                        .append(json.get("paymentType"))
                        .append("\"");
                payInfo.append("&")
                        .append("seller_id")
                        .append("=")
                        .append("\"")
                        .append(json.get("sellerId"))
                        .append("\"");
                payInfo.append("&")
                        .append("service")
                        .append("=")
                        .append("\"")
                        .append(json.get("service"))
                        .append("\"");
                payInfo.append("&")
                        .append("subject")
                        .append("=")
                        .append("\"")
                        .append(json.get("subject"))
                        .append("\"");
                payInfo.append("&")
                        .append("total_fee")
                        .append("=")
                        .append("\"")
                        .append(json.get("totalFee"))
                        .append("\"");
                // sign and sign_type are copied from the JSON as given rather than computed here,
                // and they come after every other field.
                payInfo.append("&")
                        .append("sign")
                        .append("=")
                        .append("\"")
                        .append(json.get("sign"))
                        .append("\"");
                payInfo.append("&")
                        .append("sign_type")
                        .append("=")
                        .append("\"")
                        .append(json.get("signType"))
                        .append("\"");
            } catch (JSONException e) {
                // A single missing key aborts the whole build, and the method returns null rather
                // than a partial string.
                e.printStackTrace();
                return null;
            }
            return payInfo.toString();
        }
        // A null input also yields null, so callers must handle null in both cases.
        return null;
    }
}
