package app.order.callback;

/**
 * <pre>回调事件 Listener</pre>
 *
 */
public interface OrderListener
{
    
    /**
     * <pre>操作结果回调</pre>
     */
    void onResult(ResultHolder holder);
    
    /**
     *  <pre>状态回调</pre>
     */
    void onStatus(int status);
    
}
