/*
 * Hosts the home task tab by joining an injected MyTaskPresenter to a MyTaskListManager that owns
 * the list UI. Almost every view and tab callback is forwarded straight to that manager. The
 * manager is taken from the presenter and initialised with the root view once the view exists. It
 * is initialised again on resume when the presenter asks for a reload. A separate
 * ActiveHomePresenter, attached in onCreate and released in onDestroy, drives the agreement flow
 * from EventBus events and agreement results. The host activity is kept as a HomeActivityCallback
 * only while attached, and only if it implements that interface.
 */
package com.velvafen.mobile.delivery.immediately.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.OrderNavigator;
import com.velvafen.mobile.delivery.event.ShowBannerBarEvent;
import com.velvafen.mobile.delivery.event.login.LogoutEvent;
import com.velvafen.mobile.delivery.home.HomeTabCallback;
import com.velvafen.mobile.delivery.home.HomeActivityCallback;
import com.velvafen.mobile.delivery.home.active.view.ActiveHomeView;
import com.velvafen.mobile.delivery.home.active.presenter.ActiveHomePresenter;
import com.velvafen.mobile.delivery.immediately.mytask.tasklist.MyTaskListener;
import com.velvafen.mobile.delivery.immediately.mytask.tasklist.MyTaskListManager;
import com.velvafen.mobile.delivery.immediately.mytask.presenter.MyTaskPresenter;
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger;
import com.velvafen.mobile.delivery.pojo.AgreementShowEvent;
import com.velvafen.mobile.delivery.pojo.GlobalKey;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.NetworkUtils;
import com.velvafen.mobile.delivery.utils.WorkModeUtils;
import com.velvafen.mobile.delivery.user.navigation.LoginNavigator;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.EventParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentNewTaskNoSleep extends BaseMvpFragment implements ActiveHomeView, HomeTabCallback, MyTaskListener {

    /**
     * Injected in onPreCreateView. It must be set before onViewCreated, because initTaskList reads
     * it there.
     */
    @Inject
    MyTaskPresenter presenter;

    /**
     * Built when the field is initialised, so attachView in onCreate always has an instance to
     * attach this view to.
     */
    ActiveHomePresenter activePresenter = new ActiveHomePresenter();

    /**
     * Null when the host activity does not implement HomeActivityCallback, and again after
     * onDetach. showCardDialog and notifyHomeTab check for null before using it.
     */
    private HomeActivityCallback homeCallback;
    /**
     * Null until onViewCreated. The forwarding methods below use it without a null check, so they
     * must not be called before the view is created.
     */
    MyTaskListManager taskListManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activePresenter.attachView(this);
        // The current work mode and its name are logged as event parameters each time the fragment
        // is created.
        String curWorkMode = WorkModeUtils.getCurWorkMode();
        String curWorkModeName = WorkModeUtils.getCurWorkModeName();
        HashMap<String, Object> hashMap = EventParams.create()
                .put("curWorkMode", curWorkMode)
                .put("curWorkModeName", curWorkModeName)
                .build();
        AppLogger.log(String.valueOf(1006056),
                hashMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activePresenter.release();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivityCallback) {
            this.homeCallback = (HomeActivityCallback) activity;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTaskList();
    }

    private void initTaskList(){
        taskListManager = presenter.getTaskListManager();
        // The manager gets the activity, this listener, the inflated root view, the presenter's
        // task data and this lifecycle, so it binds to this fragment's views.
        taskListManager.init(getActivity(), this, rootView, presenter.getTaskData(), getLifecycle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_task_new;
    }

    @Override
    protected void onPreCreateView() {
        // Injection happens here, before the view is built, which is what lets initTaskList use
        // the presenter in onViewCreated.
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public void refreshTaskList() {
        taskListManager.refresh();
    }

    @Override
    public void onActionClick(View v) {
        // The login check comes before the null check, so a logged-out user is sent to login even
        // when no view was passed.
        if (!Transporter.isLogin()) {
            LoginNavigator.startLogin(getActivity());
            return;
        }
        if (v == null) {
            return;
        }
        taskListManager.onActionClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload resets presenter state, then fetches and initialises the manager from the
        // presenter again. It then reports the reload to the presenter through onReloaded.
        if (presenter.needReload()) {
            presenter.reset();
            initTaskList();
            presenter.onReloaded();
        }
        // Cleared on every resume, before the login check, so it is reset for logged-out users
        // too.
        GlobalKey.UUID = "";
        presenter.onPageResume();

        // The page-resume notification is sent either way; tasks are loaded only for a logged-in
        // user.
        if (!Transporter.isLogin()) {
            return;
        }

        presenter.loadTasks();
    }

    @Override
    public void checkNetworkAndRefresh() {
        // When offline, the presenter is not asked to refresh and the manager shows its network
        // error instead.
        if (NetworkUtils.isConnected(getContext())) {
            presenter.refresh();
        } else {
            taskListManager.showNetworkError();
        }
    }

    @Override
    public void reloadTasks() {
        presenter.loadTasks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.homeCallback = null;
    }

    @Override
    public void onOrderSelected(long orderId) {
        presenter.selectOrder(orderId);
    }

    @Override
    public void hideRefreshing() {
        taskListManager.hideRefreshing();
    }

    @Override
    public void showCardDialog() {
        // The card dialog is shown only while attached to a host that implements
        // HomeActivityCallback.
        if (homeCallback == null) {
            return;
        }
        taskListManager.showCardDialog();
    }

    @Override
    public void setTabBadge(int i, boolean isShown) {
        taskListManager.setTabBadge(i, isShown);
    }

    @Override
    public void onPullRefresh() {
        // The network check and presenter refresh run first. The manager's own pull-refresh
        // handling follows whether or not the device was online.
        checkNetworkAndRefresh();
        taskListManager.onPullRefresh();
    }

    @Override
    public void onRefreshPickup() {
        checkNetworkAndRefresh();
        taskListManager.onRefreshPickup();
    }

    @Override
    public void showDispatchingTab() {
        taskListManager.showDispatchingTab();
    }

    @Override
    public void showPickupTab() {
        taskListManager.showPickupTab();
    }

    @Override
    public void tryLazyLoad() {
        taskListManager.tryLazyLoad();
    }

    @Override
    public void registerFragment() {
        taskListManager.registerFragment();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onBannerEvent(ShowBannerBarEvent event) {
        // Null events are ignored; otherwise the event's downloaded banners go to the list
        // manager.
        if (event != null) {
            taskListManager.showBanners(event.downLoadedBanners);
        }
    }

    @Override
    public void onLogoutEvent(LogoutEvent event) {
        if (event != null) {
            taskListManager.onLogout();
        }
    }

    @Override
    public void clearList() {
        taskListManager.clearList();
    }

    @Override
    public boolean hasPendingItems() {
        return taskListManager.hasPendingItems();
    }

    @Override
    public void showEmptyView() {
        taskListManager.showEmptyView();
    }

    @Override
    public void restoreList() {
        taskListManager.restoreList();
    }

    @Override
    public boolean isLoading() {
        return taskListManager.isLoading();
    }

    @Override
    public void onDataChanged() {
        taskListManager.onDataChanged();
    }

    @Override
    public void notifyHomeTab(int newWorkMode) {
        if (homeCallback != null) {
            // The int work mode is boxed to Integer for the host callback, and the call is skipped
            // while detached.
            homeCallback.notifyHomeTab(Integer.valueOf(newWorkMode));
        }
    }


    @Subscribe
    public void onAgreementShowEvent(AgreementShowEvent agreementShowEvent) {
        // The static flag is shared by every ActiveHomePresenter. When it is set, the flow
        // proceeds; otherwise the dialog is dismissed and the view reference is set to null.
        if (ActiveHomePresenter.agreementShown) {
            activePresenter.proceed();
        } else {
            activePresenter.dismiss();
            activePresenter.setViewRef((WeakReference) null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().c(taskListManager);
    }

    @Override
    public void onAgreementResult(boolean isOnline) {
        // Navigation to the order screen happens only when online and still attached to an
        // activity. The dismiss and reference reset run in both cases.
        if (isOnline && getActivity() != null) {
            OrderNavigator.start(getActivity());
        }
        activePresenter.dismiss();
        activePresenter.setViewRef((WeakReference) null);
    }
}
