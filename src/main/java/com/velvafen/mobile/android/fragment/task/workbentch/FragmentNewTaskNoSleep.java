/*
 * Fragment hosting the area task list. It gets an AreaTaskView from the presenter and attaches it
 * with the activity, itself as callback, and the presenter's task adapter, then passes it the area
 * adapter. Most presenter events are forwarded one-to-one to a helper method. onResume can rebuild
 * the helper when the presenter asks, then notifies the presenter and refreshes tasks for
 * logged-in users. Login-gated actions open the login route through ARouter, and index selections
 * go to the host when it implements IndexListener.
 */
package com.velvafen.mobile.android.fragment.task.workbentch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.activity.zone.details.ActivityZoneExpressDetails;
import com.velvafen.mobile.android.event.AreaSwitchEvent;
import com.velvafen.mobile.android.event.TaskChangedEvent;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.presenter.OrdinaryTaskPresenter;

import java.io.Serializable;

public class FragmentNewTaskNoSleep
    extends BaseMvpFragment<TaskListPresenter> implements TaskListView, OrdinaryTaskPresenter {

    private IndexListener listener;
    AreaTaskView helper;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement IndexListener leaves listener null, so onIndexSelected
        // does nothing and onLoadFailed skips cancelling the locate.
        if (context instanceof IndexListener) {
            listener = (IndexListener) context;
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initHelper passes contentView to attach, which binds views from it, so this waits until
        // the view has been created.
        initHelper();
    }

    private void initHelper() {
        // The order matters: attach binds the views and creates the area popup before setAdapter
        // hands that popup its adapter.
        helper = presenter.createViewHelper();
        helper.attach(getActivity(), this, contentView, presenter.getTaskAdapter());
        helper.setAdapter(presenter.getAreaAdapter());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_task_new;
    }

    @Override
    protected void initInjector() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onRefresh() {

        helper.onStopped();
    }

    @Override
    public void onItemClick(int position) {
        // Logged-out users go to login. Otherwise the adapter item at that position is cast to
        // Serializable for the details screen, so items must be Serializable.
        if (!Transporter.isLogin()) {
            ARouter.getInstance().build("/login/activity").navigation();
        } else {
            ActivityZoneExpressDetails.start(getActivity(), (Serializable) presenter.getTaskAdapter().getItem(position));
        }
    }

    @Override
    public void onLoginRequired() {
        ARouter.getInstance().build("/login/activity").navigation();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        helper.setRefreshing(refreshing);
    }

    @Override public void onResume() {
        super.onResume();
        // When the presenter reports the helper is stale, the task list is reset first, a new
        // helper is built and attached, and only then is the presenter told, so later events reach
        // the new helper.
        if (presenter.shouldRecreateHelper()) {
            presenter.resetTaskList();
            initHelper();
            presenter.onHelperRecreated();
        }
        presenter.onViewResumed();
        // Tasks refresh on every resume for logged-in users; logged-out users get no refresh.
        if (Transporter.isLogin()) {
            presenter.refreshTasks();
        }
    }

    @Override
    public void onLocateRequested() {
        presenter.startLocating();
    }

    @Override
    public void onTaskRefresh() {
        presenter.refreshTasks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so no selection reaches a detached host.
        listener = null;
    }

    @Override
    public void onDelayChanged(long time) {
        presenter.updateDelay(time);
    }

    @Override
    public void onEmptyResult() {
        helper.resetAndRefresh();
    }

    @Override
    public void onLoadFailed(String message) {
        if (listener != null) {
            helper.cancelLocating();
        }
    }

    @Override
    public void onSelectionChanged(int position, boolean selected) {
        helper.onSwitchChanged(position, selected);
    }

    @Override
    public void onShow() {
        // Showing the tab requests a locate and reveals the area bar; onHide only hides the bar.
        onLocateRequested();
        helper.showAreaInfo();

    }

    @Override
    public void onHide(){
        helper.hideAreaInfo();
    }

    @Override
    public void onEnterNoTask() {
        helper.onEmptyLoaded();
    }

    @Override
    public void onBanner() {
        helper.onDetached();
    }

    @Override
    public void onTaskFetched() {
        helper.onLocationReady();
    }

    @Override
    public void onNoOrder() {

        helper.showNoOrderTip();
    }

    @Override
    public void onAreaSwitched(AreaSwitchEvent event) {
        // A null event is ignored; otherwise the popup gets the event's adapter.
        if(event != null) {
            helper.setAdapter(event.adapter);
        }
    }


    @Override
    public void onTaskChanged(TaskChangedEvent event) {
        if(event != null){
            helper.onAttached();
        }
    }

    @Override
    public void onLocateStart() {
        helper.showContent();
    }

    @Override public void onCheckLocation() {
        helper.checkLocation();
    }

    @Override public void onLocateFailed() {
        helper.showLocationFailed();
    }

    @Override public void onRefreshLayout() {
        helper.refreshLayout();
    }


    @Override public void onLocateTipShow() {
        helper.showSetLocationTip();
    }


    @Override public void onGpsOff() {
        helper.showGpsOffTip();
    }

    @Override public void onNoGps() {
        helper.showNoGpsModuleTip();
    }

    @Override public void onMockLocation() {
        helper.showMockLocationTip();
    }

    @Override public void onLocateFinished() {
        helper.onLocateFinished();
    }

    @Override public void onAreaChanged(String tvAreadText, int count) {
        helper.updateAreaInfo(tvAreadText, count);
    }


    @Override public void onIndexSelected(int index) {
        if (listener != null) {
            listener.onSelected(index);
        }
    }

    /**
     * Implemented by the host activity to receive tab index selections; onAttach detects it.
     */
    public interface IndexListener {
        void onSelected(Integer index);
    }
}
