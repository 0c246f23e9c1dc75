package eva.config.callback;

import com.jd.security.norbelor.controller.bean.ConfigRequst;

import org.json.JSONObject;

/**
 * One config request cycle: building the request, timeout and retry policy, and handling of
 * success, failure and server instructions.
 */
public interface RequestCallback2 {

    /**
     * 请求成功，业务处理
     * @param response 网络库返回值
     */
    void onSuccess(JSONObject response);

    /**
     * 请求失败，业务处理
     * @param errorMessage 错误信息
     */
    void onFailure(String errorMessage);

    /**
     * 请求失败，业务处理
     * @param response 网络库返回的对端的错误信息
     */
    void handleError(JSONObject response);

    /**
     * 构建请求
     * @return 请求体
     */
    ConfigRequst request();

    long getTimeoutMillis();

    boolean retry();

    /**
     * @return 该动作是否可执行
     */
    boolean apply();

    /**
     * @return 本次请求开始的时间戳
     */
    long getStartTime();

    /**
     * @return 是否结束，判断超时或者失败
     */
    boolean isFinished();

    /**
     * 对端处理业务后发的指令
     * @param response 对端指令
     */
    void handleResponse(JSONObject response);
}
