package app.lifecycle2;

/**
 * 提供拥有 on attach, on dettach 生命周期的回调
 */
public interface LifecycleCallback<T> {
    /**
     * attach
     *
     * @param thiz obj
     */
    void onAttach(T thiz);

    /**
     * dettach
     *
     * @param thiz obj
     */
    void onDetach(T thiz);
}
