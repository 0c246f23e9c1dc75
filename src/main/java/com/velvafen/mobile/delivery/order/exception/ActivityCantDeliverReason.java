/*
 * Shows the reasons an order can't be delivered, lets the user pick one and submits it to the
 * server. newIntent packs the order id, the reason list, a re-delivery flag and an entry type into
 * the intent. onCreate reads them in initData, builds the list and, for entry type 2, shows the
 * re-delivery time cell and loads the available times. A reason with custom time status 1 opens a
 * time chooser whose result returns through onActivityResult. The time cell's choice arrives as a
 * SelectRedeliverTimeEvent. Confirming copies any chosen time into the reason, asks first when
 * re-delivery isn't supported, and hands the request to SubmitReasonCallback.
 */
package com.velvafen.mobile.delivery.order.exception;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.SelectRedeliverTimeEvent;
import com.velvafen.mobile.delivery.order.exception.adapter.CantDeliverReasonAdapter;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason;
import com.velvafen.mobile.delivery.pojo.JDSimCardVerifyStatusResult;
import com.velvafen.mobile.delivery.pojo.ReDeliveryTimeResult;
import com.velvafen.mobile.delivery.pojo.RedeliverTime;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.net.api.ApiContainer;
import app.delivery.api.TaskOperationApi;
import app.net.subscriber.DadaProgressSubscriber;
import app.service.CustomerServiceNumbers;
import app.dialog.callback2.BaseDialogHelper;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityCantDeliverReason extends ImdadaActivity {
  @BindView(R.id.tv_cant_delivery_reason_msg) public TextView tvCantDeliveryReasonMsg;
  @BindView(R.id.rcv_cant_deliver_reason) public RecyclerView rcvCantDeliverReason;
  @BindView(R.id.btn_cant_deliver_reason_confirm) public TextView tvCantDeliveryConfirm;
  @BindView(R.id.gc_deliver_reason_select_reinvest_time) public GroupCell gcDeliverReasonSelectReinvestTime;
  @BindView(R.id.tv_deliver_reason_tip) public TextView tvDeliverReasonTip;
  @BindView(R.id.ll_reason_list) public LinearLayout llReasonList;


  /**
   * Created in initReasonList, so it stays null when the intent carried no reasons; onClick checks
   * for that.
   */
  public CantDeliverReasonAdapter adapter;
  /**
   * onClick indexes this list with the adapter's selected position, so it must hold the same items
   * in the same order as the adapter.
   */
  public List<DeliveryFailedReason> deliverFailedReasons;
  public TaskOperationApi reasonService;
  public long orderId;
  /**
   * When false, confirming shows an action sheet and submits only after the user agrees.
   */
  public boolean supportReDelivery;
  public int jumpType; //进入页面类型，2为再投单进入

  /**
   * Filled only by the success callback of loadReinvestTimes; while it is empty, tapping the time
   * cell shows a toast instead of opening the selector.
   */
  public final List<RedeliverTime> redeliverTimes = new ArrayList<>();
  public int selectDayPosition = 0; //选择的再投日期
  /**
   * -1 means no hour is chosen yet; both positions are passed to the selector so it reopens at the
   * last choice, and selectReinvestTimeEvent updates them.
   */
  public int selectHourPosition = -1;//选择的再投时间

  // 供同包的回调类访问继承来的受保护成员
  public static Activity activityOf(ActivityCantDeliverReason activity) {
    return activity.getActivity3();
  }

  /**
   * Lets SubmitReasonCallback post on the inherited bus that onCreate registers this activity
   * with.
   */
  public static EventBus eventBusOf(ActivityCantDeliverReason activity) {
    return activity.eventBus;
  }

  /**
   * The extra keys written here must match the ones initData reads; the cast throws at runtime if
   * the list's class isn't Serializable.
   */
  public static Intent newIntent(Activity activity, long orderId, List<DeliveryFailedReason> reasons,
                                 boolean supportReDelivery, int jumpType) {
    Intent intent = new Intent(activity, ActivityCantDeliverReason.class);
    intent.putExtra("order_id", orderId);
    intent.putExtra("delivery_failed_reasons", (Serializable) reasons);
    intent.putExtra("isSupportReDelivery", supportReDelivery);
    intent.putExtra("actionmore_jumptype", jumpType);
    return intent;
  }

  @OnClick(R.id.gc_deliver_reason_select_reinvest_time)
  public void Onclick() {
    if (CollectionUtils.isEmpty(redeliverTimes)) {
      DDToast.showToast("请重新进入页面刷新");
      return;
    }
    // Reopens the selector at the last chosen day and hour positions held in the fields above.
    ActivityTimeSelector.start3(this, selectDayPosition, selectHourPosition, redeliverTimes, "再投时间");
  }

  @Override public int getLayoutId() {
    return R.layout.activity_cant_deliver_reason;
  }

  /**
   * Sends the reason id together with the reason's re-delivery day and hour, which onClick or
   * onActivityResult may have set; SubmitReasonCallback then either closes the screen or handles
   * the error code.
   */
  public final void submitReason(final DeliveryFailedReason reason) {

    reasonService
        .submitOrderFeedback(Transporter.getUserId(), orderId, reason.getReasonId(),
            reason.getlRedeliverDay(),
            reason.getlRedeliverHour())
        .execute(this, new SubmitReasonCallback(this, this, reason));
  }

  /**
   * 加载二次配送时间
   */
  public final void loadReinvestTimes() {
    // Rebuilds redeliverTimes from the response. A result with a blank date, a blank name or no
    // hours leaves that field unset in its RedeliverTime, but the entry is still added, so the
    // positions follow the response order.
    ApiContainer.getInstance().getLandDeliveryApi().getRedeliveryTimes(orderId).execute(this, new DadaProgressSubscriber<List<ReDeliveryTimeResult>>(this) {
      @Override
      public void onDadaSuccess(List<ReDeliveryTimeResult> data) {
        // Cleared first so a repeated load doesn't append duplicates; an empty response leaves the
        // list empty and shows a toast.
        redeliverTimes.clear();
        if (CollectionUtils.isNotEmpty(data)) {
          for (ReDeliveryTimeResult deliveryTimeResult : data) {
            RedeliverTime redeliverTime = new RedeliverTime();
            if (!TextUtils.isEmpty(deliveryTimeResult.getDate())) {
              redeliverTime.setRedeliverDate(deliveryTimeResult.getDate());
            }
            if (!TextUtils.isEmpty(deliveryTimeResult.getName())) {
              redeliverTime.setRedeliverDateString(deliveryTimeResult.getName());
            }
            if (CollectionUtils.isNotEmpty(deliveryTimeResult.getHours())) {
              redeliverTime.setRedeliverTimeRanges(deliveryTimeResult.getHours());
            }
            redeliverTimes.add(redeliverTime);
          }
        } else {
          DDToast.showToast("获取再投时间为空");
        }
      }

      @Override public void onDadaError(Throwable e) {
        super.onDadaError(e);
      }

      @Override public void onDadaFailure(ApiResponse apiResponse) {
        super.onDadaFailure(apiResponse);
      }
    });
  }

  public final void initReasonList() {
    // Without this movement method, links in the HTML message don't respond to taps.
    tvCantDeliveryReasonMsg.setMovementMethod(LinkMovementMethod.getInstance());
    // The flags form of Html.fromHtml exists only from API 24 (N), and older devices use the
    // one-argument form; both fill the message's two format slots with the number returned for the
    // same key.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      tvCantDeliveryReasonMsg.setText(Html.fromHtml(String.format(
          AppContextHolder.getContext().getString(R.string.msg_cant_deliver_reason_content),
          CustomerServiceNumbers.getNumber("knight"),
          CustomerServiceNumbers.getNumber("knight")), Html.FROM_HTML_MODE_COMPACT
      ));
    } else {
      tvCantDeliveryReasonMsg.setText(Html.fromHtml(String.format(
          AppContextHolder.getContext().getString(R.string.msg_cant_deliver_reason_content),
          CustomerServiceNumbers.getNumber("knight"),
          CustomerServiceNumbers.getNumber("knight"))
      ));
    }
    adapter = new CantDeliverReasonAdapter(deliverFailedReasons);
    rcvCantDeliverReason.setLayoutManager(new LinearLayoutManager(this));
    rcvCantDeliverReason.setHasFixedSize(true);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        DeliveryFailedReason reason = adapter.getItem(position);
        // A reason with custom time status 1 always opens the time chooser under request code 1,
        // even when it is already selected. Tapping an already-selected plain reason does nothing;
        // any other tap selects it and rechecks the button.
        if (reason != null && reason.getCustomRedeliverTimeStatus() == 1) {
          startActivityForResult(ActivityChooseRedeliverTime.buildIntent(activityOf(ActivityCantDeliverReason.this),
              orderId,
              position, reason.getlRedeliverDay(), reason.getlRedeliverDayStr(),
              reason.getlRedeliverHour()), 1);
        } else if (adapter.getSelectedPosition() == position) {
          return;
        } else {
          adapter.setSelectedPosition(position);
          refreshConfirmEnabled();
        }
      }
    });
    rcvCantDeliverReason.setAdapter(adapter);
  }

  public final void initData() {
    // The unchecked cast relies on newIntent having put a list of DeliveryFailedReason under this
    // key.
    deliverFailedReasons =
        (List<DeliveryFailedReason>) getExtras2().getSerializable("delivery_failed_reasons");
    orderId = getExtras2().getLong("order_id");
    supportReDelivery = getExtras2().getBoolean("isSupportReDelivery");
    jumpType = getExtras2().getInt("actionmore_jumptype");

    // With no reasons, the list, title and time cell are never set up, and adapter stays null.
    if (CollectionUtils.isEmpty(deliverFailedReasons)){
      return;
    }
    initReasonList();
    // Entry type 2 shows the tip and the time cell, gives the list a 120 dp bottom margin instead
    // of 60 dp, and starts loading the times.
    if (2 == jumpType) {
      setTitle("再投");
      tvDeliverReasonTip.setVisibility(View.VISIBLE);
      gcDeliverReasonSelectReinvestTime.setVisibility(View.VISIBLE);
      loadReinvestTimes();
      setListBottomMargin(120.0f);
    } else {
      setTitle("选择原因");
      tvDeliverReasonTip.setVisibility(View.GONE);
      gcDeliverReasonSelectReinvestTime.setVisibility(View.GONE);
      setListBottomMargin(60.0f);
    }
  }

  /**
   * For entry type 2 the button is enabled only once a reason is selected and the time cell's end
   * text is neither empty nor the placeholder. For example, with position 0 selected and the
   * placeholder still showing, the button is left as it was. Any other entry type enables it at
   * once.
   */
  public final void refreshConfirmEnabled() {
    if (2 == jumpType) {
      if (-1 != adapter.getSelectedPosition() && !TextUtils
          .isEmpty(gcDeliverReasonSelectReinvestTime.getTextEnd())
          && !"请选择".equals(gcDeliverReasonSelectReinvestTime.getTextEnd())) {
        tvCantDeliveryConfirm.setEnabled(true);
      }
    } else {
      tvCantDeliveryConfirm.setEnabled(true);
    }
  }

  public final void checkSimCardAndSubmit(final DeliveryFailedReason reason) {
    // actionType is 3 when the entry type is 1, and 2 for any other type.
    ApiContainer.getInstance().getJdApi().getSimCardVerifyStatus(
        EventParams.create().put("orderId", orderId)
            .put("actionType", jumpType == 1 ?3 :2).build())
        .execute(this, new DadaProgressSubscriber<JDSimCardVerifyStatusResult>(this){

          @Override public void onDadaSuccess(JDSimCardVerifyStatusResult data) {
            // Only activation status 0 goes on to submit; any other status shows the server's
            // message, if there is one, and stops there.
            switch (data.getActivationStatus()) {
              case 0:
                submitReason(reason);
                break;
              default:
                if (!TextUtils.isEmpty(data.getToastMsg())) {
                 DDToast.showToast(data.getToastMsg());
                }
                break;
            }
          }

        });
  }

  /**
   * All four margins are replaced, so any left, top or right margin from the layout becomes 0.
   */
  public final void setListBottomMargin(float marginButtonDp) {
    ViewGroup.MarginLayoutParams layoutParam
        = (ViewGroup.MarginLayoutParams) llReasonList.getLayoutParams();
    layoutParam.setMargins(0, 0, 0, DisplayUtils.dpToPx(this, marginButtonDp));
    llReasonList.setLayoutParams(layoutParam);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the time chooser opened from a list click. Its result carries the list
    // position and the chosen day, day label and hour strings, which are written into that reason
    // before it is marked selected.
    if (resultCode == RESULT_OK && requestCode == 1) {
      int position = data.getExtras().getInt("position");
      String redeliverDayTime = data.getExtras().getString("redeliverDayTime");
      String redeliverDayTimeString = data.getExtras().getString("redeliverDayTimeString");
      String redeliverHourTime = data.getExtras().getString("redeliverHourTime");
      refreshConfirmEnabled();
      DeliveryFailedReason item = adapter.getItem(position);
      if (item != null) {
        item.setlRedeliverDay(redeliverDayTime);
        item.setlRedeliverDayStr(redeliverDayTimeString);
        item.setlRedeliverHour(redeliverHourTime);
      }
      adapter.setSelectedPosition(position);
    }
  }

  @OnClick(R.id.btn_cant_deliver_reason_confirm) public void onClick() {
    // Does nothing before the list exists or while no reason is selected.
    if (adapter == null || adapter.getSelectedPosition() < 0) {
      return;
    }

    final DeliveryFailedReason reason = deliverFailedReasons.get(adapter.getSelectedPosition());
    if (reason == null) {
      DDToast.showToast("程序出错了，请退出重试");
      return;
    }

    //再投单使用所选的再投日期和时间
    if (selectRedeliverTimeEvent != null && 2 == jumpType) {
      // A blank field in the event leaves the reason's existing value unchanged.
      if (!TextUtils.isEmpty(selectRedeliverTimeEvent.getSelectDayTimeNoString())) {
        reason.setlRedeliverDay(selectRedeliverTimeEvent.getSelectDayTimeNoString());
      }
      if (!TextUtils.isEmpty(selectRedeliverTimeEvent.getSelectHourTime())) {
        reason.setlRedeliverHour(selectRedeliverTimeEvent.getSelectHourTime());
      }
    }
    // Without re-delivery support, the reason is submitted only when the action sheet reports
    // position 0, its destructive confirm button; cancelling submits nothing.
    if (!supportReDelivery) {
      new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 0, "notSupportReDelivery")
          .setTitle("申请无法送达")
          .setMessage("申请无法送达后该订单将无法重新送达收货人，请将商品送回至发货点。")
          .setCancelText("取消")
          .setDestructiveButtons(getString(R.string.confirm))
          .setItemClickListener(new BaseDialogHelper(getActivity3()) {
            @Override
            public void onDialogItemClick(Object key, int position) {
              if (position == 0) {
                submitReason(reason);
              }
            }
          })
          .setCancelable(true).create().show();
    } else {
      submitReason(reason);
    }
  }

  /**
   * Holds the last time chosen from the selector; while it is null, onClick keeps the reason's own
   * day and hour.
   */
  public SelectRedeliverTimeEvent selectRedeliverTimeEvent;

  @Subscribe
  public void selectReinvestTimeEvent(SelectRedeliverTimeEvent event) {
    this.selectRedeliverTimeEvent = event;
    selectDayPosition = event.getSelectDayPosition();
    selectHourPosition = event.getSelectHourPosition();
    gcDeliverReasonSelectReinvestTime.setTextColorEnd(Color.parseColor("#666666"));
    // The end text becomes the day label followed by the hour, and refreshConfirmEnabled then
    // compares it with the placeholder.
    gcDeliverReasonSelectReinvestTime.setTextEnd(
        event.getSelectDayTime() + event.getSelectHourTime());
    refreshConfirmEnabled();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before initData, which reads the extras and may start loading re-delivery times.
    getActivityComponent().openCantDeliverReason(this);
    initData();
    // Registered after initData, so the time event handler receives only events posted after
    // setup.
    eventBus.register(this);
  }
}
