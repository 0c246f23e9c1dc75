/*
 * Runs a sequence of random-check tasks passed in the launch extras, showing one fragment per task
 * with a step indicator and an optional toolbar countdown. onCreate reads the extras and logs the
 * task ids, then initTasks starts at index 0, shows the first task's fragment and acknowledges it
 * to the server. Fragments move things along through the NavPresenterView callbacks: refreshNav
 * advances to the next task or finishes, showEmpty pops fragmentStack, and isBackBlocked hands
 * back presses to the top fragment. When the countdown runs out, the listener swaps in a result
 * fragment for the current task type unless onFaceTimeout has marked the task expired. finish
 * broadcasts events and reports the order.
 */
package com.velvafen.mobile.delivery.order.randomcheck;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.delivery.event.UpdateReservationTaskTipEvent;
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentObvoVio;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentFaceCheckResult;
import com.velvafen.mobile.delivery.order.randomcheck.vehiclecheck.FragmentVehicleCheckDescription;
import com.velvafen.mobile.delivery.pojo.NavItemsBean;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.startwork.mealbox.MealBoxTakePhotoFragment;
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment;
import com.velvafen.mobile.delivery.view.CountDownTimeView;
import com.velvafen.mobile.delivery.view.HorizontalIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.core.click.ClickDebounceUtils;
import app.navigation.PageNameProvider;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import web.urls.WebUrls;
import app.fragment.nav.FragmentBackHandler;
import app.fragment.nav.NavPresenterView;
import app.ordertrack.ProcessingOrderRegistry;
import app.ordertrack.RandomCheckFragmentFactory;
import app.ordertrack.RandomCheckSourceMapper;
import app.vehiclecheck.VehicleCheckResultFragment;
import app.common.permission.WorkModeUtils;
import app.net.subscriber.DadaApiSubscriber;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.RemoteConfig;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

@Route(path = "/check/random_check_activity")
public class ActivityRandomCheck extends ImdadaActivity implements NavPresenterView, PageNameProvider {
    @BindView(R.id.hi_tabs)
    public HorizontalIndicator mHorizontalIndicator;
    @BindView(R.id.divider)
    public View divider;
    /**
     * The last fragment passed to showFragment; getPageName and the rule-caption link depend on
     * it.
     */
    public Fragment currentFragment;
    public TextView timerTextView;
    /**
     * History of shown fragments, with the last element on top. showFragment never adds the same
     * instance twice, and showEmpty pops from the end.
     */
    public LinkedList<Fragment> fragmentStack;
    public CountDownTimeView countDownView;
    public TextView rightTitleView, titleView4;
    /**
     * Updated on every tick and zeroed by resetCountDown; showCountDown shows the toolbar timer
     * only while this is above 0.
     */
    public int remainingSeconds;
    /**
     * Set by onFaceTimeout and cleared by refreshNav; while it is true, the countdown finish shows
     * no result fragment.
     */
    public boolean taskExpired = false;
    public boolean checkFinished = false;

    /**
     * Index into randomCheckTasks; refreshNav increments it and finishes once it passes the last
     * task.
     */
    public int currentTaskIndex;
    public List<RandomCheckTask> randomCheckTasks;
    public String checkSourceName;
    public int nodeIndex;
    public long orderId;
    /**
     * Mapped from the integer extra in onCreate and passed to reportRandomCheck when the activity
     * finishes.
     */
    public RandomCheckSource checkSource = null;
    /**
     * Free-form string store shared with the task fragments through putExtra and getExtra; putting
     * the same key again overwrites the earlier value.
     */
    public HashMap<String, String> extraParams = new HashMap();

    public CountDownTimeView.CountDownListener countDownListener = new CountDownTimeView.CountDownListener() {
        @Override
        public void onTick(View view, int leftSec) {
            // The toolbar view keeps its own display. The body text is only rewritten for positive
            // values, so the tick at 0 leaves the last text in place.
            remainingSeconds = leftSec;
            if (timerTextView != null) {
                // 如果需要在 timerTextView 也显示倒计时
                if (leftSec > 0) {
                    updateCountDownText(leftSec);
                }
            }
        }

        @Override
        public void onFinish(View view) {
            // Skips the swap when the activity is already closing, which avoids a fragment
            // transaction on a dying activity.
            if (isFinishing()) return;

            // 倒计时结束逻辑
            if (!taskExpired) { // 只有任务没过期时才执行
                // Each known task type gets its own result fragment; any other type shows nothing
                // when time runs out.
                if (TextUtils.equals("faceRecognition", randomCheckTasks.get(currentTaskIndex).getTaskType())) {
                    FragmentFaceCheckResult faceCheckResultFragment = RandomCheckFragmentFactory.createFaceCheckResult(3);
                    showFragment(faceCheckResultFragment);
                } else if (TextUtils.equals("selfie", randomCheckTasks.get(currentTaskIndex).getTaskType())) {
                    VehicleCheckResultFragment vehicleCheckResultFragment = VehicleCheckResultFragment.newInstance(1, "selfie");
                    showFragment(vehicleCheckResultFragment);
                } else if (TextUtils.equals("meal_box", randomCheckTasks.get(currentTaskIndex).getTaskType())) {
                    VehicleCheckResultFragment vehicleCheckResultFragment = VehicleCheckResultFragment.newInstance(1, "meal_box");
                    showFragment(vehicleCheckResultFragment);
                } else if (TextUtils.equals("vehicleCheck", randomCheckTasks.get(currentTaskIndex).getTaskType())) {
                    VehicleCheckResultFragment vehicleCheckResultFragment = VehicleCheckResultFragment.newInstance(1, "vehicleCheck");
                    showFragment(vehicleCheckResultFragment);
                }
            }
        }
    };

    public ActivityRandomCheck() {
        this.fragmentStack = new LinkedList<>();
    }

    @Override
    public boolean isBackBlocked() {
        // Returns true in every branch except when the top fragment's handler returns false. With
        // a single fragment, back is swallowed. With more, the top is popped. An empty stack falls
        // through to showEmpty, which finishes the activity.
        Fragment last = fragmentStack.peekLast();
        if (last instanceof FragmentBackHandler) {
            return ((FragmentBackHandler) last).handleBack(this.fragmentStack);
        } else if (fragmentStack.size() == 1) {
            return true;
        } else {
            showEmpty();
            return true;
        }
    }

    public void putExtra(String key, String value) {
        extraParams.put(key, value);
    }

    public String getExtra(String key) {
        return extraParams.get(key);
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    @Override
    public long getTaskId2() {
        // Returns 0 only when the list slot itself is null.
        if (randomCheckTasks.get(currentTaskIndex) != null) {
            return randomCheckTasks.get(currentTaskIndex).getTaskId();
        }
        return 0;
    }

    public final void requestTaskAck(boolean retry) {
        // A remote value of "1" turns acknowledgement off entirely.
        String name = RemoteConfig.getString("a_check_task_ack_switch", "");
        if ("1".equals(name)) return;
        if (randomCheckTasks == null || randomCheckTasks.isEmpty()) return;

        long taskId = randomCheckTasks.get(currentTaskIndex).getTaskId();
        // On a first attempt, a task already marked in the registry is skipped, and otherwise it
        // is marked. A retry skips both steps so it does not block itself. A successful call
        // leaves the mark set.
        if (!retry && ProcessingOrderRegistry.isProcessing(taskId)) return;
        if (!retry) {
            ProcessingOrderRegistry.markProcessing(taskId);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("checkTaskId", String.valueOf(taskId));

        ApiContainer.getInstance().randomCheckApi()
                .ackCheckTask(params)
                .subscribe(this, new DadaApiSubscriber<String>(false) {
                    @Override
                    public void onDadaSuccess(String response) {
                    }

                    @Override
                    public void onBizError(String errorCode, String errorMsg) {
                        reportError(errorCode, errorMsg, taskId, retry, false);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        String msgc = throwable.getMessage() != null ? throwable.getMessage() : "";
                        reportError("", msgc, taskId, retry, true);
                    }
                });
    }

    /**
     * A network failure on the first attempt triggers exactly one retry. Anything else, such as a
     * business error or a second network failure, clears the registry mark and logs the error.
     * Example: first try fails with a network error, so a retry is sent; if that also fails, retry
     * is true, so the mark is cleared and the error is logged. That makes at most two requests per
     * task.
     */
    public final void reportError(String errorCode, String errorMsg, long taskId, boolean retry, boolean networktException) {
        if (networktException && !retry) {
            requestTaskAck(true);
        } else {
            ProcessingOrderRegistry.unmarkProcessing(taskId);
            AppLogSender.sendLogNew(1202018, EventParams.of("errorCode", errorCode).put("errorMsg", errorMsg).put("checkTaskId", String.valueOf(taskId)).getParams());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_check;
    }

    @Override
    public void finish() {
        // Both events are posted before super.finish so subscribers hear of the close while the
        // activity is still alive.
        PhotoEvent event = new PhotoEvent();
        event.setAction(5);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new UpdateReservationTaskTipEvent());
        super.finish();
        // Passes 0 to the same log id that onCreate passed 1 to, under the same a_log_opt check.
        if (RemoteConfig.getInt("a_log_opt", 0) == 0) {
            AppLogSender.setRealTimeLog("1202055", 0);
        }
        // orderId is -1 when the launch extra was missing.
        ArrayList<Long> orderIds = new ArrayList<>();
        orderIds.add(orderId);
        SyroTiaUtil.reportRandomCheck(orderIds, checkSource);
    }

    @Override
    public int getCurrentTab() {
        return 2;
    }

    @Override
    public void setCurrentTab(int iconRes) {
        // A negative value hides the up arrow without checking the toolbar; otherwise the icon is
        // set only when a toolbar exists.
        if (iconRes < 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else if (getToolbar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getToolbar().setNavigationIcon(iconRes);
        }
    }

    @Override
    public String getPageName() {
        // Maps the current fragment's type to a page name; any other fragment, or none, gives
        // null.
        Fragment fragment = currentFragment;
        if (fragment != null) {
            if (fragment instanceof ImmediateSelfieFragment) {
                return "selfie";
            }
            if (fragment instanceof FragmentObvoVio) {
                return "face_recognition";
            }
            if (fragment instanceof FragmentVehicleCheckDescription) {
                return "vehicle_check";
            }
            if (fragment instanceof MealBoxTakePhotoFragment) {
                return "meal_box";
            }
        }
        return null;
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.random_check_toolbar;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setTitle2(@Nullable String status) {
    }

    @Override
    public void showLoading() {
        checkFinished = true;
    }

    @Override
    public void refreshNav() {
        currentTaskIndex++;
        // Cleared so the next task's countdown can show its result fragment again.
        taskExpired = false;
        // Example with 3 tasks: index 2 becomes 3, and 3 > 2, so the activity finishes instead of
        // reading past the end.
        if (currentTaskIndex > randomCheckTasks.size() - 1) {
            finish();
        } else {
            mHorizontalIndicator.setStep(currentTaskIndex, false);
            RandomCheckTask currentTask = randomCheckTasks.get(currentTaskIndex);
            showTaskFragment(currentTask);
        }
    }

    @Override
    public NavItemsBean getNavItem() {
        // Returns the task after the current one, or null when the current task is the last. With
        // 3 tasks, index 1 returns the task at index 2, and index 2 returns null.
        if (currentTaskIndex + 1 > randomCheckTasks.size() - 1) {
            return null;
        } else {
            return randomCheckTasks.get(currentTaskIndex + 1);
        }
    }

    @Override
    public void showEmpty() {
        // One fragment or fewer ends the activity. Otherwise the top is removed and the new top is
        // shown again; because it is already in the stack, it is not added twice.
        if (fragmentStack.size() <= 1) {
            finish();
        } else {
            fragmentStack.removeLast();
            showFragment(fragmentStack.peekLast());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RemoteConfig.getInt("a_log_opt", 0) == 0) {
            AppLogSender.setRealTimeLog("1202055", 1);
        }
        // Missing extras fall back to "" for the source, -1 for node and order id, and -1 passed
        // to the source mapper.
        randomCheckTasks = getExtras2().getParcelableArrayList("random_check_tasks");
        checkSourceName = getExtras2().getString("random_check_source", "");
        nodeIndex = getExtras2().getInt("random_check_node", -1);
        orderId = getExtras2().getLong("random_check_order_id", -1);
        checkSource = RandomCheckSourceMapper.fromValue(getExtras2().getInt("extra_random_check_source", -1));

        // Logs every task id and task type as two parallel JSON arrays, in list order.
        if (null != randomCheckTasks && CollectionUtils.isNotEmpty(randomCheckTasks)) {
            JSONArray taskIds = new JSONArray();
            JSONArray taskCargo = new JSONArray();
            for (RandomCheckTask openTask : randomCheckTasks) {
                taskIds.add(openTask.getTaskId());
                taskCargo.add(openTask.getTaskType());
            }
            AppLogSender.setRealTimeLog("1006525", EventParams.of("orderId", orderId).put("node", nodeIndex).put("source", checkSourceName)
                    .put("taskId", taskIds.toString()).put("taskCago", taskCargo.toString()).getParams());
        }

        // A null or empty list closes the activity instead of reaching initTasks.
        if (randomCheckTasks != null && !randomCheckTasks.isEmpty()) {
            initTasks();
        } else {
            finish();
        }
        // Looked up after initTasks, so this field is still null while the first task's fragment
        // is being committed.
        timerTextView = findViewById(R.id.tv_face_timer_text_view);
    }

    public final void initCountDownViews() {
        // Without a toolbar, the countdown, right-title and title views stay null; startCountDown
        // and resetCountDown check only countDownView.
        if (getToolbar() == null) return;
        View toolbarView = getToolbar();
        countDownView = toolbarView.findViewById(R.id.face_check_time_count_down);
        rightTitleView = toolbarView.findViewById(R.id.tv_random_title_right);
        titleView4 = toolbarView.findViewById(R.id.tv_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public final void setupIndicator(List<RandomCheckTask> tasks) {
        List<String> taskTitles = new ArrayList<>();
        for (RandomCheckTask task : tasks) {
            taskTitles.add(task.getTaskTitle());
        }
        int taskSize = taskTitles.size();
        // 0 or 1 task hides the indicator. 2 tasks use 188dp, 3 use 234dp, and 4 or more fill the
        // width.
        if (taskSize <= 1) {
            setIndicatorVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams indicatorParams = mHorizontalIndicator.getLayoutParams();
            if (taskSize == 2) {
                indicatorParams.width = DisplayUtils.dp2px(this, 188.0f);
            } else if (taskSize == 3) {
                indicatorParams.width = DisplayUtils.dp2px(this, 234.0f);
            } else {
                indicatorParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mHorizontalIndicator.setLayoutParams(indicatorParams);
            // Starts the indicator on the first step to match initTasks setting the index to 0.
            mHorizontalIndicator.updateSteps(taskTitles, 0, false);
        }
    }

    public final void initTasks() {
        // Toolbar views must be found before the first fragment is shown, because showFragment
        // uses rightTitleView.
        currentTaskIndex = 0;
        initCountDownViews();
        setupIndicator(randomCheckTasks);
        showTaskFragment(randomCheckTasks.get(currentTaskIndex));
        requestTaskAck(false);
    }

    public void setIndicatorVisibility(int visibility) {
        // A list of one task or fewer forces GONE whatever is passed in; a null list uses the
        // argument.
        if (randomCheckTasks != null && randomCheckTasks.size() <= 1) {
            mHorizontalIndicator.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            mHorizontalIndicator.setVisibility(visibility);
            divider.setVisibility(visibility);
        }
    }

    public final boolean isFaceCheckFragment() {
        return currentFragment != null && currentFragment instanceof FragmentObvoVio;
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Only new instances are pushed, so re-showing a fragment already in the stack keeps the
        // stack free of duplicates.
        if (!fragmentStack.contains(fragment)) {
            fragmentStack.offer(fragment);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Commits synchronously and even after state is saved, so currentFragment and the title
        // views are updated only once the fragment is actually in place. The class simple name
        // serves as the tag.
        transaction.replace(R.id.ly_root, fragment, fragment.getClass().getSimpleName()).commitNowAllowingStateLoss();
        currentFragment = fragment;

        // 只有人脸识别Fragment才显示规则说明
        if (isFaceCheckFragment()) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText(R.string.face_rule_caption);
            rightTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickDebounceUtils.isFastClick(view))
                        return;
                    RouteNavigator.openWebViewSimple(WebUrls.getFaceRecordsUrl());
                    AppLogSender.setRealTimeLog("1006442", EventParams.of("workMode", WorkModeUtils.getWorkMode()).put("actionType", 1).getParams());
                }
            });
        } else {
            rightTitleView.setVisibility(View.GONE);
            rightTitleView.setOnClickListener(null);
        }
    }

    public void showTitle(String title) {
        titleView4.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.GONE);
        timerTextView.setVisibility(View.GONE);
        titleView4.setText(title);
    }

    public void showCountDown(boolean isFaceCheck) {
        // The toolbar timer is shown only for face checks with time left; in every other case both
        // timers are hidden and the title is left as it was.
        if (isFaceCheck && remainingSeconds > 0) {
            titleView4.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            timerTextView.setVisibility(View.GONE);

        } else {
            countDownView.setVisibility(View.GONE);
            timerTextView.setVisibility(View.GONE);
        }
    }

    public void resetCountDown() {
        if (countDownView != null) {
            remainingSeconds = 0;
            titleView4.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.GONE);
            timerTextView.setVisibility(View.GONE);
            // Removing the listener before cancelling ensures no late onFinish shows a result
            // fragment.
            countDownView.setCountDownListener(null);
            countDownView.cancelTick();
        }
    }

    public void startCountDown(int seconds, String desc, boolean isFaceCheck) {
        RandomCheckTask currentTask = randomCheckTasks.get(currentTaskIndex);
        // Does nothing when the toolbar timer view is missing, when the current task cannot
        // expire, or when seconds is 0 or negative.
        if (countDownView == null || !currentTask.isEnableExpire() || seconds <= 0) return;

        remainingSeconds = seconds;
        countDownView.setTimeDesc(desc);
        countDownView.setLeftTime(remainingSeconds);
        countDownView.setCountDownListener(countDownListener);
        countDownView.setVisibility(View.VISIBLE);
        titleView4.setVisibility(View.GONE);
        // For a face check, the final state is the body text timer plus the title, with the
        // toolbar timer hidden. Other tasks show only the toolbar timer.
        if (isFaceCheck) {
            timerTextView.setVisibility(View.VISIBLE);
            updateCountDownText(seconds);
            titleView4.setVisibility(View.VISIBLE);
            titleView4.setText("人脸识别");
            countDownView.setVisibility(View.GONE);
        } else {
            timerTextView.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
        }
    }

    public final void updateCountDownText(long timeInSeconds) {
        // Example: 243 seconds gives 4 minutes and 3 seconds, so the minutes format is used. 23
        // seconds gives 0 minutes, so the seconds-only format is used.
        long minutes = timeInSeconds / 60;
        long seconds = timeInSeconds % 60;

        // 构建主字符串，例如 "请在4分3秒内按要求完成人脸检测" 或 "请在23秒内按要求完成人脸检测"
        String fullText;
        if (minutes > 0) {
            fullText = String.format("请在%1$d分%2$d秒内按要求完成人脸检测", minutes, seconds);
        } else {
            fullText = String.format("请在%1$d秒内按要求完成人脸检测", seconds);
        }
        SpannableString spannableString = new SpannableString(fullText);

        // 确定需要变色的“4分3秒”或“23秒”部分
        String highlightText;
        // Built with the same numbers and layout as the full text, so indexOf finds it, and only
        // that span is coloured orange.
        if (minutes > 0) {
            highlightText = String.format("%d分%d秒", minutes, seconds);
        } else {
            highlightText = String.format("%d秒", seconds);
        }

        // 查找该部分在文本中的起始位置
        int start = fullText.indexOf(highlightText);
        int end = start + highlightText.length();

        // 设置颜色
        int orangeColor = ContextCompat.getColor(this, R.color.orange_ff7d00);
        spannableString.setSpan(new ForegroundColorSpan(orangeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 更新到UI控件
        timerTextView.setText(spannableString);
    }

    public final void showTaskFragment(RandomCheckTask task) {
        // A task the factory cannot map to a fragment ends the whole check.
        Fragment fragment = RandomCheckFragmentFactory.createFragment(task);
        if (fragment == null) {
            finish();
        } else {
            showFragment(fragment);
        }
    }

    public void onFaceTimeout() {
        // 标记任务已过期并清除计时
        taskExpired = true;
        // The flag is set before the reset so that, even if the timer still fires, no result
        // fragment is shown.
        resetCountDown();
    }

}
