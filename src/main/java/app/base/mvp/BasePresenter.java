package app.base.mvp;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import app.mvp.BaseView;

/**
 * Holds its view weakly between attachView and detachView (or onDestroy), so a presenter that
 * outlives its view does not keep the view alive. getView and getMvpView return null when no view
 * is attached. getContext is the attached view's context (the activity itself, or the context of a
 * fragment or view), null without a view.
 */
public abstract class BasePresenter<V extends BaseView> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public V getMvpView() {
        return getView();
    }

    public V getAttachedView() {
        return getView();
    }

    public Context getContext() {
        V view = getView();
        if (view instanceof Context) {
            return (Context) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getContext();
        }
        if (view instanceof View) {
            return ((View) view).getContext();
        }
        return null;
    }

    public void onDestroy() {
        detachView();
    }
}
