/*
 * Hosts a work-mode web page and connects it to the native sign-in and start-work flows. The page
 * URL comes from the fragment arguments, and a URL that fails the HTTPS check shows the failure
 * layout instead of the web container. EventBus events drive the flow: a sign-in event stores the
 * comparison result and asks the presenter to query it, and a start-work event stores its JSON
 * params and submits them with that result. Each presenter call runs only after the fine-location
 * permission request returns true. The presenter reports back through the PickingSignInView
 * callbacks, which notify the page through JavaScript and reset the stored result to zero.
 */
package com.velvafen.mobile.delivery.h5workmode.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.event.HiddenMainTopViewEvent;
import com.velvafen.mobile.delivery.event.PickingSignInEvent;
import com.velvafen.mobile.delivery.event.PickingStartWorkEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import java.util.HashMap;

import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.ViewUtils;
import app.delivery.comparison.ComparisonPresenter;
import app.delivery.comparison.PickingSignInView;
import app.dialog.callback2.BaseDialogHelper;
import app.web.cookie.ScheduleView;
import app.common.permission.WorkModeUtils;
import app.event.gateway.LocationPermissionUtils;
import lib.permission.PermissionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Implements PickingSignInView so the presenter can report sign-in results and failures back to
 * this fragment.
 */
public class FragmentH5Container extends FragmentCustomWebView implements PickingSignInView {
    @BindView(R.id.wv_h5_container)
    public RelativeLayout mWebContainer;
    @BindView(R.id.ll_load_failed)
    public LinearLayout mLayoutNoData;

    /**
     * Checked for null before every use, so interactor setup, sign-in and start-work are skipped
     * when no presenter was set.
     */
    public ComparisonPresenter h5Presenter;
    /**
     * Set only when the host activity implements ScheduleView, and cleared in onDetach; the
     * my-task methods do nothing while it is null.
     */
    private ScheduleView activityCallback;
    /**
     * Params from the most recent PickingStartWorkEvent. A start-work triggered by a
     * PickingSignInEvent submits whatever is stored here, which is null until such an event has
     * arrived.
     */
    private JSONObject json;
    /**
     * Comparison result from the last PickingSignInEvent, sent with both the query and the submit
     * calls; reset to 0 after a sign-in success.
     */
    private int comparisonResult;

    public static FragmentH5Container newInstance(String url) {
        Bundle bundle = new Bundle();
        // Read back under the same key in onCreateView.
        bundle.putString("extras_url", url);
        FragmentH5Container h5Fragment = new FragmentH5Container();
        h5Fragment.setArguments(bundle);
        return h5Fragment;
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_h5_work_mode_container;
    }

    @Override
    public void injectMethod() {
        DadaApplication.getInstance().getPresenterComponent().injectH5Container(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScheduleView) {
            activityCallback = (ScheduleView) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends a real-time log with the current work mode and its name each time the fragment is
        // created.
        HashMap<String, Object> args = EventParams.create()
                .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                .put("curWorkModeName", WorkModeUtils.getWorkModeName())
                .getParams();
        AppLogSender.setRealTimeLog(String.valueOf(1006056), args);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The bound views are used only after super.onCreateView returns, so they must be bound by
        // then. A URL that fails isHttpsUrl hides the web container and shows the failure layout;
        // any other URL does the reverse.
        String url = getIntentExtras().getString("extras_url", "");
        if (!WorkModeUtils.isHttpsUrl(url)) {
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
        // initInteractor runs once the view exists, and is skipped when no presenter was set.
        if (h5Presenter != null) {
            h5Presenter.initInteractor();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityCallback = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideTopView(HiddenMainTopViewEvent event) {
        // Acts only when the host is ActivityMain: hidden == 0 shows its title bar, and any other
        // value, such as 1, hides it.
        if (getActivity() != null && getActivity() instanceof ActivityMain) {
            if (event.hidden == 0) {
                ViewUtils.show(((ActivityMain) getActivity()).titleView);
            } else {
                ViewUtils.hide(((ActivityMain) getActivity()).titleView);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewIntent(PickingSignInEvent event) {
        // The result is stored before branching so that a later start-work submit uses it. A null
        // or empty status counts as sign-in, the same as STATUS_SIGNIN, and a status that is
        // neither sign-in nor STATUS_STARTWORK is ignored.
        comparisonResult = event.comparisonResult;
        if (TextUtils.isEmpty(event.signInOrStartWork)
                || event.signInOrStartWork.equals(PickingSignInEvent.STATUS_SIGNIN)) {
            if (h5Presenter != null) {
                // The query runs only if the location permission request returns true.
                if (LocationPermissionUtils.INSTANCE.requestFineLocationPermission(getActivity(), AppContextHolder.getContext().getString(R.string.permission_location_nearby_sign))) {
                    h5Presenter.queryComparison(comparisonResult);
                }
            }
        } else if (event.signInOrStartWork.equals(PickingSignInEvent.STATUS_STARTWORK)) {
            pickingStartWork();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartWork(PickingStartWorkEvent event) {
        // Storing the params lets a retry from the failure dialog resubmit the same data.
        json = event.params;
        pickingStartWork();
    }

    private void pickingStartWork() {
        if (h5Presenter != null) {
            // The submit runs only when the permission request returns true, and it sends both
            // stored fields as they are.
            if (LocationPermissionUtils.INSTANCE.requestFineLocationPermission(getActivity(), getString(R.string.permission_location_nearby_start_work))) {
                h5Presenter.submitComparison(json, comparisonResult);
            }
        }
    }

    @Override
    public void onPickingSignInSuccess() {
        // Calls the page's JavaScript callback, then clears the stored result so the next sign-in
        // starts from 0.
        callJsMethodCheckExist("onPickingSignInSuccess");
        comparisonResult = 0;
    }

    @Override
    public void pickingSignInSuccess() {
        // Same as onPickingSignInSuccess, plus a success toast.
        callJsMethodCheckExist("onPickingSignInSuccess");
        DDToast.s(this.getString(R.string.picking_sign_in_success));
        comparisonResult = 0;
    }

    public void refreshHomeData() {
        // Asks the page to reload its data through its JavaScript callback.
        callJsMethodCheckExist("onWebviewCargoRefresh");
    }

    public void showMyTaskUI(boolean isShow) {
        if (activityCallback != null) {
            activityCallback.setLoadingVisible(isShow);
        }
    }

    public void updateHomeMyTaskCount(int count) {
        if (activityCallback != null) {
            activityCallback.showBadge(count);
        }
    }

    /**
     * Builds a horizontal alert that an outside touch cannot dismiss; the tag decides what each
     * button position does.
     */
    private void startAlert(String title, String desc, String cancelButton, String doButton, final String tag, boolean isShowCloseBtn) {
        new MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, tag)
                .setTitle(title)
                .setMessage(desc)
                .setOtherButtons(doButton)
                .setCancelText(cancelButton)
                .setCloseVisible(isShowCloseBtn)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setItemClickListener(new BaseDialogHelper(getActivity()) {
                    @Override
                    public void onDialogItemClick(Object o, int position) {
                        // For the tag startAlertLocation, position 0 opens the app settings and
                        // any other position retries start-work. For any other tag, only position
                        // 0 retries start-work and other positions do nothing here.
                        switch (position) {
                            case 0:
                                //定位权限不打开,点击跳转到应用信息界面
                                if ("startAlertLocation".equals(tag)) {
                                    PermissionManager.getInstance().goApplicationSettings();
                                } else {
                                    pickingStartWork();
                                }
                                break;
                            default:
                                if ("startAlertLocation".equals(tag)) {
                                    pickingStartWork();
                                }
                                break;
                        }
                    }
                }).create().setTouchOutsideCancel(false).show();
    }

    @Override
    public void onDadaFailureAlert(ApiResponse<?> response) {
        // Shows the server's error message without a close icon. The tag startWorkFailAlert makes
        // the position 0 button re-run pickingStartWork with the stored params and result.
        startAlert("不在打卡范围", response.getErrorMsg(), "关闭", "刷新", "startWorkFailAlert", false);
    }

}
