/*
 * Lets the courier pick a reason for cancelling a delivery and then confirm the cancellation.
 * onCreate reads the delivery id and fetches the reasons. showReasons fills a single-choice list
 * and starts a one-second elapsed tick (handler message 1) on the main-thread handler. Submit
 * turns the chosen row into selectedReason and opens the cancel dialog, whose no-fault countdown
 * is the reason's allowance minus the seconds already elapsed. Handler message 0 ticks that
 * countdown on the dialog, and message 2 changes the dialog text when it runs out. Confirming
 * sends the cancel request, posts a CancelEvent and finishes, and onDestroy drops all pending
 * handler work.
 */
package com.velvafen.mobile.delivery.order.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.delivery.pojo.JDAbnormalReason;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.TaskOperationApi;
import app.common.permission.CancelReasonDialog;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.CollectionUtils;

public class ActivityDaojiaError extends ImdadaActivity {
    public long deliveryId;
    public String notice;
    public String noticeCode;
    public List<JDAbnormalReason> reasons;
    public ReasonAdapter reasonAdapter;
    @BindView(R.id.errors_lv)
    public ListView errorsLv;
    @BindView(R.id.tv_notice)
    public TextView tvNotice;
    /**
     * -1 means no row is chosen, and onClick refuses to go on until onItemClick sets it. The
     * adapter compares each row position with this value to decide which row gets the check mark.
     */
    public int selectedIndex = -1;
    /**
     * Built once in onCreate together with padding, and shared by every row view that
     * createCheckedView makes: full width, 60dp high.
     */
    public ViewGroup.LayoutParams itemLayoutParams;
    public JDAbnormalReason selectedReason;
    public int padding;
    public int uniqueLabelType;
    /**
     * Remaining no-fault seconds. It is set in showCancelConfirmDialog, lowered by one per message
     * 0 and read by onConfirm to choose the logged cancel type.
     */
    public long countdown = 0;
    /**
     * Seconds since the reason list appeared, capped at 60 by the message 1 loop. Example: an
     * allowance of 90 with 20 seconds already waited gives a countdown of 70.
     */
    public long elapsedSeconds = 0;
    // 0: no-fault countdown tick, 1: elapsed-seconds tick (up to 60), 2: no-fault countdown expired
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the current value before decrementing it. With countdown 2 it shows 2,
                // drops to 1 and reschedules; then it shows 1 and drops to 0, and message 2
                // follows one second later. A start value of 0 or below shows once and then goes
                // straight to expiry.
                case 0:
                    CancelReasonDialog.setConfirmText("无责取消(剩" + countdown + "秒)");
                    countdown--;
                    if (countdown <= 0) {
                        postDelayed(() -> {
                            sendExpiredMessage();
                        }, 1000);
                    } else {
                        postDelayed(countdownRunnable, 1000);
                    }
                    break;
                // Reposts itself only while the count is below 60, so the loop stops right after
                // the 60th increment and elapsedSeconds stays at 60.
                case 1:
                    elapsedSeconds++;
                    if (elapsedSeconds < 60) {
                        postDelayed(() -> {
                            sendTickMessage();
                        }, 1000);
                    }
                    break;
                case 2:
                    // Depends on selectedReason being set, which onClick does before any dialog
                    // opens.
                    CancelReasonDialog.setMessage(selectedReason.getTipOverOneMinute());
                    CancelReasonDialog.setConfirmText(getActivity().getString(R.string.confirm_cancel));
                    break;
                default:
                    break;
            }
        }

        private void sendExpiredMessage() {
            obtainMessage(2).sendToTarget();
        }

        private void sendTickMessage() {
            obtainMessage(1).sendToTarget();
        }
    };
    /**
     * Held as a field so that the dialog's onCancel can find this pending tick and remove it with
     * removeCallbacks.
     */
    public Runnable countdownRunnable = () -> {
        sendStartMessage();
    };
    public TaskOperationApi orderService;

    /**
     * The extra keys must match the ones onCreate reads back.
     */
    public static Intent newIntent(Activity from, long orderId, int uniqueLabelType) {
        Intent intent = new Intent(from, ActivityDaojiaError.class);
        intent.putExtra("delivery_id", orderId);
        intent.putExtra("uniqueLabelType", uniqueLabelType);
        return intent;
    }

    private void sendStartMessage() {
        handler.obtainMessage(0).sendToTarget();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_daojia_error;
    }


    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * A null or empty list returns early: no tick starts and no adapter is set, so selectedIndex
     * stays -1 and submit only shows a toast. The elapsed count restarts at 0 each time the list
     * is shown.
     */
    public final void showReasons() {
        if (CollectionUtils.isEmpty(reasons)) {
            return;
        }
        elapsedSeconds = 0;
        handler.sendEmptyMessageDelayed(1, 1000);
        reasonAdapter = new ReasonAdapter(reasons, this);
        errorsLv.setAdapter(reasonAdapter);
    }

    /**
     * The subscription is tied to the activity's lifecycle through bindAutoDisposable. On success
     * the response's content children are parsed as JDAbnormalReason and shown.
     */
    public final void loadReasons() {
        orderService.fetchOrderRemark(deliveryId)
                .compose(RxHelper.createRetryTransformer(this, true, 2, "请稍后...", true))
                .as(bindAutoDisposable())
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(this) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        ActivityDaojiaError.this.reasons = body.getContentChildsAs(JDAbnormalReason.class);
                        showReasons();
                    }
                });
    }


    /**
     * Requires selectedReason to be non-null. The remote-config notice is copied onto the reason
     * only when noticeCode is non-empty and not "0".
     */
    public final void showCancelConfirmDialog() {
        if (!TextUtils.isEmpty(noticeCode) && !TextUtils.equals(noticeCode, "0")) {
            selectedReason.setNotice(notice);
        }
        countdown = selectedReason.getNoFaultCountdown() - elapsedSeconds;
        CancelReasonDialog.showCancelDialog(getActivity(), selectedReason, countdown, selectedReason.getTipOverOneMinute(), new CancelReasonDialog.CancelReasonCallback() {
            @Override
            public void onCancel() {
                // Removes the pending countdown tick so the dialog stops updating once it is
                // dismissed.
                handler.removeCallbacks(countdownRunnable);
            }

            @Override
            public void onCountdownEnd() {
                // Triggered by the dialog; starts the message 0 loop on the handler.
                sendStartMessage();
            }

            @Override
            public void onConfirm() {
                orderService.fetchOrdersByIds(deliveryId, selectedReason.getId(), Transporter.getUserId(), null).compose(RxHelper.retryAndShowDialog(ActivityDaojiaError.this, true))
                        .as(ActivityDaojiaError.this.bindAutoDisposable())
                        .subscribe(new LegacyProgressSubscriber<ResponseBody>(ActivityDaojiaError.this) {
                            @Override
                            public void onSuccess(ResponseBody body) {
                                CancelEvent ce = new CancelEvent();
                                ce.setOrderId(deliveryId);
                                // needConfirm is true only when the reason's code equals "GTF_1".
                                ce.needConfirm = "GTF_1".equals(selectedReason.getJd_code());
                                ce.setStatus(1);
                                eventBus.post(ce);
                                ActivityDaojiaError.this.finish();
                            }
                        });
                AppLogSender.setRealTimeLog("1006136",
                        EventParams.create()
                                .put("type", "3")
                                .put("cancelType", countdown>0 ? "无责取消" : "有责取消")
                                .put("orderId", deliveryId)
                                .build());
            }
        });
    }


    @OnClick(R.id.submit_btn)
    public void onClick() {
        // onItemClick only fires once the list has an adapter, so a non-negative index means
        // reasonAdapter is already set.
        if (selectedIndex < 0) {
            DDToast.showToast("请选择一个理由!");
            return;
        }
        // getItem returns null for an index outside the list, and that case shows the error toast
        // instead of opening the dialog.
        Object item = reasonAdapter.getItem(selectedIndex);
        if (item != null) {
            selectedReason = (JDAbnormalReason) item;
            showCancelConfirmDialog();
        } else {
            DDToast.showToast("程序出错了，请退出重试");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before loadReasons, which needs orderService.
        getActivityComponent().openDaojiaError(this);
        super.onCreate(savedInstanceState);
        setTitle(R.string.cancel_order);

        // Falls back to the built-in text when the remote key is absent.
        notice = RemoteConfig.getString("cancel_desc",
                "提示：本次取消免责取消");

        padding = DisplayUtils.dpToPx(this, 15);
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 60));
        deliveryId = getIntentExtras().getLong("delivery_id");
        uniqueLabelType = getIntentExtras().getInt("uniqueLabelType");
        loadReasons();
    }

    @OnItemClick(R.id.errors_lv)
    public void onItemClick(int position) {
        selectedIndex = position;
        // Redraws every row so the check mark moves to the new position.
        reasonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending tick and posted lambda, so no message touches the dialog after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps its own reference to the list it was given. The shared padding and layout params come
     * from the enclosing activity.
     */
    public class ReasonAdapter extends BaseAdapter {

        public List<JDAbnormalReason> reasons;

        public Context context;

        public ReasonAdapter(List<JDAbnormalReason> reasons, Context context) {
            this.reasons = reasons;
            this.context = context;
        }

        @Override
        public int getCount() {
            return CollectionUtils.isEmpty(reasons) ? 0 : reasons.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list or an out-of-range position instead of throwing.
            return CollectionUtils.isEmpty(reasons) || position < 0 || position >= reasons.size() ? null : reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is a bare CheckedTextView whose holder points back at the same view, so
            // reusing it only needs the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = createCheckedView();
                holder.checkedView = (CheckedTextView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set the checked state, because a reused row may still carry the check
            // from an earlier position.
            if (position == getSelectedIndex()) {
                holder.checkedView.setChecked(true);
                holder.checkedView.setCheckMarkDrawable(R.drawable.blue_check);
            } else {
                holder.checkedView.setChecked(false);
                holder.checkedView.setCheckMarkDrawable(R.color.transparent);
            }

            // Reads the list directly, relying on the list view asking only for positions below
            // getCount.
            JDAbnormalReason r = reasons.get(position);
            holder.checkedView.setText(r.getInfo());
            return convertView;
        }

        public final CheckedTextView createCheckedView() {
            CheckedTextView view = new CheckedTextView(context);
            view.setTextColor(getResources().getColor(R.color.black_333333));
            view.setTextSize(16);
            view.setBackgroundColor(getResources().getColor(R.color.white_ffffff));
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLayoutParams(itemLayoutParams);
            return view;
        }

        public class ViewHolder {
            public CheckedTextView checkedView;
        }
    }

}
