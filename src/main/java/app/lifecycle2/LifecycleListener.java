package app.lifecycle2;

/**
 * 拥有 on attach 与 on detach 生命周期的监听
 */
public interface LifecycleListener<T> {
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
