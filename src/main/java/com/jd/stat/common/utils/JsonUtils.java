/*
 * JSON helpers that build objects from alternating key/value arguments, pretty-print a JSON string
 * with tab indents, merge objects, convert maps, and read JSONArrays of strings. formatJson scans
 * characters one at a time and calls appendIndent after each line break it inserts. Error handling
 * differs by method: some log or print and return what was built, while pairsToJsonOrThrow and the
 * JSONArray readers pass JSONException to the caller.
 */
package com.jd.stat.common.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Arguments alternate key, value, and keys use toString. With an odd count the last key is
     * paired with null, which JSONObject.put treats as removing that key, e.g. ("a",1,"b") gives
     * {"a":1}. On a failure, the pairs added before the failing one stay in the result.
     */
    public static JSONObject pairsToJson(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                String key = pairs[i].toString();
                Object value = pairs.length > i + 1 ? pairs[i + 1] : null;
                json.put(key, value);
            }
        } catch (Throwable throwable) {
            JLog.logError2("AcmeSdk.Security.JSON", throwable);
        }
        return json;
    }

    /**
     * Same pairing as pairsToJson, but a JSONException, or a NullPointerException from a null key,
     * reaches the caller.
     */
    public static JSONObject pairsToJsonOrThrow(Object... pairs) throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = pairs[i].toString();
            Object value = pairs.length > i + 1 ? pairs[i + 1] : null;
            json.put(key, value);
        }
        return json;
    }

    /**
     * Not a parser: it tracks only whether it is inside a string and whether the previous
     * character was an unescaped backslash, and it copies existing whitespace as is. For example
     * {"a":[1,2]} becomes the lines {, then \t"a":[, \t\t1, and \t\t2, then \t], then }. Null or
     * empty input gives "".
     */
    public static String formatJson(String jsonStr) {
        try {
            if (null == jsonStr || "".equals(jsonStr)) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            char last = '\0';
            char current = '\0';
            int indent = 0;
            boolean isInQuotationMarks = false;
            boolean escaped = false;
            for (int i = 0; i < jsonStr.length(); i++) {
                last = current;
                // A backslash escapes the next character only if it was not itself escaped. For
                // the input \\" the second backslash is not escaping, so the quote still toggles
                // the string state.
                escaped = last == '\\' && !escaped;
                current = jsonStr.charAt(i);
                switch (current) {
                    case '"':
                        if (!escaped) {
                            isInQuotationMarks = !isInQuotationMarks;
                        }
                        sb.append(current);
                        break;
                    case '{':
                    case '[':
                        sb.append(current);
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            indent ++;
                            appendIndent(sb, indent);
                        }
                        break;
                    case '}':
                    case ']':
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            // An extra closing bracket can push indent below zero; appendIndent
                            // then adds no tabs.
                            indent --;
                            appendIndent(sb, indent);
                        }
                        sb.append(current);
                        break;
                    case ',':
                        sb.append(current);
                        // Commas inside string values are copied without a line break.
                        if (last != '\\' && !isInQuotationMarks) {
                            sb.append('\n');
                            appendIndent(sb, indent);
                        }
                        break;
                    default:
                        sb.append(current);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            if (JLog.enabled)
                e.printStackTrace();
        }
        return "";
    }


    private static void appendIndent(StringBuilder sb, int indent) {
        try {
            for (int i = 0; i < indent; i++) {
                sb.append('\t');
            }
        } catch (Exception e) {
            if (JLog.enabled)
                e.printStackTrace();
        }
    }

    /**
     * Keys from later sources overwrite earlier sources and the target's own values. Null sources
     * are skipped, and a null target or null array does nothing. A failed put skips that key only,
     * while any other error stops the merge and keeps what was copied so far.
     */
    public static void mergeInto(JSONObject target, JSONObject... sources) {
        try {
            if (sources != null) {
                if (target == null) return;
                for (JSONObject source : sources) {
                    if (source == null) continue;
                    Iterator<String> it = source.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        try {
                            target.put(key, source.opt(key));
                        } catch (JSONException e) {
                            if (JLog.enabled)
                                e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * Values are stored as given; any failure drops the partial result and returns an empty
     * object, the same as CollectionUtils.toJson.
     */
    public static JSONObject mapToJson(Map<String, ?> map) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            return json;
        } catch (Throwable tr) {
            return new JSONObject();
        }
    }

    /**
     * getString converts non-string elements to their string form, so [1,true] gives ["1","true"];
     * the list is sized to the array up front.
     */
    public static List<String> toStringList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public static String[] toStringArray(JSONArray array) throws JSONException {
        List<String> list = toStringList(array);
        return list.toArray(new String[0]);
    }

}
