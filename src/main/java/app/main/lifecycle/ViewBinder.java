package app.main.lifecycle;

import app.lifecycle2.LifecycleListener;

/**
 * 页面与其 presenter 的绑定：与其他成员注入器一样，页面创建时（onDetach）bind，销毁时（onAttach）unbind。
 * 作为 {@link LifecycleListener} 存放在页面的成员注入器中。
 */
public interface ViewBinder<T> extends LifecycleListener<T> {

    void bind(T t);

    void unbind(T t);

    @Override
    default void onAttach(T thiz) {
        unbind(thiz);
    }

    @Override
    default void onDetach(T thiz) {
        bind(thiz);
    }
}
