/*
 * Drives the views of an area task list screen and reacts to location and loading events from
 * AreaFetchCallback. It binds its views to a root view, wires a pull-to-refresh list to the
 * adapter and to a scroll-based refresh helper, and creates the area info popup and the progress
 * dialog. init must run before the other callbacks, since they touch bound views, the adapter or
 * those dialogs. The locating and ignoreLocationCheck flags decide whether the progress dialog
 * appears, and resetState, showContent and hideProgressDialog take that loading state down again.
 * Several callbacks have empty bodies, so those events change nothing here.
 */
package com.velvafen.mobile.android.samecity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.immediately.AreaFetchCallback;
import com.velvafen.mobile.android.order.TaskDataSource;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.scroll.ListScrollHelper;
import com.velvafen.mobile.android.scroll.ListScrollListener;
import com.velvafen.mobile.android.utils.LocationChecker;
import com.velvafen.mobile.android.utils.ProgressDialogs;
import com.velvafen.mobile.android.view.MyTaskListView;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.popup.AreaInfoPopupWindow;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.MainHandler;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;

import javax.inject.Inject;

public class AreaFetchTaskViewHelper implements AreaFetchCallback {

    @BindView(R.id.llay_notice_alpha)
    LinearLayout layNoticeAlpha;

    @BindView(R.id.tip_ll)
    LinearLayout tipLL;

    @BindView(R.id.tip_tv)
    TextView tipTV;

    @BindView(R.id.contentLayout)
    FrameLayout contentLayout;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    @BindView(R.id.tip_btn)
    Button tipBtn;

    @BindView(R.id.tv_go_hot_map)
    TextView tvGoHotMap;

    @BindView(R.id.task_pull_list)
    MyTaskListView taskListView;

    TaskDataSource dataSource;
    HolderAdapter adapter;

    //判断是否在定位
    private boolean locating;

    private AreaInfoPopupWindow areaInfoDialog;
    private ProgressDialog progressDialog;
    private Activity activity;
    //是否取消检测定位
    boolean ignoreLocationCheck;
    boolean refreshing;
    @Inject LocationChecker locationHelper;

    ListScrollHelper refreshHelper;

    /**
     * Millisecond start time for load timing; zero means nothing is pending, and
     * hideProgressDialog reports and clears it only when it is nonzero.
     */
    long showStartTime;
    /**
     * A 12dp spacer with the activity background, added in setupTaskList as a non-selectable list
     * header.
     */
    private View headerPlaceholder;

    /**
     * Injection runs here so that locationHelper is set before any location callback arrives;
     * MainHandler's context is used because no activity is known until init.
     */
    public AreaFetchTaskViewHelper() {
        DadaApplication.getInstance().getAppComponent().plus(new ViewModule()).inject(this);
        headerPlaceholder = new View(MainHandler.getContext());
        headerPlaceholder.setLayoutParams(
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(12)));
        headerPlaceholder.setBackgroundColor(ContextCompat.getColor(MainHandler.getContext(), R.color.bg_activity));
        headerPlaceholder.setId(R.id.placeholderViewId);
    }

    /**
     * The activity, data source and adapter are stored before binding and setup, because
     * refreshVisibility reads the adapter and initDialogs needs the activity.
     */
    @Override
    public void init(final Activity activity, TaskDataSource dataSource, View rootView, HolderAdapter adapter) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.adapter = adapter;
        ButterKnife.bind(this, rootView);

        refreshVisibility();
        setupTaskList();
        initDialogs();
    }

    /**
     * Resets the screen to its base state: notice, button and hot map link hidden, content shown,
     * and the tip row shown only when the adapter has zero items.
     */
    private void refreshVisibility() {
        ViewUtils.gone(layNoticeAlpha);
        ViewUtils.visible(contentLayout);
        ViewUtils.gone(tipBtn);
        ViewUtils.gone(tvGoHotMap);
        if (adapter.getCount() > 0) {
            ViewUtils.gone(tipLL);
        } else {
            ViewUtils.visible(tipLL);
        }
    }

    private void initDialogs() {
        areaInfoDialog = new AreaInfoPopupWindow(activity, R.layout.dialog_area_info);
        progressDialog = ProgressDialogs.create(activity, 2);
        areaInfoDialog.setOnDismissListener(dismissListener);
    }

    /**
     * The list, refreshHelper and the scroll listener share one adapter, so scrolling feeds
     * refreshHelper, and refreshTaskList later calls the same helper directly.
     */
    private void setupTaskList() {
        View header = LayoutInflater.from(MainHandler.getContext()).inflate(R.layout.list_header, taskListView, false);
        taskListView.setPullToRefreshHeaderView(header);
        taskListView.setOnRefreshListener(new TaskListRefreshListener(this));
        taskListView.setOnItemClickListener(new TaskItemClickListener(this));
        taskListView.setAdapter(adapter);

        refreshHelper = new ListScrollHelper(taskListView, adapter);
        taskListView.setHeaderViewId(R.id.headerViewId);
        taskListView.addHeaderView(headerPlaceholder, null, false);
        taskListView.setOnScrollListener(new ListScrollListener(refreshHelper));
    }

    /**
     * Shows a cancelable sheet with a single OK choice, then switches the tip text to the failure
     * message and turns the button into a retry button.
     */
    @Override
    public void onLocationFailed() {
        new MultiDialogView("onLocationFailed", null, activity.getString(R.string.location_failed_message),
                null, null, new String[]{activity.getString(R.string.ok)}, activity,
                MultiDialogView.Style.ActionSheet, new LocationFailedDialogListener(this)).setCancelable(true).show();
        if (tipLL != null) {
            tipTV.setText(R.string.location_fail);
        }

        if (tipBtn != null) {
            tipBtn.setVisibility(View.VISIBLE);
            tipBtn.setText(R.string.retry);
        }
    }

    @Override
    public void onAccessChanged(boolean canAccess) {

    }

    /**
     * The tip text is not set here, so the row keeps whatever text an earlier call left; only the
     * button label changes.
     */
    @Override
    public void showLocationSettingTip() {
        contentLayout.setVisibility(View.GONE);
        tipLL.setVisibility(View.VISIBLE);
        hideProgressDialog();
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText(R.string.location_setting);
    }

    /**
     * With no one logged in, the content's top margin is forced to 0 before refreshing; for a
     * logged-in user the margin is left unchanged.
     */
    @Override
    public void refreshTaskList() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        if (!Transporter.isLogin()) {
            layoutParams.topMargin = 0;
            contentLayout.setLayoutParams(layoutParams);
        }
        refreshHelper.refresh();
    }

    @Override
    public void showMockLocationTip() {
        contentLayout.setVisibility(View.GONE);
        tipLL.setVisibility(View.VISIBLE);
        hideProgressDialog();

        tipTV.setText(R.string.mock_location_remind);
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText(R.string.goto_close);
    }

    @Override
    public void showOpenGpsTip() {
        tipTV.setText(R.string.open_gps_remind);
    }

    @Override
    public void showNoGpsTip() {
        tipTV.setText(R.string.no_gps_remind);
    }

    /**
     * Clearing locating lets a later updateLocatingState show the progress dialog again.
     */
    @Override
    public void showContent() {
        locating = false;
        hideProgressDialog();
        tipLL.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollToTopAndStopLoading() {
        taskListView.setSelection(0);
        resetState();
    }

    @Override
    public void stopLoading() {
        resetState();
    }

    /**
     * ShowTasksRunnable is posted to the main handler, so it runs after the current message, while
     * the tip row hides at once.
     */
    @Override
    public void hideEmptyTip() {
        MainHandler.getHandler().post(new ShowTasksRunnable(this));
        tipLL.setVisibility(View.GONE);
    }

    /**
     * A logged-in transporter who is asleep sees the sit_back text instead of empty_order, and the
     * button is always hidden.
     */
    @Override
    public void showEmptyTip() {
        tipLL.setVisibility(View.VISIBLE);
        String emptyTip = MainHandler.getContext().getString(R.string.empty_order);
        if (Transporter.isLogin() && Transporter.get().isSleep()) {
            emptyTip = MainHandler.getContext().getString(R.string.sit_back);
        }
        tipTV.setText(emptyTip);
        ivEmpty.setImageResource(R.drawable.icon_empty_relax);
        tipBtn.setVisibility(View.GONE);
    }

    @Override
    public void onResult(int result, boolean hasTip) {
    }

    @Override
    public void showNotice() {
    }

    @Override
    public void showBanners(List<BannerInfo> bannerInfos) {
    }

    @Override
    public void hideNotice() {
    }


    @Override
    public void showHotMapEntry() {
    }

    @Override
    public void hideHotMapEntry() {
    }

    // Shows the progress dialog only when no check prevents locating
    @Override
    public void updateLocatingState() {
        // The first matching check wins: once located the dialog hides; while locating nothing
        // changes; denied permission, location service off or mock location each hide it; a set
        // ignoreLocationCheck is consumed once without showing. Only when all of these fail does
        // locating become true and the dialog appear, so with ignoreLocationCheck true the first
        // call clears it and the second call shows the dialog.
        if (PhoneInfo.hasLocated()) {
            hideProgressDialog();
        } else if (locating) {
            return;
        } else if (locationHelper.isPermissionDenied(activity)) {
            hideProgressDialog();
        } else if (locationHelper.isLocationServiceOff(activity)) {
            hideProgressDialog();
        } else if (locationHelper.isMockLocationEnabled(activity)) {
            hideProgressDialog();
        } else if (ignoreLocationCheck) {
            ignoreLocationCheck = false;
        } else {
            locating = true;
            showProgressDialog();
        }
    }

    @Override
    public void setAreaInfoAdapter(EasyQuickAdapter taskInfo) {
        areaInfoDialog.setAdapter(taskInfo);
    }

    @Override
    public void stopRefreshing() {
        refreshing = false;
    }

    @Override
    public void startRefreshing() {
        refreshing = true;
    }

    @Override
    public void resetLocating() {
        locating = false;
    }

    @Override
    public void showAreaInfo(View view) {
        areaInfoDialog.show(view);
    }

    private void showProgressDialog() {
        // The window and isShowing checks keep show from running on a dialog with no window or a
        // second time; the button is hidden for as long as the dialog is loading.
        if (progressDialog != null && progressDialog.getWindow() != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        tipBtn.setVisibility(View.GONE);
    }

    private void hideProgressDialog() {
        // With showStartTime 1000 and a current time of 1800, 800 is recorded and the field
        // returns to 0, so a second hide records nothing.
        if (progressDialog != null && progressDialog.getWindow() != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (showStartTime != 0 && taskListView != null) {
            taskListView.recordLoadTime(System.currentTimeMillis() - showStartTime);
            showStartTime = 0;
        }
    }

    /**
     * Shared by stopLoading and scrollToTopAndStopLoading, which both end the load by clearing
     * locating and closing the popup and the progress dialog.
     */
    private void resetState() {
        locating = false;
        areaInfoDialog.hide();
        hideProgressDialog();
    }

    /**
     * Field initializers run before the constructor body, so the listener exists when initDialogs
     * attaches it.
     */
    private PopupWindow.OnDismissListener dismissListener = new AreaInfoDismissListener(this);
}
