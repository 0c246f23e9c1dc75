/*
 * Shows a full-screen, non-cancelable dialog for a system-assigned delivery task and counts down
 * to an automatic refusal. onCreate takes the first task stored in the local database, deletes it
 * there, starts the assignUtils prompt and builds the dialog with one card per order,
 * page-indicator dots and accept and refuse buttons. A runnable posted each second on the shared
 * handler lowers remainTime, updates the notification and the accept button text, and holds a wake
 * lock until stopped. The activity finishes on a local "order_change" broadcast, a successful
 * OrderOperationEvent, a refusal or a timeout. onDestroy then relaunches the activity two seconds
 * later when a task was shown, so stored tasks are shown one after another until none remain.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivitySetting;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.http.AssignApi;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.NotificationUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.android.view.AssginScrollView;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;
import com.pelbeza.commons.tools.Util;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.Subscribe;

public class ActivityTaskSystemAssign extends BaseToolbarActivity {

    private final static String TAG = ActivityTaskSystemAssign.class.getSimpleName();
    /**
     * The countdown runnable and the delayed relaunch in onDestroy are both posted on this
     * handler; stopTimeLimit removes only the runnable's callbacks.
     */
    Handler handler = Container.getHandler();
    @Inject protected IAssignUtils assignUtils;
    /**
     * Seconds left before auto-refusal; set in showAssignGroupDialog, lowered by one on each tick
     * and shown in the notification and the accept button.
     */
    int remainTime = 0;
    /**
     * Acquired by wakeScreen when the countdown starts; forgiveScreen releases it and sets it back
     * to null.
     */
    PowerManager.WakeLock mWakeLock;
    /**
     * Set to -1 before the timeout refusal; the refuse button passes 1 directly and does not use
     * this field.
     */
    int refuseReasonCode = -1;
    /**
     * Non-null only when onCreate found a stored task; onDestroy uses this to decide whether to
     * stop the timer and schedule the next launch.
     */
    TaskSystemAssign taskSystemAssign;
    /**
     * Number of orders in the task; it drives the indicator dots, the scroll index arithmetic and
     * the accept button label.
     */
    int orderCount;
    @Inject IDadaApiV1 dadaApiV1;

    private List<RadioButton> radioList;

    /**
     * Assigned while the dialog is built; timeFormat leaves the label alone while this is null.
     */
    private Button btnAccept;

    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing.
     */
    private Dialog assignDialog;

    /**
     * Carries no task: onCreate reads the next task from the database, so this intent is what
     * onDestroy uses to show the next stored task. The new-task flag lets it be started from a
     * non-activity context.
     */
    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, ActivityTaskSystemAssign.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected int contentView() {
        return R.layout.fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before startPrompt, which uses the injected assignUtils.
        getActivityComponent().inject(this);
        eventBus.register(this);
        DevUtil.d("qw", "dialgocreat");
        // The task is removed from the database as soon as it is read, so the relaunch from
        // onDestroy picks up the next stored task instead of this one.
        taskSystemAssign = DBInstance.findFirstTaskSystemAssign();
        if (taskSystemAssign == null) {
            // With nothing stored the activity ends here; taskSystemAssign stays null, so
            // onDestroy schedules no relaunch and the chain of launches stops.
            finish();
        } else {
            DBInstance.deleteTaskSystemAssignByTaskId(taskSystemAssign.getTask_Id());
            startPrompt();
            showAssignGroupDialog(taskSystemAssign);
        }

        // The receiver is unregistered in onDestroy, which runs on both the finished and the shown
        // paths.
        IntentFilter filter = new IntentFilter("order_change");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    /**
     * Finishing here goes through onDestroy, which stops the countdown and schedules the next
     * launch.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("order_change"))
                finish();
        }
    };

    public static Intent getLaunchIntent(Context context, TaskSystemAssign taskSystemAssign) {
        return new Intent(context, ActivityTaskSystemAssign.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("test",taskSystemAssign);
    }

    /**
     * Computes the time left, fills the fee label, income and order count, builds the order cards
     * and indicator dots, connects scroll and button listeners, then shows the dialog and keeps it
     * in assignDialog.
     */
    public void showAssignGroupDialog(TaskSystemAssign taskSystemAssign) {

        // Integer division truncates. For example, a timeout of 30 with a creation time 12,500 ms
        // ago gives 30 - 12 = 18 seconds. A negative result still starts the countdown, whose
        // first tick refuses at once; a result of exactly zero starts no countdown.
        remainTime = taskSystemAssign.getTimeOut() - (int) ((System.currentTimeMillis() - taskSystemAssign.getCreatedTime()) / 1000);
        if (remainTime != 0) {
            startTimeLimit();
        }
        final List<ImageView> footerList = new ArrayList<>();
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreen);
        View view = ViewUtils.inflate(getActivity(), R.layout.view_order_group);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_fee);
        List<Tag> tagList = new ArrayList<>();
        // Tags from every order in the task are combined before the fee label is decided.
        for (Order o : taskSystemAssign.orders()) {
            tagList.addAll(o.getTags());
        }
        // The fee label shows the tip text if any tag in the collected list is the tip tag; a later
        // tag does not overwrite it. No tags means regular delivery. The inflated tag
        // views are never added to the layout.
        if(tagList!=null&&tagList.size()!=0){
            for (Tag tag : tagList) {
                TextView tvAppTag = (TextView) ViewUtils.inflate(getActivity(), R.layout.view_tag_asgin);
                tvAppTag.setText(tag.getName());
                if (tag.getName().equals("已加小费"))
                    tvTag.setText("已加小费");
                else if (!"已加小费".equals(tvTag.getText().toString()))
                    tvTag.setText("常规配送");
            }
        }else {
            tvTag.setText("常规配送");
        }

        TextView tvMoney = (TextView) view.findViewById(R.id.tv_assgin_order_income);
        tvMoney.setText(taskSystemAssign.getEarnings()+"元");

        final FlowLayout lLayFooter = (FlowLayout) view.findViewById(R.id.flay_footer);
        final AssginScrollView aScroll = (AssginScrollView) view.findViewById(R.id.as_scroll);
        final LinearLayout llayContainer = (LinearLayout) view.findViewById(R.id.llay_order_container);
        final TextView tvAssginCount = (TextView) view.findViewById(R.id.tv_assgin_order_count);
        final List<Order> orderList = taskSystemAssign.orders();
        // The cards are added before orderCount is set, and addOrderItems sizes them from the list
        // itself.
        addOrderItems(orderList, llayContainer);
        orderCount = orderList.size();
        tvAssginCount.setText(orderCount + "单");

        // A single order gets no dots because every iteration continues. Otherwise there is one
        // dot per order, the first marked current, and footerList index i matches order i.
        for (int i = 0; i < orderCount; i++) {
            if (orderCount == 1) {
                continue;
            }
            ImageView imageView = new ImageView(getActivity());
            if (i == 0)
                imageView.setBackgroundResource(R.drawable.icon_footer_current);
            else
                imageView.setBackgroundResource(R.drawable.icon_footer_common);
            lLayFooter.addView(imageView);
            footerList.add(imageView);
        }

        aScroll.setOnScrollChangeListenter(new AssginScrollView.ScrollChangeListener() {
            @Override
            public void onPercentChanged(int scrollX) {
                if (orderCount == 1)
                    return;
                // The value is split into equal integer buckets of 100 / orderCount. With 3 orders
                // the bucket is 33, so a value of 70 gives index 2 and 99 gives 3, which matches
                // no dot.
                int index = scrollX/(100 / orderCount);
                for (int i = 0; i < orderCount; i++) {
                    ImageView iv = footerList.get(i);
                    if (i == index)
                        iv.setBackgroundResource(R.drawable.icon_footer_current);
                    else {
                        // Above 95 the dots that do not match are left untouched, so when the
                        // index runs past the last dot (99 / 33 = 3 for three orders) the dot lit
                        // before stays lit.
                        if (scrollX > 95)
                            continue;
                        else
                            iv.setBackgroundResource(R.drawable.icon_footer_common);
                    }
                }
            }
        });
        view.findViewById(R.id.btn_refuse).setOnClickListener(new RefuseClickListener(this));
        btnAccept = (Button) view.findViewById(R.id.btn_accept);
        btnAccept.setOnClickListener(new AcceptClickListener(this, orderList, taskSystemAssign));
        // Back presses and outside touches do not close the dialog; it goes away through the
        // buttons' finish path or the dismiss in onDestroy.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        assignDialog = dialog;
        dialog.show();
    }

    /**
     * Builds one vertical card per order: a shop row with the walking distance, the shop name and
     * address, then a delivery row with its distance, and the receiver address. A null list adds
     * nothing.
     */
    private void addOrderItems(List<Order> orderList, LinearLayout container) {

        if (orderList != null) {
            int screenWidth = Util.getScreenWidth(getActivity());
            float density = Util.getScreenDensity(getActivity());
            for (final Order order : orderList) {
                final LinearLayout child = new LinearLayout(getActivity());
                LinearLayout.LayoutParams llayParams;
                // A single card is screen width minus 40dp with a 20dp left margin. Several cards
                // are three-quarters of the screen with 8dp left margins. For example, 1080 px at
                // density 3 gives 960 px with a 60 px margin, or 810 px with 24 px margins.
                if (orderList.size() == 1) {
                    llayParams = new LinearLayout.LayoutParams(screenWidth - (int) (40 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
                    llayParams.setMargins((int) (20 * density), 0, 0, 0);
                } else {
                    llayParams = new LinearLayout.LayoutParams(screenWidth * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Compared by reference with the last element, so only the final card also
                    // gets an 8dp right margin.
                    if (order == orderList.get(orderList.size() - 1))
                        llayParams.setMargins((int) (8 * density), 0, (int) (8 * density), 0);
                    else
                        llayParams.setMargins((int) (8 * density), 0, 0, 0);
                }
                child.setBackgroundResource(R.drawable.shap_assign_item);
                child.setOrientation(LinearLayout.VERTICAL);
                child.setPadding((int) (12 * density), (int) (12 * density), (int) (12 * density), (int) (12 * density));

                // 店铺距离
                RelativeLayout relativeLayout = new RelativeLayout(getActivity());
                ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView tvShopName = new TextView(getActivity());
                ViewGroup.LayoutParams storeNameParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tvShopName.setTextSize(16);
                tvShopName.setTextColor(Color.BLACK);
                tvShopName.setText("店铺:");

                final TextView tvDistance = new TextView(getActivity());
                RelativeLayout.LayoutParams storeDisParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                storeDisParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                tvDistance.setTextColor(getResources().getColor(R.color.red));
                tvDistance.setTextSize(16);
                // The distance arrives through a callback that writes into the final tvDistance;
                // on failure the overload without arguments supplies the text.
                order.supplierDistanceBetweenYou(new AddressUtil.WalkDistanceListener() {
                    @Override
                    public void onWalkDistanceSearched(int distance) {
                        tvDistance.setText("距你" + Order.formatDistance(distance));
                    }

                    @Override
                    public void onSearchFailed() {
                        tvDistance.setText("距你" + order.supplierDistanceBetweenYou());
                    }
                });

                relativeLayout.addView(tvShopName, storeNameParams);
                relativeLayout.addView(tvDistance, storeDisParams);
                child.addView(relativeLayout, parentParams);

                // 店铺
                TextView tvStoreName = new TextView(getActivity());
                ViewGroup.LayoutParams parentParams1 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tvStoreName.setText(order.getSupplier_name());
                tvStoreName.setTextColor(Color.BLACK);
                tvStoreName.setTextSize(16);

                child.addView(tvStoreName, parentParams1);

                // 店铺地址
                TextView tvStoreAddress = new TextView(getActivity());
                ViewGroup.LayoutParams parentParams2 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tvStoreAddress.setTextSize(16);
                tvStoreAddress.setMaxLines(2);
                tvStoreAddress.setTextColor(Color.BLACK);
                tvStoreAddress.setText(order.getSupplier_address() + "                                                                                                                                                               ");
                child.addView(tvStoreAddress, parentParams2);
                // 收货袁距离
                RelativeLayout childLayout = new RelativeLayout(getActivity());
                ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView tvReceiver = new TextView(getActivity());
                ViewGroup.LayoutParams disParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tvReceiver.setTextSize(16);
                tvReceiver.setTextColor(Color.BLACK);
                tvReceiver.setText("收货:");

                final TextView tvDis = new TextView(getActivity());
                RelativeLayout.LayoutParams disLayParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                disLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                tvDis.setTextColor(getResources().getColor(R.color.red));
                tvDis.setTextSize(16);
                // A positive stored receiver distance is shown directly; otherwise a walking
                // distance is looked up asynchronously.
                if (order.getReceiver_distance() > 0) {
                    tvDis.setText("配送距离" + Order.formatDistance(order.getReceiver_distance()));
                } else {
                    order.distanceBetween(new AddressUtil.WalkDistanceListener() {
                        @Override
                        public void onWalkDistanceSearched(int distance) {
                            tvDis.setText("配送距离" + Order.formatDistance(distance));
                        }

                        @Override
                        public void onSearchFailed() {
                            float dis = order.distanceBetween();
                            // On failure the raw float is shown unformatted, or "..." when it is
                            // zero.
                            tvDis.setText("配送距离" + (dis == 0 ? "..." : dis));
                        }
                    });
                }
                childLayout.addView(tvReceiver, disParams);
                childLayout.addView(tvDis, disLayParams);
                child.addView(childLayout, childParams);

                // 收获人地址
                TextView tvReceiverAddress = new TextView(getActivity());
                ViewGroup.LayoutParams parentParams3 = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tvReceiverAddress.setTextSize(16);
                tvReceiverAddress.setMaxLines(2);
                tvReceiverAddress.setTextColor(Color.BLACK);
                tvReceiverAddress.setText(order.getReceiver_address() + "                                                                                                                                    ");
                child.addView(tvReceiverAddress, parentParams3);

                // Each card is added to the horizontal container with the width and margins chosen
                // above.
                container.addView(child, llayParams);
            }
        }
    }

    /**
     * Returns true as soon as any radio button is checked; an empty list gives false.
     */
    private boolean isRefuseChecked() {
        for (RadioButton rb : radioList) {
            if (rb.isChecked()) return true;
        }
        return false;
    }

    /**
     * Each tick either refuses on timeout or lowers remainTime and reposts itself one second
     * later. For example, starting at 2 the ticks show 1, then 0, and the third tick refuses and
     * finishes. The user id is taken from User first and from Transporter if there is no User.
     */
    final Runnable runnable = new Runnable() {
        public void run() {
            if (remainTime <= 0) {
                DevUtil.d("qw", "超时拒绝");
                User user = User.get();
                int userId = 0;
                if (user == null) {
                    Transporter trans =  Transporter.get();
                    if (trans != null)
                        userId = trans.getId();
                } else {
                    userId =  user.getUserid();
                }

                // Returning here skips the refusal, the repost and the notification update, so the
                // countdown stops and the dialog stays up.
                if (userId == 0) {
                    Toasts.shortToast("丢失个人信息，请重新登录");
                    return;
                }

                // Logs event 10014 with the task and user ids before sending the timeout refusal.
                AppLogClient.sendAsyn("10014", JsonSerializer.toJson(ChainMap.create("taskId", taskSystemAssign.getTask_Id())
                        .put("userId", userId)
                        .map()));
                refuseReasonCode = -1;
                refuseOrder(taskSystemAssign.getTask_Id(), refuseReasonCode);
                // finish does not run onDestroy at once, so the notification and label below are
                // still updated with the final remainTime. onDestroy later stops the timer and
                // shows the notification with -1.
                finish();
            } else {
                remainTime--;
                handler.postDelayed(runnable, 1000);
            }
            NotificationUtil.showSystemAssignNotification(getActivity(), remainTime);
            timeFormat();
        }
    };

    /**
     * One order gives the plain accept label with the seconds. Otherwise the count is included,
     * for example "接3单 （ 12 s ）" for 3 orders with 12 seconds left.
     */
    final void timeFormat() {
        if (btnAccept != null) {
            if (orderCount < 2)
                btnAccept.setText("接单" + " （ " + remainTime + " s ）");
            else
                btnAccept.setText("接" + orderCount + "单" + " （ " + remainTime + " s ）");
        }
    }

    /**
     * Removes pending ticks, passes -1 to the notification and releases the wake lock. Accept and
     * onDestroy can both call it because forgiveScreen checks for null.
     */
    final void stopTimeLimit() {
        handler.removeCallbacks(runnable);
        NotificationUtil.showSystemAssignNotification(getActivity(), -1);
        forgiveScreen();
    }

    /**
     * The wake lock is taken before the first tick, and the first tick is posted without delay, so
     * it runs without waiting a second.
     */
    private void startTimeLimit() {
        wakeScreen();
        handler.post(runnable);
    }

    /**
     * The prompt started here is stopped in onDestroy through stopVb.
     */
    private void startPrompt() {
        assignUtils.startVbThree();
    }

    /**
     * Stops the prompt, and when a task was shown stops the countdown and schedules the next
     * launch two seconds later. That new instance finishes in onCreate if no stored task remains.
     * The dialog is dismissed before super.onDestroy so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        DevUtil.d("qw", "dialogdestroy");
        assignUtils.stopVb();
        if (taskSystemAssign != null) {
            stopTimeLimit();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().startActivity(ActivityTaskSystemAssign.getLaunchIntent(getActivity()));
                }
            }, 2000);
        }

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);

        if (assignDialog != null && assignDialog.isShowing()) {
            assignDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Static, so it can be called from the runnable and the refuse listener: it resolves the user
     * id, sends the refusal with the city code, and updates a refusal counter in preferences on a
     * successful response. Callers pass reason code 1 from the button and -1 on timeout.
     */
    public static void refuseOrder(long taskId, int reasonCode) {
        DevUtil.d("qw", "拒绝ID" + reasonCode);
        User user = User.get();
        int userId = 0;
        if (user == null) {
            Transporter trans =  Transporter.get();
            if (trans != null)
                userId = trans.getId();
        } else {
            userId =  user.getUserid();
        }

        // With no user id there is only a toast and no request is sent.
        if (userId == 0) {
            Toasts.shortToast("丢失个人信息，请重新登录");
            return;
        }

        AssignApi.client().refuseTask(PhoneInfo.cityCode, userId, taskId, reasonCode, new RestOkCallback() {
            @Override public void onOk(ResponseBody responseBody) {
                SharedPreferences pref = Container.getPreference();
                // The counter is read and incremented for each successful refusal. When it reaches
                // 5 the dialog is shown and the count is not saved, so a stored 4 becomes 5 again
                // on every later success and the dialog shows each time.
                int refuseCount = pref.getInt("refuse_assgin_number", 0);
                refuseCount++;
                if (refuseCount >= 5) {
                    new MultiDialogView("refuseOrder",
                            getActivity().getString(R.string.close_assign_order),
                            getActivity().getString(R.string.close_assign_order_message),
                            null,
                            null,
                            new String[]{getActivity().getString(R.string.go_on_assign_order),
                                    getActivity().getString(R.string.close_in_setting)
                            }, getActivity(), MultiDialogView.Style.Alert, 1,
                            new DialogItemClickListener() {
                                @Override
                                public void onDialogItemClick(Object pvOptionsModel, int position) {
                                    // Position 1 is the second button, built from
                                    // close_in_setting, which opens ActivitySetting; position 0
                                    // only closes the dialog.
                                    if (position == 1)
                                        getActivity().startActivity(new Intent(getActivity(), ActivitySetting.class));
                                }
                            }

                    ).setCancelable(true).show();
                } else {
                    // The count and the time are saved in two separate edits, each applied
                    // asynchronously, and only while the count is below 5.
                    pref.edit().putInt("refuse_assgin_number", refuseCount).apply();
                    pref.edit().putLong("last_refuse_time", System.currentTimeMillis()).apply();
                }

            }
        });
    }

    /**
     * FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it
     * on briefly after release. The lock has no timeout and stays held until forgiveScreen
     * releases it.
     */
    @SuppressWarnings("deprecation")
    private void wakeScreen() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "wake");
        mWakeLock.acquire();
    }

    /**
     * The null check lets this run more than once, for example after accept and again in
     * onDestroy.
     */
    private void forgiveScreen() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Any successful OrderOperationEvent on the bus finishes the activity. On failure the dialog
     * stays, with the countdown already stopped if accept was pressed.
     */
    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (event.isSuccess()) {
            finish();
        }
    }

    /**
     * Holds the activity, the task's order list and the task. A click stops the countdown, logs
     * event 10015 and accepts using only the first order, which is marked with task source 2 and
     * the task's total earnings.
     */
    private static class AcceptClickListener implements View.OnClickListener {
        private final ActivityTaskSystemAssign activity;
        private final List orderList;
        private final TaskSystemAssign task;

        AcceptClickListener(ActivityTaskSystemAssign activity, List orderList, TaskSystemAssign task) {
            this.activity = activity;
            this.orderList = orderList;
            this.task = task;
        }

        @Override public void onClick(View v) {
            // The countdown is stopped here so it cannot refuse the task while the accept
            // request is in flight; destroy stops it again safely.
            activity.stopTimeLimit();

            User user = User.get();
            int userId = 0;
            if (user == null) {
                Transporter trans =  Transporter.get();
                if (trans != null)
                    userId = trans.getId();
            } else {
                userId =  user.getUserid();
            }

            // The countdown was stopped above, so on this path neither accept nor the automatic
            // refusal happens.
            if (userId == 0) {
                Toasts.shortToast("丢失个人信息，请重新登录");
                return;
            }

            AppLogClient.sendAsyn("10015", JsonSerializer.toJson(ChainMap.create("taskId", activity.taskSystemAssign.getTask_Id())
                    .put("userId", userId)
                    .map()));

            Order order = (Order) orderList.get(0);
            order.setTaskSource(2);
            // The earnings string is parsed here; a non-numeric value throws NumberFormatException
            // before accept is called.
            order.setEarnings(Double.parseDouble(task.getEarnings()));
            OrderOperation.getInstance().accept(activity.getActivity(),order,
                    activity.taskSystemAssign.getTask_Id(), null,((Order)orderList.get(0)).getTask_order_over_time_allowance());
        }
    }

    /**
     * Refuses with reason code 1 and finishes straight away without waiting for the server reply;
     * onDestroy then stops the countdown and schedules the next task.
     */
    private static class RefuseClickListener implements View.OnClickListener {
        private final ActivityTaskSystemAssign activity;

        RefuseClickListener(ActivityTaskSystemAssign activity) {
            this.activity = activity;
        }

        @Override public void onClick(View v) {
            refuseOrder(activity.taskSystemAssign.getTask_Id(), 1);
            activity.finish();
        }
    }
}
