/*
 * Hosts a web page inside a workbench fragment and relays between that page, a presenter and the
 * hosting activity. The URL given to newInstance is stored in the arguments and checked in
 * onCreateView, which shows either the web container or the failure layout. Lifecycle hooks and
 * picking sign-in events go to the injected presenter, which answers through the H5ContainerView
 * methods. Status and rookie flags go to the activity callback; cargo refresh and sign-in success
 * are pushed into the page through callJs. The activity callback is held only between onAttach and
 * onDetach.
 */
package com.velvafen.mobile.delivery.h5workbench.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.event.PickingSignInEvent;
import com.velvafen.mobile.delivery.h5workbench.home.mvp.H5WorkbenchPresenter;
import com.velvafen.mobile.delivery.h5workbench.home.mvp.view.H5ContainerView;
import com.velvafen.mobile.delivery.home.HomeHostCallback;
import com.velvafen.mobile.delivery.utils.WorkModeUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.view.DDToast;

import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FragmentH5Container extends FragmentCustomWebView implements H5ContainerView {
    /**
     * Presenter is injected by the fragment component. Every call to it is null-guarded, so lifecycle hooks
     * are skipped until it is set.
     */
    @Inject
    public H5WorkbenchPresenter presenter;
    @BindView(R.id.wv_h5_container)
    RelativeLayout mWebContainer;
    @BindView(R.id.ll_load_failed)
    LinearLayout mLayoutNoData;

    /**
     * Set only while attached to an activity that implements HomeHostCallback; otherwise host
     * notifications are dropped.
     */
    private HomeHostCallback hostCallback;


    @Override
    protected void injectDependencies() {
        // Fills the @Inject fields, here presenter, from the application-wide fragment component.
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // An activity that does not implement HomeHostCallback leaves hostCallback null, so
        // notifyHostStatus and notifyHostFlag do nothing.
        if (activity instanceof HomeHostCallback) {
            this.hostCallback = (HomeHostCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing it keeps the fragment from holding or calling an activity it has left.
        this.hostCallback=null;

    }
    public static FragmentH5Container newInstance(String url) {
        Bundle arguments = new Bundle();
        // This key must match the one read back in onCreateView.
        arguments.putString("extras_url", url);
        FragmentH5Container fragmentH5Container = new FragmentH5Container();
        fragmentH5Container.setArguments(arguments);
        return fragmentH5Container;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        HashMap<String, Object> map = MapBuilder.create().put("curWorkMode", WorkModeUtils.getCurWorkMode())
                .put("curWorkModeName", WorkModeUtils.getCurWorkModeName())
                .build();
        // Sends a real-time log holding the current work mode id and name; the numeric event id is
        // passed as a string.
        AppLogSender.setRealTimeLog(String.valueOf(1006056), map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_h5_work_mode_container;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // If the URL argument is missing, it reads as an empty string, which is then judged by
        // WorkModeUtils.isValidUrl like any other value.
        boolean validUrl = WorkModeUtils.isValidUrl(getArgumentsBundle().getString("extras_url", ""));
        if (!validUrl) {//地址无效时不展示webview
            mWebContainer.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
        } else {
            mWebContainer.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void notifyHostStatus(int status) {
        if (hostCallback != null) {
            hostCallback.onHostStatus(status);
        }
    }

    /**
     * Public entry for outside callers; calls the page's onWebviewCargoRefresh function with an
     * empty argument array.
     */
    public void refreshCargo() {
        // 通知H5刷新
        callJs("onWebviewCargoRefresh", new Object[0]);
    }

    @Override
    public void notifyHostFlag(boolean isRookie) {
        if (hostCallback != null) {
            hostCallback.onHostFlag(isRookie);
        }
    }

    @Override
    public void showSignInSuccess() {
        // 通知H5签到成功
        callJs("onPickingSignInSuccess", new Object[0]);
        // The toast follows the JS call, so the page is told before the native confirmation
        // appears.
        DDToast.show(getString(R.string.picking_sign_in_success));
    }

    /**
     * Desc: 收到取货签到事件时交给presenter处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewIntent(PickingSignInEvent event) {
        if (presenter != null) {
            presenter.onPickingSignIn();
        }
    }

}
