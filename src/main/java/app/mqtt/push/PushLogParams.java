package app.mqtt.push;

import com.alibaba.fastjson.JSONObject;

/**
 * Log payload for a received push task: task id, transporter id and the log time in whole seconds.
 */
public class PushLogParams {

    public static String create(long taskId, long transporterId) {
        JSONObject map = new JSONObject();
        map.put("task_id", taskId);
        map.put("transporter_id", transporterId);
        map.put("log_time", System.currentTimeMillis() / 1000);
        return map.toJSONString();
    }
}
