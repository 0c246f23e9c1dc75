package com.velvafen.mobile.delivery.common.applog.params;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The values that go with an app log event, in the order given, as the event's one "params" field (the log
 *  data is a JSON object). */
public class LogParams {

    public static Map<String, Object> of(Object... values) {
        Map<String, Object> params = new HashMap<>();
        params.put("params", Arrays.asList(values));
        return params;
    }
}
