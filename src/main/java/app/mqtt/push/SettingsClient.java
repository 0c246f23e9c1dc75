package app.mqtt.push;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter maps of the order-card and device logs sent through AppLogSender.
 */
public final class SettingsClient {

    private SettingsClient() {
    }

    /** A card shown or handled: its unique card id and the user. */
    public static Map<String, Object> buildAccumulateLog(long uniqueCardId, long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uniqueCardId", uniqueCardId);
        params.put("userId", userId);
        return params;
    }

    public static Map<String, Object> buildLogParams(long uniqueCardId, long userId) {
        return buildAccumulateLog(uniqueCardId, userId);
    }

    /** The same card log, marked with whether it came from the new card page. */
    public static Map<String, Object> buildCardParams(long uniqueCardId, long userId, boolean newCard) {
        Map<String, Object> params = buildAccumulateLog(uniqueCardId, userId);
        params.put("newCard", newCard);
        return params;
    }

    /** An order refused or removed from the cards, with the type and the courier's remark. */
    public static Map<String, Object> buildOrderLog(long orderId, long userId, int type, String remark) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userId", userId);
        params.put("type", type);
        params.put("remark", remark);
        return params;
    }

    /** The order log, with the unique ids of every card shown at the time. */
    public static Map<String, Object> buildCardsLog(long orderId, long userId, Long[] uniqueCardIds, int type, String remark) {
        Map<String, Object> params = buildOrderLog(orderId, userId, type, remark);
        params.put("uniqueCardIds", uniqueCardIds == null ? "" : Arrays.toString(uniqueCardIds));
        return params;
    }

    /** How long (seconds) the insurance card stayed on screen. */
    public static Map<String, Object> buildShowTimeLog(long showTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("showTime", showTime);
        return params;
    }

    /** A page view of the insurance card's screen. */
    public static Map<String, Object> buildPvLog() {
        Map<String, Object> params = new HashMap<>();
        params.put("pv", 1);
        return params;
    }

    /** The report of a rooted device. */
    public static Map<String, Object> buildReportContent() {
        Map<String, Object> params = new HashMap<>();
        params.put("root", 1);
        return params;
    }
}
