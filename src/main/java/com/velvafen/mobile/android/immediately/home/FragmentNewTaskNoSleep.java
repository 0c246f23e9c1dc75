/*
 * Hosts a task list on a home tab and forwards nearly every home-screen callback to a MyTaskView
 * obtained from the injected NewTaskPresenter. onViewCreated builds that list object through
 * initTaskPresenter, passing it the activity, this view, the event bus, the presenter's list
 * config and the lifecycle. onResume may throw the list object away and rebuild it when the
 * presenter reports that a reload is needed. The hosting activity, when it implements
 * HomeActivityCallback, is held from onAttach to onDetach and receives the integral tip. Task
 * refreshes from onResume run only when Transporter reports a logged-in user. The forwarding
 * methods expect onViewCreated to have run, since taskListPresenter stays null until then.
 */
package com.velvafen.mobile.android.immediately.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.event.LogoutEvent;
import com.velvafen.mobile.android.event.TaskEvent;
import com.velvafen.mobile.android.home.HomeActivityCallback;
import com.velvafen.mobile.android.home.HomeCallback;
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskView;
import com.velvafen.mobile.android.immediately.mytask.contract.NewTaskView;
import com.velvafen.mobile.android.immediately.mytask.presenter.NewTaskPresenter;
import com.velvafen.mobile.android.pojo.GlobalKey;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;

import javax.inject.Inject;

public class FragmentNewTaskNoSleep extends BaseMvpFragment implements HomeCallback, NewTaskView {
    /**
     * Field-injected by injectDependencies; used to create the list, check for reloads and request
     * refreshes.
     */
    @Inject
    NewTaskPresenter presenter;
    /**
     * Held only while attached, and null if the context does not implement HomeActivityCallback,
     * so each use checks it first.
     */
    private HomeActivityCallback homeCallback;
    /**
     * Set in initTaskPresenter and replaced on reload; it receives all forwarded callbacks.
     */
    MyTaskView taskListPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not a HomeActivityCallback leaves the field null instead of failing.
        if (context instanceof HomeActivityCallback) {
            this.homeCallback = (HomeActivityCallback) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view gets a freshly initialised list object.
        initTaskPresenter();
    }

    private void initTaskPresenter() {
        // The presenter supplies the list object, and init wires it to the activity, this
        // fragment, the base class's event bus, the presenter's list config and this fragment's
        // lifecycle.
        this.taskListPresenter = this.presenter.getTaskListPresenter();
        this.taskListPresenter.init(getActivity(), this, this.eventBus, this.presenter.getListConfig(), getLifecycle());
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_tab_task_new;
    }

    @Override
    protected void injectDependencies() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onTabClick() {
        this.taskListPresenter.onTabClick();
    }

    @Override
    public void showPopup(View view) {
        // A logged-out user is sent to login instead; when logged in, a null view does nothing.
        if (!Transporter.isLogin()) {
            LoginNavigator.startLogin(getActivity());
        } else if (view != null) {
            this.taskListPresenter.onActionClick(view);
        }
    }

    @Override
    public void setDisabled(boolean disable) {
        this.taskListPresenter.setDisabled(disable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: release the old list, build a new one through initTaskPresenter, then
        // notify the presenter that the reload happened.
        if (this.presenter.needReload()) {
            this.presenter.releaseTaskList();
            initTaskPresenter();
            this.presenter.onTaskListReloaded();
        }
        // Resets the shared GlobalKey.UUID on every resume, before the login check, so it runs
        // whether or not the user is logged in.
        GlobalKey.UUID = "";
        this.presenter.onPageResume();
        // A logged-out user still gets onPageResume but no task refresh.
        if (!Transporter.isLogin()) {
            return;
        }
        this.presenter.refreshTasks();
    }

    @Override
    public void refresh() {
        this.presenter.refreshStatus();
    }

    @Override
    public void onRefresh() {
        this.presenter.refreshTasks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps updateIntegralTip and onHomeVisible from reaching a
        // detached activity.
        this.homeCallback = null;
    }

    @Override
    public void showOrderDetail(long orderId) {
        this.presenter.showOrderDetail(orderId);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onPageShow() {
        this.taskListPresenter.onPageShow();
    }

    @Override
    public void onHomeVisible() {
        // Forwards only while attached to a HomeActivityCallback host.
        if (this.homeCallback != null) {
            this.taskListPresenter.onHomeVisible();
        }
    }

    @Override
    public void onResultReceived(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onOpenStateChanged(int code, boolean isClickOpen) {
        this.taskListPresenter.onOpenStateChanged(code, isClickOpen);
    }

    @Override
    public void onWorkStarted() {
        // Work start and work stop both refresh the status first and then notify the list.
        refresh();
        this.taskListPresenter.onWorkStarted();
    }

    @Override
    public void onWorkStopped() {
        refresh();
        this.taskListPresenter.onWorkStopped();
    }

    @Override
    public void onFilterChanged() {
        this.taskListPresenter.onFilterChanged();
    }

    @Override
    public void onSortChanged() {
        this.taskListPresenter.onSortChanged();
    }

    @Override
    public void onPageStart() {
        this.taskListPresenter.onPageStart();
    }

    @Override
    public void onPageStop() {
        this.taskListPresenter.onPageStop();
    }

    @Override
    public void onTaskEvent(TaskEvent event) {
        // Null events are ignored, and only the event's payload reaches the list.
        if (event != null) {
            this.taskListPresenter.onTaskEvent(event.payload);
        }
    }

    @Override
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        // Null events are ignored; the event itself is not passed on, only the logout notice.
        if (logoutEvent != null) {
            this.taskListPresenter.onLogout();
        }
    }

    @Override
    public void showNewTaskTip() {
        this.taskListPresenter.showNewTaskTip();
    }

    @Override
    public boolean onBackPressed() {
        // The list decides whether the back press was consumed.
        return this.taskListPresenter.onBackPressed();
    }

    @Override
    public void onLocationStart() {
        this.taskListPresenter.onLocationStart();
    }

    @Override
    public void onLocationStop() {
        this.taskListPresenter.onLocationStop();
    }

    @Override
    public void onFilterClick() {
        this.taskListPresenter.onFilterClick();
    }

    @Override
    public void onSettingChanged() {
        this.taskListPresenter.onSettingChanged();
    }

    @Override
    public void onNetworkAvailable() {
        this.taskListPresenter.onNetworkAvailable();
    }

    @Override
    public void onNetworkLost() {
        this.taskListPresenter.onNetworkLost();
    }

    @Override
    public void onListRefreshed() {
        this.taskListPresenter.onListRefreshed();
    }

    @Override
    public void updateIntegralTip(int integralTipAmount) {
        // Boxes the amount for setIntegralTip; skipped when no host callback is attached.
        if (this.homeCallback != null) {
            this.homeCallback.setIntegralTip(Integer.valueOf(integralTipAmount));
        }
    }
}
