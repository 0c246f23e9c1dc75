package land.batchcollect.contract;

import app.mvp.BaseView;

/**
 * Request is the payload type a concrete requester sends, such as a set of order ids or a list of
 * specifications.
 */
public interface CheckRequester<Request> {

    /**
     * 设置核验结果回调
     *
     * @param resultCallback 结果回调
     */
    void attachView(CheckResultCallback resultCallback);

    /**
     * 提交核验列表
     *
     * @param baseView 请求View
     * @param request  请求数据
     */
    void checkOrders(BaseView baseView, Request request);

}
