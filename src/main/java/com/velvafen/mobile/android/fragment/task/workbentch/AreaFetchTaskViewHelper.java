/*
 * Drives the area task list screen. attach binds the views with ButterKnife, sets their starting
 * visibility, wires the pull-to-refresh list with a spacer header, builds the area popup and the
 * locating progress dialog, and finally creates the arrow rotations. The fragment then calls the
 * AreaTaskView methods to switch between the tip panel (tipLL) and the list content, and to update
 * the area bar. The fields locating, suppressLocate and locateStartTime carry locate state between
 * checkLocation, hideLocating and resetLocateState. The methods that touch views, the popup or the
 * dialog need attach to have run first.
 */
package com.velvafen.mobile.android.fragment.task.workbentch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.adapter.HolderListAdapter;
import com.velvafen.mobile.android.di.module.TaskDependencyModule;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.presenter.OrdinaryTaskPresenter;
import com.velvafen.mobile.android.scroll.ImageScrollListener;
import com.velvafen.mobile.android.scroll.ListScrollHelper;
import com.velvafen.mobile.android.utils.LocationChecker;
import com.velvafen.mobile.android.utils.ProgressDialogUtil;
import com.velvafen.mobile.android.view.AreaPopupWindow;
import com.velvafen.mobile.android.view.MyTaskListView;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.BusProvider;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Holds its own view references rather than being a View; the fragment keeps it as an AreaTaskView
 * and forwards presenter events to it.
 */
public class AreaFetchTaskViewHelper implements AreaTaskView {

    /**
     * Receives login-required callbacks when a logged-out user taps the area bar or a list item.
     */
    OrdinaryTaskPresenter fetchCallback;
    @BindView(R.id.contentLayout) FrameLayout contentLayout;
    @BindView(R.id.iv_empty) ImageView ivEmpty;
    @BindView(R.id.tip_btn) Button tipBtn;
    @BindView(R.id.llay_notice_alpha) LinearLayout layNoticeAlpha;
    @BindView(R.id.tip_ll) LinearLayout tipLL;

    @BindView(R.id.tip_tv) TextView tipTV;
    @BindView(R.id.tv_go_hot_map) TextView tvGoHotMap; // （首页）前往热力图

    @BindView(R.id.tv_area_order_count) TextView tvAreaOrderCount;
    @BindView(R.id.tv_area_switch) TextView tvAreaSwitch;
    @BindView(R.id.iv_open_area) ImageView ivOpenArea;
    @BindView(R.id.rl_area_info) RelativeLayout rlAreaInfo;
    @BindView(R.id.task_pull_list) MyTaskListView taskListView;
    HolderListAdapter taskAdapter;
    /**
     * Arrow rotations for the area bar: up turns 0 to 180 degrees when the popup is dismissed, and
     * down turns 180 to 360 when it shows.
     */
    RotateAnimation arrowUpAnimation, arrowDownAnimation;
    /**
     * Injected by the instance initializer through the app component, so it is ready before attach
     * runs.
     */
    @Inject LocationChecker locationChecker;
    private AreaPopupWindow areaPopup;
    private Activity activity;
    /**
     * True while a locate started by checkLocation is in progress; checkLocation hides the dialog
     * instead of starting again while it is set, and showContent, onLocateFinished and
     * resetLocateState clear it.
     */
    private boolean locating;
    private ProgressDialog locatingDialog;
    /**
     * hideLocating reports the time elapsed since this value to finishRefresh, then zeroes it so
     * the refresh is finished only once; 0 means no timing is pending.
     */
    long locateStartTime;
    ListScrollHelper listScrollHelper;
    /**
     * Non-selectable spacer header with height a(12f) and the bg_activity background, added above
     * the tasks in initTaskList.
     */
    private View placeholderView;
    /**
     * Rotates the arrow back whenever the area popup is dismissed.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ivOpenArea.startAnimation(arrowUpAnimation);
        }
    };
    /**
     * Only the showing transition rotates the arrow; a false call does nothing, so the dismiss
     * listener alone handles closing.
     */
    private AreaPopupWindow.OnShowListener showListener = new AreaPopupWindow.OnShowListener() {
        @Override
        public void onShow(boolean isShowing) {
            if (isShowing) {
                ivOpenArea.startAnimation(arrowDownAnimation);
            }
        }
    };
    /**
     * Mirrors the area bar visibility set by showAreaInfo and hideAreaInfo.
     */
    boolean areaInfoHidden;
    /**
     * When true, the next checkLocation that passes every check skips showing the locating dialog
     * once, then clears the flag.
     */
    boolean suppressLocate;

    {
        // The instance initializer runs before any constructor body, so locationChecker is
        // injected and the spacer exists before attach. It uses the BusProvider context because no
        // Activity is known yet.
        DadaApplication.getInstance().getAppComponent().plus(new TaskDependencyModule()).inject(this);
        placeholderView = new View(BusProvider.getContext());
        placeholderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                com.scwang.smartrefresh.layout.f.b.a(12f)));
        placeholderView.setBackgroundColor(ContextCompat.getColor(BusProvider.getContext(), R.color.bg_activity));
        // Gives the spacer a fixed id distinct from R.id.headerViewId, which initTaskList sets for
        // the pull header.
        placeholderView.setId(R.id.placeholderViewId);

    }

    @Override
    public void attach(final Activity activity, OrdinaryTaskPresenter fetchCallback, View contentView,
                       HolderListAdapter taskAdapter) {

        // The fields are set before binding and the init steps because initViewVisibility reads
        // taskAdapter and initPopups needs activity. initAnimations runs last, so the arrow
        // animations stay null until attach completes.
        this.activity = activity;
        this.fetchCallback = fetchCallback;
        this.taskAdapter = taskAdapter;
        ButterKnife.bind(this, contentView);
        initViewVisibility();
        initTaskList();
        initPopups();
        initAnimations();
    }

    private void initViewVisibility() {
        ViewUtils.gone(layNoticeAlpha);
        ViewUtils.visible(rlAreaInfo);
        ViewUtils.visible(contentLayout);
        ViewUtils.gone(tipBtn);
        ViewUtils.gone(tvGoHotMap);

        // With tasks already in the adapter the tip panel starts hidden; with an empty adapter it
        // shows until content or location events hide it.
        if (taskAdapter.getCount() > 0) {
            ViewUtils.gone(tipLL);
        } else {
            ViewUtils.visible(tipLL);
        }
    }

    private void initPopups() {
        areaPopup = new AreaPopupWindow(activity);
        // The dialog is created once here and reused by showLocating and hideLocating; the
        // argument 2 is passed through unchanged.
        locatingDialog = ProgressDialogUtil.create(activity, 2);
        areaPopup.setOnDismissListener(dismissListener);
        areaPopup.setOnShowListener(showListener);
    }

    private void initAnimations() {
        // Both rotations pivot on the arrow's centre (0.5, 0.5 relative to itself) and last 100
        // ms. fillAfter keeps the arrow at 180 or 360 degrees after each run, so up and down chain
        // without a jump.
        arrowUpAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        arrowUpAnimation.setFillAfter(true);
        arrowUpAnimation.setDuration(100);
        arrowDownAnimation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        arrowDownAnimation.setFillAfter(true);
        arrowDownAnimation.setDuration(100);
    }

    private void initTaskList() {
        // The header is inflated against the list to get its layout params but not attached
        // (false); the list takes it as its pull-to-refresh header.
        View headerView = LayoutInflater.from(BusProvider.getContext())
                .inflate(R.layout.list_header, taskListView, false);
        taskListView.setPullToRefreshHeaderView(headerView);
        taskListView.setOnRefreshListener(new OnTaskListViewRefresh());
        taskListView.setOnItemClickListener(new OnTaskListViewItemClick());
        taskListView.setAdapter(taskAdapter);
        // Created after setAdapter so the helper wraps the list with its adapter in place;
        // refreshLayout later calls its refresh.
        listScrollHelper = new ListScrollHelper(taskListView, taskAdapter);
        taskListView.setHeaderViewId(R.id.headerViewId);
        // The spacer is added with isSelectable false, so it does not act as a clickable row.
        taskListView.addHeaderView(placeholderView, null, false);
        taskListView.setOnScrollListener(new ImageScrollListener(listScrollHelper));

    }

    @Override
    public void showLocationFailed() {
        // Shows a cancelable one-button action sheet tagged onLocationFailed, then turns the tip
        // into a location-failed message and shows the tip button as a retry button.
        new MultiDialogView("onLocationFailed", null, activity.getString(R.string.location_failed_message), null, null,
                new String[]{
                        activity.getString(R.string.ok)
                }, activity, MultiDialogView.Style.ActionSheet, new MultiDialogView.OnItemClickListener() {

            @Override
            public void onItemClick(Object tag, int which) {

            }
        }).setCancelable(true).show();
        if (tipLL != null) {
            tipTV.setText("定位失败!");
        }
        if (tipBtn != null) {
            tipBtn.setVisibility(View.VISIBLE);
            tipBtn.setText("重试");
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void showSetLocationTip() {
        // Swaps the list content for the tip panel and ends any locating dialog. The tip text is
        // left as it was; only the button shows, with the set-location label.
        contentLayout.setVisibility(View.GONE);
        tipLL.setVisibility(View.VISIBLE);
        hideLocating();
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText("设置定位");
    }

    @Override
    public void refreshLayout() {
        // The cast needs contentLayout's params to be MarginLayoutParams. When logged out the top
        // margin drops to 0, and when logged in it is left unchanged; either way the scroll helper
        // then refreshes.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        if (!Transporter.isLogin()) {
            params.topMargin = 0;
            contentLayout.setLayoutParams(params);
        }
        listScrollHelper.refresh();
    }

    @Override
    public void showMockLocationTip() {
        // Same swap as showSetLocationTip, with a message asking the user to turn off mock
        // location and a button to go and do so.
        contentLayout.setVisibility(View.GONE);
        tipLL.setVisibility(View.VISIBLE);
        hideLocating();
        tipTV.setText("请关闭模拟位置，否则无法接单");
        tipBtn.setVisibility(View.VISIBLE);
        tipBtn.setText("前往关闭");
    }

    @Override
    public void showGpsOffTip() {
        // Only the tip text changes; the tip's visibility and button are left as they are.
        tipTV.setText("请打开GPS，否则无法接单");
    }

    @Override
    public void showNoGpsModuleTip() {
        tipTV.setText("该手机没有GPS模块，无法接单，请更换手机");
    }

    @Override
    public void showContent() {
        // Clears locating before hideLocating so a later checkLocation can start a new locate.
        locating = false;
        hideLocating();
        tipLL.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override public void resetAndRefresh() {
        // Scrolls to the top, re-enables the area bar, then drops any locate in progress, which
        // also closes the area popup.
        taskListView.setSelection(0);
        rlAreaInfo.setEnabled(true);

        resetLocateState();
    }

    @Override
    public void cancelLocating() {
        resetLocateState();
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onSwitchChanged(int position, boolean top) {

    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onEmptyLoaded() {

    }

    @Override
    public void onBannersLoaded(List<BannerInfo> banDatas) {
    }

    @Override
    public void onLocationReady() {
        // The adapter refresh is posted to the main handler so it runs on the UI thread, while
        // tipLL is hidden in the calling thread.
        BusProvider.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                taskAdapter.notifyDataSetChanged();
            }
        });
        tipLL.setVisibility(View.GONE);
    }

    @Override
    public void showNoOrderTip() {
        tipLL.setVisibility(View.VISIBLE);
        String tip;
        // Transporter.get() is null-checked before isSleep. A sleeping transporter sees the rest
        // message; a missing or working one sees the no-orders text. The empty icon is set and the
        // button hidden in both cases.
        if (Transporter.get() != null && Transporter.get().isSleep()) {
            tip = "休息一下，劳逸结合";
        } else {
            tip = "暂无订单";
        }
        tipTV.setText(tip);
        ivEmpty.setImageResource(R.drawable.close_assign_gray);
        tipBtn.setVisibility(View.GONE);
    }

    @Override
    public void checkLocation() {
        // The checks run in order, and a locate starts only when all pass. No fix yet, a locate
        // already running, GPS off, mock location on, or no GPS module each just hide the dialog.
        // Example: with a fix and GPS on but mock location enabled, the mock branch hides the
        // dialog and locating stays false. A suppressed check clears suppressLocate without
        // showing anything.
        if (!PhoneInfo.hasLocated()) {
            hideLocating();
        } else if (locating) {
            hideLocating();
        } else if (locationChecker.isGpsDisabled(activity)) {
            hideLocating();
        } else if (locationChecker.isMockLocationEnabled(activity)) {
            hideLocating();
        } else if (locationChecker.isGpsModuleMissing(activity)) {
            hideLocating();
        } else if (suppressLocate) {
            suppressLocate = false;
        } else {
            locating = true;
            showLocating();
        }
    }


    @Override
    public void setAdapter(EasyQuickAdapter adapter) {
        // Feeds the area list to the popup; the fragment calls this at attach time and again for
        // each area switch event.
        areaPopup.setAdapter(adapter);
    }

    @Override
    public void showAreaInfo() {
        areaInfoHidden = false;
        rlAreaInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAreaInfo() {
        areaInfoHidden = true;
        rlAreaInfo.setVisibility(View.GONE);
    }

    @Override
    public void updateAreaInfo(String areaName, int areaNum) {
        tvAreaSwitch.setText(areaName);
        // A count of 0 hides the badge; any other value, negatives included, shows as its decimal
        // text, so 5 shows "5".
        if (areaNum == 0) {
            tvAreaOrderCount.setVisibility(View.GONE);
        } else {
            tvAreaOrderCount.setVisibility(View.VISIBLE);
            tvAreaOrderCount.setText(String.valueOf(areaNum));
        }
    }

    @Override public void onLocateFinished() {
        // Only clears the flag; the dialog stays until hideLocating or showContent runs.
        locating = false;
    }

    private void showLocating() {
        // The non-null window and not-showing checks keep the dialog from being shown twice; the
        // tip button is hidden while locating.
        if (locatingDialog != null && locatingDialog.getWindow() != null && !locatingDialog.isShowing()) {
            locatingDialog.show();
        }
        tipBtn.setVisibility(View.GONE);
    }

    private void hideLocating() {
        // Dismisses only a dialog that is showing, so every tip and reset path can call this
        // freely.
        if (locatingDialog != null && locatingDialog.getWindow() != null && locatingDialog.isShowing()) {
            locatingDialog.dismiss();
        }
        // taskListView is null-checked because unbind sets it to null.
        if (locateStartTime != 0 && taskListView != null) {
            taskListView.finishRefresh(System.currentTimeMillis() - locateStartTime);
            locateStartTime = 0;
        }
    }

    /**
     * Logged-out users are sent to login instead of the popup; otherwise the popup opens anchored
     * to the area bar.
     */
    @OnClick(R.id.rl_area_info) void openAreaInfo() {
        if (!Transporter.isLogin()) {
            fetchCallback.onLoginRequired();
        } else {
            areaPopup.show(rlAreaInfo);
        }
    }

    private void resetLocateState() {
        // Shared by resetAndRefresh and cancelLocating: clears the flag, closes the area popup and
        // hides the dialog.
        locating = false;
        areaPopup.close();
        hideLocating();
    }

    /**
     * Only redirects logged-out users to login; for a logged-in user a tap does nothing here.
     */
    private class OnTaskListViewItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!Transporter.isLogin()) {
                fetchCallback.onLoginRequired();
            }
        }
    }

    private class OnTaskListViewRefresh implements MyTaskListView.OnRefreshListener {
        @Override
        public void onRefresh() {
        }
    }
}
