/*
 * Static helpers for splitting strings, turning maps into JSON, building maps from arrays, and
 * joining or transforming collections; CollectionWrapper calls back into transform and join, using
 * the Transformer interface here as its mapping function.
 */
package com.jd.stat.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectionUtils {

    /**
     * Arrays.asList returns a fixed-size list backed by the split array, so add or remove on the
     * result throws UnsupportedOperationException.
     */
    public static List<String> splitToList(String str, String regex, int limit) {
        return Arrays.asList(split(str, regex, limit));
    }

    public static List<String> splitToList(String str, String regex) {
        return splitToList(str, regex, -1);
    }

    /**
     * The limit of -1 used by the shorter overloads keeps trailing empty strings, e.g. "a,b,,"
     * split on "," gives ["a","b","",""]; null or empty input gives a zero-length array rather
     * than [""].
     */
    public static String[] split(String str, String regex, int limit) {
        if (TextUtils.isEmpty(str)) return new String[0];
        return str.split(regex, limit);
    }

    public static String[] split(String str, String regex) {
        return split(str, regex, -1);
    }

    /**
     * Keys go through toString; any failure, such as a null key, drops the entries already added
     * and returns an empty object.
     */
    public static JSONObject toJson(Map map) {
        try {
            JSONObject json = new JSONObject();
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                json.put(entry.getKey().toString(), entry.getValue());
            }
            return json;
        } catch (Throwable tr) {
            return new JSONObject();
        }
    }

    /**
     * The transformer runs once per array element; a key repeated in the array keeps the value
     * from its last occurrence.
     */
    public static <K, V> Map<K, V> toMap(K[] array, Transformer<K, V> toVal) {
        HashMap<K, V> map = new HashMap<>();
        for (K key : array) {
            map.put(key, toVal.apply(key));
        }
        return map;
    }

    /**
     * Separators go only between elements, e.g. ["a","b"] joined with ", " gives "a, b".
     */
    public static <T> String join(Collection<T> elements, String separator) {
        if (elements.size() == 0) return "";
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (T el : elements) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(el.toString());
        }
        return sb.toString();
    }

    /**
     * A null result gets a new ArrayList sized to the input; a given result has the values
     * appended after its current contents and is itself returned.
     */
    public static <K, V> Collection<V> transform(
            Collection<K> elements, Transformer<K, V> transformer, Collection<V> result) {
        if (result == null) {
            result = new ArrayList<>(elements.size());
        }
        for (K el : elements) {
            result.add(transformer.apply(el));
        }
        return result;
    }

    /**
     * The wrapper is backed by the varargs array through Arrays.asList, so it cannot grow or
     * shrink and add or remove throw.
     */
    @SafeVarargs
    public static <T> CollectionWrapper<T> wrap(T... arr) {
        return new CollectionWrapper<>(Arrays.asList(arr));
    }

    public interface Transformer<K, V> {
        V apply(K el);
    }
}
