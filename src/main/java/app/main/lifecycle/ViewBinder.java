package app.main.lifecycle;

import app.lifecycle2.LifecycleListener;

/**
 * 页面与其 presenter 的绑定：attach 时 bind，detach 时 unbind。
 * 作为 {@link LifecycleListener} 存放在页面的成员注入器中。
 */
public interface ViewBinder<T> extends LifecycleListener<T> {

    void bind(T t);

    void unbind(T t);

    @Override
    default void onAttach(T thiz) {
        bind(thiz);
    }

    @Override
    default void onDetach(T thiz) {
        unbind(thiz);
    }
}
