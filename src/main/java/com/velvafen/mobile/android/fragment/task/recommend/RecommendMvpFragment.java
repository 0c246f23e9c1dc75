/*
 * Base fragment that ties a presenter and ButterKnife bindings to the view lifecycle. onCreateView
 * injects, then inflates and binds. onViewCreated attaches the presenter and optionally registers
 * on EventBus. onDestroyView detaches and unbinds, and onDestroy unregisters. setUserVisibleHint
 * calls loadData only while the view exists.
 */
package com.velvafen.mobile.android.fragment.task.recommend;

import android.app.ProgressDialog;
import androidx.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import app.drawable.dialog.LoadingDialog;
import com.pelbeza.commons.basemvp.BaseView;
import com.pelbeza.commons.tools.DevUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.greenrobot.eventbus.EventBus;

public abstract class RecommendMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {

  protected P presenter;
  private Unbinder unbinder;
  private View rootView;
  /**
   * True only between onViewCreated and onDestroyView, so a visibility hint outside that window
   * loads nothing.
   */
  private boolean isPrepared = false;
  private boolean isInit = false;
  ProgressDialog dialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Injection runs before inflation so presenter is already set when onViewCreated attaches it.
    injectMethod();
    rootView = create(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }
  private View create(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view itself.
    return inflater.inflate(createLayoutId(), container, false);
  }

  @Override
  public ProgressDialog getDialog() {
    // Built on first use and then reused by later calls.
    if (dialog != null) {
      return dialog;
    } else {
      dialog = new LoadingDialog(getActivity());
      dialog.setTitle("请稍后");
      dialog.setMessage("操作中");
      return dialog;
    }
  }

  @Override
  public ProgressDialog getDialog(int stringId, String title) {
    // An existing dialog is returned unchanged, so stringId and title take effect only when no
    // dialog exists yet.
    if (dialog != null) {
      return dialog;
    } else {
      dialog = new LoadingDialog(getActivity(), stringId, title);
      return dialog;
    }
  }

  @Override
  public void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }


  protected void loadData() {
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    DevUtil.d("devuser", "setUserVisibleHint" + isVisibleToUser);
    if (isPrepared && isVisibleToUser) {
      loadData();
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    DevUtil.d("devuser", "onViewCreated");
    isPrepared = true;
    if (presenter != null) {
      presenter.attachView(this);
    }
    // The guard matters because the view can be recreated while the fragment lives, which runs
    // this again.
    if (ifNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // ifNeedEventBus must return the same value for the fragment's whole life, since both
    // registering and unregistering depend on it.
    if (ifNeedEventBus()) {
      EventBus.getDefault().unregister(this);
    }
  }

  protected boolean ifNeedEventBus() {
    return false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    isPrepared = false;
    if (presenter != null) {
      presenter.detachView();
    }
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  protected abstract int createLayoutId();

  /**
   * Subclasses must set presenter here, for example through their members injector.
   */
  protected abstract void injectMethod();

  public P getPresenter() {
    return presenter;
  }

  @Override
  public <T> AutoDisposeConverter<T> bindAutoDisposable() {
    // Streams converted with this are disposed when the fragment reaches ON_DESTROY.
    return AutoDispose.autoDisposable(
        AndroidLifecycleScopeProvider.from(this,
            Lifecycle.Event.ON_DESTROY));
  }
}
