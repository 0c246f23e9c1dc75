/*
 * Turns chat messages and caller-supplied ids into maps of tracking parameters and passes each
 * map, under an event name, to the log listener held by ChatManager; when no listener is set
 * nothing is sent. buildParams shapes the from, to, type and sessionId keys for the string-based
 * methods. buildCardParams reads order data from template cards, and the message-based methods
 * copy msgParam fields directly.
 */
package app.chat.report;

import android.text.TextUtils;

import com.velvafen.chat.enums.ExtendMenuType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;

import app.chat.ChatManager;
import app.chat.util.ChatConstants;
import app.chat.util.ChatKeys;
import app.chat.util.ChatUtils;

import org.json.JSONObject;

public class TrackReporter {

    /**
     * The instance is created once, when InstanceHolder is first used, not when TrackReporter
     * itself loads.
     */
    public static class InstanceHolder {
        public static final TrackReporter instance = new TrackReporter();

        public static TrackReporter getInstance() {
            return instance;
        }
    }

    public static TrackReporter getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Each of from, to and type is added only when non-empty.
     */
    public final Map<String, Object> buildParams(String from, String to, String msgType, String sessionId) {
        Map<String, Object> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(from)) {
            paramMap.put("from", from);
        }

        if (!TextUtils.isEmpty(to)) {
            paramMap.put("to", to);
        }

        // sessionId is added only when from or to contains "qs", built by ChatKeys.buildPairKey
        // from to and sessionId; for from "a" and to "b" no sessionId key is written even if one
        // is passed, and an exception from the key builder also leaves it out.
        try {
            if ((!TextUtils.isEmpty(from) && from.contains("qs")) || (!TextUtils.isEmpty(to) && to.contains("qs"))) {
                paramMap.put("sessionId", ChatKeys.INSTANCE.buildPairKey(to, sessionId));
            }
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(msgType)) {
            paramMap.put("type", msgType);
        }

        return paramMap;
    }

    /**
     * 上报金牌埋点
     * 卡片点击事件
     */
    public void reportCardClick(BaseMsgBean baseMsgBean) {
        // The cast assumes every bean accepted by isKingTrack is a TemplateCardBean; unlike
        // reportCardExposure, this does not check ChatManager's disabled flag.
        if (ChatUtils.isKingTrack(baseMsgBean)) {
            TemplateCardBean templateCardBean = (TemplateCardBean) baseMsgBean;
            if (templateCardBean.msgParam != null) {
                // params is null when tplData is not a map or reading it failed, and that null map
                // is still dispatched.
                Map<String, Object> params = buildCardParams(templateCardBean);
                dispatchEvent("king_card_click", params);
            }
        }
    }

    public final Map<String, Object> buildCardParams(TemplateCardBean templateCardBean) {
        try {
            // Any exception here, such as from a null data map, is printed and gives null.
            Object ext = templateCardBean.data.get("tplData");
            if (ext instanceof Map) {
                Map<String, Object> map = (Map<String, Object>) ext;
                Map<String, Object> params = new HashMap<>();
                params.put("sendPin", templateCardBean.msgParam.sender);
                params.put("receiverPin", templateCardBean.msgParam.receiver);
                // orderId is copied even when tplData lacks it, leaving a null value; fromType is
                // always 1.
                params.put("orderId", map.get("orderId"));
                params.put("fromType", 1);
                return params;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上报金牌埋点
     * 卡片曝光事件
     */
    public void reportCardExposure(List<BaseMsgBean> baseMsgBeans) {
        if (ChatManager.getInstance().isDisabled()) {
            return;
        }
        if (baseMsgBeans == null || baseMsgBeans.size() == 0) {
            return;
        }
        // Each matching card in the list is reported as its own exposure event.
        for (BaseMsgBean baseMsgBean : baseMsgBeans) {

            if (ChatUtils.isKingTrack(baseMsgBean)) {
                TemplateCardBean templateCardBean = (TemplateCardBean) baseMsgBean;
                if (templateCardBean != null && templateCardBean.msgParam != null) {
                    Map<String, Object> params = buildCardParams(templateCardBean);
                    dispatchEvent("king_card_exposure", params);
                }
            }
        }
    }

    /**
     * 上报通用接口
     */
    public void reportOrderEvent(String event, String from, String to, String orderId, String sessionId) {
        Map<String, Object> params = buildParams(from, to, null, sessionId);
        // orderId is stored even when null, since HashMap accepts null values.
        params.put("orderId", orderId);
        dispatchEvent(event, params);
    }


    /**
     * 上报消息信息
     */
    public void reportMessageSent(BaseMsgBean result) {
        Map<String, Object> params = new HashMap<>();
        if (result != null && result.msgParam != null) {
            params.put("from", result.msgParam.sender);
            params.put("to", result.msgParam.receiver);
            params.put("sessionId", result.msgParam.sessionId);
            params.put("type", ChatBaseDefine.getType(result.msgParam.msgType));
            // TextUtils.equals treats two nulls as equal, so a null sender with a null currentPin
            // also counts as self.
            params.put("isSelf", TextUtils.equals(ChatConstants.currentPin, result.msgParam.sender) ? "1" : "0");
            dispatchEvent("10054120", params);
        }
    }

    /**
     * 上报通用接口
     */
    public void reportEvent(String event, String from, String to, String sessionId) {
        Map<String, Object> params = buildParams(from, to, null, sessionId);
        if (ChatManager.getInstance().getLogListener() != null) {
            ChatManager.getInstance().getLogListener().onCustomEvent(event, params);
        }
    }


    /**
     * Every method except reportEvent, reportMenuClick, reportTypedEvent and reportEventWithExtra
     * sends through here; those four repeat the same listener check inline.
     */
    public final void dispatchEvent(String event, Map<String, Object> params) {
        if (ChatManager.getInstance().getLogListener() != null) {
            ChatManager.getInstance().getLogListener().onCustomEvent(event, params);
        }
    }

    /**
     * 上报发送结果
     */
    public void reportPolishResult(String event, BaseMsgBean result, String result2) {
        Map<String, Object> map = new HashMap<>();
        boolean isPolish = false;

        if (result != null && result.msgParam != null) {
            map.put("fromId", result.msgParam.sender);
            map.put("toId", result.msgParam.receiver);
            map.put("type", ChatBaseDefine.getType(result.msgParam.msgType));
            map.put("msg_id", result.msgParam.msgId);
            map.put("sessionId", result.msgParam.sessionId);
            // isAcked is true only when the message state equals 7.
            map.put("isAcked", result.msgParam.state == 7);
        }
        // isPolish becomes 1 only for text or voice messages whose content and originText are both
        // non-empty; other types always give 0.
        if (result instanceof TextMsgBean) {
            TextMsgBean textMsgBean = (TextMsgBean) result;
            if (!TextUtils.isEmpty(textMsgBean.content) && !TextUtils.isEmpty(textMsgBean.originText)) {
                isPolish = true;
            }
        } else if (result instanceof VoiceMsgBean) {
            VoiceMsgBean textMsgBean = (VoiceMsgBean) result;
            if (!TextUtils.isEmpty(textMsgBean.content) && !TextUtils.isEmpty(textMsgBean.originText)) {
                isPolish = true;
            }
        }
        map.put("isPolish", isPolish ? 1 : 0);

        // errMsg carries the raw string; errCode is the "code" field as a string when result2 is
        // JSON with that key, so {"code":500} gives "500", and stays null when the key is absent
        // or the text does not parse.
        if (!TextUtils.isEmpty(result2)) {
            String errCode = null;
            try {
                JSONObject jsonObject = new JSONObject(result2);
                if (jsonObject.has("code")) {
                    errCode = jsonObject.optString("code");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("errCode", errCode);
            map.put("errMsg", result2);
        }

        // The event is dispatched even when result is null, carrying only isPolish and any error
        // keys.
        dispatchEvent(event, map);
    }


    public void reportMenuClick(String event, ExtendMenuType type, String from, String to, String sessionId) {
        String msgType = null;
        // Types other than LOCATION, CAMERA and ALBUM leave msgType null, so buildParams writes no
        // type key; a null type throws before any event is sent.
        switch (type) {
            case LOCATION:
                msgType = "location";
                break;
            case CAMERA:
                msgType = "camera";
                break;
            case ALBUM:
                msgType = "photo";
                break;
        }
        Map<String, Object> params = buildParams(from, to, msgType, sessionId);
        if (ChatManager.getInstance().getLogListener() != null) {
            ChatManager.getInstance().getLogListener().onCustomEvent(event, params);
        }
    }

    /**
     * 订单卡片曝光
     */
    public void reportOrderCardView(BaseMsgBean msgBean, String sessionId) {
        if (msgBean != null && msgBean.msgParam != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("fromId", msgBean.msgParam.sender);
            map.put("toId", msgBean.msgParam.receiver);
            map.put("type", ChatBaseDefine.getType(msgBean.msgParam.msgType));
            map.put("msg_id", msgBean.msgParam.msgId);
            // sessionId comes from the argument, not from msgParam.
            map.put("sessionId", sessionId);
            dispatchEvent("OrderCardView", map);
        }
    }


    public void reportTypedEvent(String event, String from, String to, String msgType, String sessionId) {
        Map<String, Object> params = buildParams(from, to, msgType, sessionId);
        if (ChatManager.getInstance().getLogListener() != null) {
            ChatManager.getInstance().getLogListener().onCustomEvent(event, params);
        }
    }


    public void reportEventWithExtra(String event, String from, String to, String extra, String sessionId) {
        // extra is stored under the "type" key.
        Map<String, Object> params = buildParams(from, to, extra, sessionId);
        if (ChatManager.getInstance().getLogListener() != null) {
            ChatManager.getInstance().getLogListener().onCustomEvent(event, params);
        }
    }

    public void reportSystemMessageView(String orderId) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(orderId)) {
            map.put("orderId", orderId);
        }
        // The event is sent even without an orderId, then with an empty map.
        dispatchEvent("SystemMessageView", map);
    }


    public void reportEmptyEvent() {
        Map<String, Object> params = new HashMap<>();
        dispatchEvent("10054150", params);
    }


}
