package app.chat.callback;

import java.util.Map;

/**
 * 自定义消息事件
 */
public interface CustomEventListener {
    /**
     * 自定义消息事件
     *
     * @param eventName 事件名
     * @param params    传递参数
     */
    void onCustomEvent(String eventName, Map<String, Object> params);
}
