/*
 * Wraps fastjson parsing and serialization so that failures return null instead of throwing, and
 * copies the keys of an org.json object into a map. The toJsonString and parse methods delegate to
 * toJson, toJsonWithFeatures and parseObject.
 */
package app.util3;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON 转换工具类
 */
public class JsonUtil2 {

    public static Map<String, Object> toMap(JSONObject tokener)
    {
        // Values are stored as org.json returns them, so nested objects stay JSONObject or
        // JSONArray and JSON null stays JSONObject.NULL. An exception stops the copy and returns
        // the map as filled so far.
        Map<String, Object> map = EventParams.create().getParams();
        try
        {
            Iterator<String> iterator = tokener.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                //根据key获取对应的值
                Object value = tokener.get(key);
                map.put(key, value);
            }
        }
        catch (Exception e)
        {
        }
        return map;
    }

    /**
     * Returns null on parse failure after printing the stack trace.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike parseObject, a failure here returns null without printing anything.
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {

        }
        return null;
    }

    public static String toJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * The features are passed straight to fastjson, so callers choose options such as writing null
     * values.
     */
    public static String toJsonWithFeatures(Object object, SerializerFeature... features) {
        try {
            return JSON.toJSONString(object, features);
        } catch (Exception e) {

        }
        return null;
    }

    // The same conversions under the names the callers use.
    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static String toJsonString(Object object, SerializerFeature... features) {
        return toJsonWithFeatures(object, features);
    }

    public static <T> T parse(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }
}
