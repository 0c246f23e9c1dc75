/*
 * Base fragment that inflates the layout from getLayoutId(), binds views with ButterKnife, and
 * puts off dependency injection and optional EventBus registration until the view exists. When
 * shouldPreload() is true, it also waits until the fragment is visible. Both onViewCreated and
 * setUserVisibleHint go through loadDataIfNeeded, and the injected flag limits injection to once
 * per instance. The class also holds a lazily created progress dialog and an AutoDispose converter
 * tied to ON_DESTROY. onDestroyView detaches the presenter and unbinds the views.
 */
package com.velvafen.mobile.android.activity.basemvp;

import android.app.ProgressDialog;
import androidx.lifecycle.Lifecycle;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velvafen.mobile.android.DadaApplication;
import app.drawable.dialog.LoadingDialog;
import com.pelbeza.commons.tools.DevUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements MvpView {

    protected P presenter;

    protected View rootView;
    private Unbinder unbinder;
    private boolean viewCreated = false;
    private boolean injected = false;

    /**
     * Created on the first showProgressDialog call and reused after that. dismissProgressDialog
     * only dismisses it and never clears it.
     */
    ProgressDialog progressDialog;

    protected boolean shouldPreload() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onPreCreateView();
        rootView = inflateContentView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public ProgressDialog showProgressDialog(int style, String message) {
        ProgressDialog pd;
        // Once the dialog exists, later calls get the cached one, and their style and message
        // arguments are ignored. The dialog is returned without being shown, so the caller must
        // show it.
        if (progressDialog != null) {
            pd = progressDialog;
        } else {
            pd = new LoadingDialog(getActivity(), style, message);
            progressDialog = pd;
        }
        return pd;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        DevUtil.d("BaseMvpFragment" , "setUserVisibleHint = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, a visibility change is only recorded by super. onViewCreated
        // reads it back through getUserVisibleHint(), so onVisibleToUser never runs before the
        // view is created.
        if (viewCreated) {
            loadDataIfNeeded(isVisibleToUser, shouldPreload());
            if (isVisibleToUser) {
                onVisibleToUser();
            }
        }
    }

    protected void onVisibleToUser() {
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        DevUtil.d("BaseMvpFragment" , "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadDataIfNeeded(getUserVisibleHint(), shouldPreload());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean useEventBus() {
        return false;
    }

    private void loadDataIfNeeded(boolean isVisibleToUser, boolean shouldPreload) {
        // Keeps inject() and EventBus registration to at most once per fragment instance, even
        // though both onViewCreated and every visibility change call this method.
        if (injected) {
            return;
        }

        // when shouldPreload() is true, injection waits until the fragment is visible
        if (!shouldPreload) {
            injectAndRegister();
        } else if (isVisibleToUser) {
            injectAndRegister();
        }
    }

    private void injectAndRegister() {
        inject();
        // The flag is set right after inject() and before registration, so a visibility change
        // raised during registration cannot inject a second time.
        injected = true;

        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release happens on every view destruction, but injected is never reset. A recreated view
        // therefore is not injected again. Releasing drops the presenter's reference to this
        // fragment, as BaseMvpActivity does on destroy.
        if (presenter != null)
            presenter.detachView();
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // manually drop the child fragment manager
        DevUtil.d("BaseMvpFragment", getClass().getName() + "onDetach ");
        try {
            // Clears Fragment's private child fragment manager field by reflection. If the field
            // is not found or cannot be set, the exception is rethrown unchecked from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField
                    ("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inflated in onCreateView without attaching to the container, then used as the ButterKnife
     * binding root.
     */
    protected abstract int getLayoutId();

    /** Subclasses inject their fields here, or in injectDependencies(). */
    protected void inject() {
        injectDependencies();
    }

    protected void injectDependencies() {
    }

    /**
     * Runs before the layout is inflated, so rootView and the bound views are still unset here.
     */
    protected void onPreCreateView() {
    }

    @Override
    public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Streams subscribed through .as(bindLifecycle()) are disposed when this fragment reaches
        // ON_DESTROY.
        AndroidLifecycleScopeProvider lifecycle = AndroidLifecycleScopeProvider
                .from(this, Lifecycle.Event.ON_DESTROY);
        return AutoDispose.autoDisposable(lifecycle);
    }
}
