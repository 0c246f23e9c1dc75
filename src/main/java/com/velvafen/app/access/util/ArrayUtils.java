package com.velvafen.app.access.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {

    /**
     * True for a null list or one of size zero.
     */
    public static boolean isEmpty(List list) {
        return null == list || 0 == list.size();
    }

    public static List<JSONObject> netStatusJson2List(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    public static String List2NetStatusJson(List<JSONObject> list) {
        return list == null ? "" : new JSONArray(list).toString();
    }
}
