package com.velvafen.mobile.delivery.common.applog.params;

import java.util.Arrays;
import java.util.List;

/** The values that go with an app log event, in the order given. */
public class LogParams {

    public static List<Object> of(Object... values) {
        return Arrays.asList(values);
    }
}
