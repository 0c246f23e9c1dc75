package app.lifecycle2;

/**
 * 拥有 on attach 与 on detach 生命周期的监听
 * ImdadaActivity and BaseFragment call onDetach when a page is created and onAttach when it ends,
 * so a listener attaches its presenter in onDetach and detaches it in onAttach.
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
