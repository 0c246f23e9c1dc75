/*
 * The constructor parses a risk-control reply string into flat string fields. A reply may wrap the
 * real payload in a code/content pair under lowercase or capitalised keys; with code "606" the
 * content is URL-safe Base64 decoded and replaces json before parsing. Top-level fields and a
 * nested evContent JSON string under disposal fill the rest, and the getters normalise null, empty
 * and sometimes the text "null".
 */
package risk.response;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

public class RiskResponse {
    public String json;
    public String code;
    public String echo;
    public String rpId;
    public String rpContent;
    public String evType;
    public String evUrl;
    public String evApi;
    public String title;
    public String logo;
    public String source;
    public String evTypeTip;
    public String evTypeActTip;
    public String actionTip;
    public String fb;
    public String forcehand;
    public String evSid;
    public String handleCycleRisk;

    /**
     * Any failure is swallowed: fields assigned before the error keep their values and the rest
     * stay null. Empty input leaves every field null.
     */
    public RiskResponse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            this.json = json;
            //风控接口返回的字符串是指定标示加x与X结合的的形式
            JSONObject object = new JSONObject(json);
            // Lowercase keys win; the capitalised pair is used only when a lowercase key is
            // missing. With any code other than 606, json stays the outer string and is parsed as
            // is below.
            if (object.has("x-rp-code") && object.has("x-rp-content")) {
                String code606 = object.optString("x-rp-code");
                rpContent = object.optString("x-rp-content");
                if ("606".equalsIgnoreCase(code606)) {
                    // Invalid Base64 throws into the catch, leaving json as the wrapper and all
                    // parsed fields null.
                    this.json = new String(Base64.decode(rpContent, Base64.URL_SAFE), "UTF-8");
                }
            } else if (object.has("X-Rp-Code") && object.has("X-Rp-Content")) {
                String code606 = object.optString("X-Rp-Code");
                rpContent = object.optString("X-Rp-Content");
                if ("606".equalsIgnoreCase(code606)) {
                    this.json = new String(Base64.decode(rpContent, Base64.URL_SAFE), "UTF-8");
                }
            }
            //统一解析json串
            JSONObject jsonObject = new JSONObject(this.json);
            code = jsonObject.optString("code");
            echo = jsonObject.optString("echo");
            handleCycleRisk = jsonObject.optString("handleCycleRisk");
            // Without disposal, only code, echo and handleCycleRisk are set and the ev fields stay
            // null.
            JSONObject disposal = jsonObject.optJSONObject("disposal");
            if (null != disposal) {
                rpId = disposal.optString("rpId");
                String evContent = disposal.optString("evContent");
                // evContent is JSON stored as a string. If it is missing, optString gives "" and
                // this constructor throws, so rpId is set but no ev fields are.
                JSONObject evContentObject = new JSONObject(evContent);
                evType = evContentObject.optString("evType");
                evUrl = evContentObject.optString("evUrl");
                evApi = evContentObject.optString("evApi");
                title = evContentObject.optString("title");
                logo = evContentObject.optString("logo");
                source = evContentObject.optString("source");
                // The tip fields are assigned only when their key exists, so a missing key leaves
                // them null, which their getters return unchanged.
                if (evContentObject.has("evTypeTip")) {
                    evTypeTip = evContentObject.optString("evTypeTip");
                }
                if (evContentObject.has("evTypeActTip")) {
                    evTypeActTip = evContentObject.optString("evTypeActTip");
                }
                actionTip = evContentObject.optString("actionTip");
                fb = evContentObject.optString("fb");
                forcehand = evContentObject.optString("forcehand");
                evSid = evContentObject.optString("evSid");
            }
        } catch (Exception e) {

        }
    }

    public String getActionTip() {
        // optString turns a JSON null into the text "null", so that text is treated as empty and
        // written back to the field.
        if ("null".equalsIgnoreCase(actionTip)) {
            actionTip = "";
        }
        return TextUtils.isEmpty(actionTip) ? "" : actionTip;
    }

    public String getCode() {
        return TextUtils.isEmpty(code) ? "" : code;
    }

    public String getEvApi() {
        return TextUtils.isEmpty(evApi) ? "" : evApi;
    }

    public String getEvSid() {
        return TextUtils.isEmpty(evSid) ? "" : evSid;
    }

    public String getEvType() {
        return TextUtils.isEmpty(evType) ? "" : evType;
    }

    public String getEvTypeActTip() {
        // Unlike most getters, this returns null rather than "" for a missing or "null" value; an
        // empty string passes through.
        if ("null".equalsIgnoreCase(evTypeActTip)) {
            evTypeActTip = null;
        }
        return evTypeActTip;
    }

    public String getEvTypeTip() {
        if ("null".equalsIgnoreCase(evTypeTip)) {
            evTypeTip = null;
        }
        return evTypeTip;
    }

    public String getEvUrl() {
        return TextUtils.isEmpty(evUrl) ? "" : evUrl;
    }

    public String getFb() {
        return TextUtils.isEmpty(fb) ? "" : fb;
    }

    public String getForcehand() {
        return TextUtils.isEmpty(forcehand) ? "" : forcehand;
    }

    /**
     * 获取 下发的"handleCycleRisk" 标示
     *
     * @return handleCycleRisk == "1" 时返回true
     */
    public boolean isHandleCycleRisk() {
        // Only "1", ignoring case, gives true; null, "" or "0" give false.
        return "1".equalsIgnoreCase(handleCycleRisk);
    }

    public String getJson() {
        return TextUtils.isEmpty(json) ? "" : json;
    }

    /**
     * 按风控类型返回对应的类型码："2"为101，"3"为100，其他为-1
     */
    public int getEvTypeCode() {
        // getEvType never returns null, which a String switch needs to avoid throwing. For
        // example, evType "3" gives 100, and a missing evType gives "" and then -1.
        String type = getEvType();
        switch (type) {
            case "2":
                return 101;
            case "3":
                return 100;
            default:
                return -1;
        }
    }

    public String getLogo() {
        // Replacing null with "" first keeps contains from failing. Any value without "http", such
        // as "img/a.png", is then cleared, and the field is overwritten.
        if (TextUtils.isEmpty(logo)) {
            logo = "";
        }
        if (!logo.contains("http")) {
            logo = "";
        }
        return logo;
    }

    public String getRpId() {
        return TextUtils.isEmpty(rpId) ? "" : rpId;
    }

    public String getSource() {
        return TextUtils.isEmpty(source) ? "" : source;
    }

    public String getTitle() {
        if ("null".equalsIgnoreCase(title)) {
            title = "";
        }
        return TextUtils.isEmpty(title) ? "" : title;
    }

    /**
     * The raw wrapper content, still encoded when the code was 606; empty when the reply had no
     * wrapper keys.
     */
    public String getRpContent() {
        return TextUtils.isEmpty(rpContent) ? "" : rpContent;
    }

}
