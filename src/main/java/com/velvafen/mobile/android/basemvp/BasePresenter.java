/*
 * Keeps a presenter's view only through a WeakReference, so the presenter on its own never keeps
 * the view alive. getView yields null before attach, after detach, or once the view is collected.
 */
package com.velvafen.mobile.android.basemvp;

import com.velvafen.mobile.hotpatch.AntilazyLoad;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView> {
    private WeakReference<V> viewRef;

    public BasePresenter() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 建立View与Presenter的关系
     */
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
    }

    /**
     * 解除View与Presenter的关系
     */
    public void detachView(boolean retainInstance) {
        // retainInstance is never read, so every detach drops the reference.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * 获取绑定的View
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
