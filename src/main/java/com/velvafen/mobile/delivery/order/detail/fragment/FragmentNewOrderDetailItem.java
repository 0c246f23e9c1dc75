/*
 * Shows one order's detail page. The order comes from the fragment arguments when the view is
 * created, or from a RefreshNewOrderDetailItemEvent on the event bus, and is stored in the
 * inherited order field. refreshOrderDetail then rebinds every section from that field. The
 * injected OrderTimePresenter drives the delivery-time text: refreshTimeLimit stops any running
 * countdown or ticker before starting a new one, and the presenter writes back through showRemark
 * and showDeliveryState. Both timers stop in onDestroyView. The click handlers and the
 * exception-record listener read the order field at click time, so they act on the order bound
 * most recently.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.RefreshNewOrderDetailItemEvent;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.CustomPhoneTipLayout;
import com.velvafen.mobile.delivery.view.DialogShowAllExceptionRecord;

import java.util.Locale;

import javax.inject.Inject;

import app.core.click.ClickGuard;
import app.common.permission.WorkModeUtils;
import org.greenrobot.eventbus.Subscribe;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.common.permission.DateUtils2;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.ViewUtils;
import androidx.core.content.ContextCompat;
import order.detail.presenter.OrderTimePresenter;
import order.detail.view.OrderRemarkView;

public class FragmentNewOrderDetailItem extends FragmentBaseNewOrderDetailItem implements OrderRemarkView {

  @BindView(R.id.rl_order_origin_mask_top) View rlOrderDetailOriginMaskTop;
  @BindView(R.id.tv_order_origin_mask_top_content) TextView tvOrderDetailOriginMaskTopContent;
  @BindView(R.id.rl_order_origin_mask_bottom) View rlOrderDetailOriginMaskBottom;
  @BindView(R.id.tv_order_origin_mask_bottom_content) TextView tvOrderDetailOriginMaskBottomContent;

  @BindView(R.id.tv_new_order_detail_expected_delivery_time) TextView tvExpectedDeliveryTime;

  @BindView(R.id.ll_vehicle_cabinet) LinearLayout llVehicleCabinet;
  @BindView(R.id.un_manned_vehicle_tv) TextView tvVehicle;
  @BindView(R.id.open_cabinet_code) TextView tvCabinetCode;

  @BindView(R.id.cpt_detail_phone_tip) CustomPhoneTipLayout customPhoneTipLayout;


  @BindView(R.id.cl_exception_container) ConstraintLayout exceptionContainer;
  @BindView(R.id.tv_exception_title) TextView exceptionTitle;
  @BindView(R.id.tv_show_all_exception) TextView showAllExceptionTV;
  @BindView(R.id.tv_exception_tips) TextView exceptionTips;

  /**
   * Created on the first click of the "show all" link and reused afterwards, so later clicks only
   * pass the current record list to the same dialog.
   */
  private DialogShowAllExceptionRecord exceptionRecordDialog = null;

  /**
   * Set by the component call in injectMethod; refreshTimeLimit, onDestroyView and the click
   * handlers call it with no null check.
   */
  @Inject public OrderTimePresenter timeLimitPresenter;

  /**
   * Stores the order in the arguments bundle under "extra_order", the key onViewCreated reads
   * back; arguments are kept when the system re-creates the fragment.
   */
  public static FragmentNewOrderDetailItem newInstance(Order order) {
    FragmentNewOrderDetailItem fragment = new FragmentNewOrderDetailItem();
    Bundle args = new Bundle();
    args.putSerializable("extra_order", order);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Writes msg only when the text is empty or differs from it, so a presenter tick carrying the
   * same text as before, e.g. "12 min" over "12 min", skips setText.
   */
  @Override
  public void showRemark(String msg) {
    if (!TextUtils.isEmpty(butterKnifeHelper.tvDistributeTime.getText().toString())) {
      if (!butterKnifeHelper.tvDistributeTime.getText().toString().equals(msg)) {
        butterKnifeHelper.tvDistributeTime.setText(msg);
      }
    } else {
      butterKnifeHelper.tvDistributeTime.setText(msg);
    }
  }

  /**
   * Setting the threshold to zero makes the next refreshTimeLimit take its threshold <= 0 branch,
   * which shows the fixed more_time_limit_protect text instead of starting a countdown.
   */
  @Override
  public void hideRemark() {
    order.getOrder_time_limit_protect_info().setThreshold(0);
  }

  @Override
  public void injectMethod() {
    DadaApplication.getInstance().getPresenterComponent().injectNewOrderDetail(this);
  }

  @Override
  public boolean ifNeedEventBus() {
    return true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without arguments the order field keeps whatever it held, and refreshOrderDetail still runs
    // on it.
    Bundle extra = getArguments();
    if (extra != null) {
      order = (Order) extra.getSerializable("extra_order");
    }
    refreshOrderDetail();
  }

  @Override
  public int createLayoutId() {
    return R.layout.fragment_new_order_detail_item;
  }

  /**
   * Replaces the bound order with the event's order and rebinds every section from it.
   */
  @Subscribe
  public void onGetRefreshRequest(RefreshNewOrderDetailItemEvent event) {
    order = event.getOrder();
    refreshOrderDetail();
  }

  /**
   * Picks the top or bottom mask row from the order status and always hides the other row. The
   * picked row is shown only when an origin mark exists. Example: status 2 with need_arrive_shop 1
   * and is_arrive_shop 0 uses the bottom row; status 2 with is_arrive_shop 1 uses the top row.
   */
  private void updateOriginMask() {
    View currentRlView;
    TextView currentTvView;
    int status = order.getOrder_status();
    if (status == 1 || status == -1 ||
        (status == 2 && order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 0)) {
      currentRlView = rlOrderDetailOriginMaskBottom;
      currentTvView = tvOrderDetailOriginMaskBottomContent;
      rlOrderDetailOriginMaskTop.setVisibility(View.GONE);
    } else {
      currentRlView = rlOrderDetailOriginMaskTop;
      currentTvView = tvOrderDetailOriginMaskTopContent;
      rlOrderDetailOriginMaskBottom.setVisibility(View.GONE);
    }

    if (TextUtils.isEmpty(order.getOrigin_mark())) {
      // 无印象码，隐藏印象码区域
      currentRlView.setVisibility(View.GONE);
    } else {
      currentRlView.setVisibility(View.VISIBLE);
      currentTvView.setText(order.getOrigin_mark());
    }
  }

  /**
   * Both calls are inherited; the dialog gets the presenter so it can work with the same timers.
   */
  @OnClick(R.id.tv_distribute_time_detail) void onClickDistributeTimeDetail() {
    logOrderStatusExposure(order.getId(), order.getOrder_status());
    showDistributionTimeDialog(order, timeLimitPresenter);
  }

  /**
   * Stops both timers first, so a countdown for the previous order cannot keep writing to
   * tvDistributeTime after a rebind. When there is no protect info, the text comes from the status
   * string or the plain time limit. With protect info, status 1 shows the protecting text; any
   * other status uses the threshold.
   */
  private void refreshTimeLimit() {
    timeLimitPresenter.stopCountdown();
    timeLimitPresenter.stopTicking();
    bindOfflineTime(order);
    OrderTimeLimitProtectInfo timeLimitInfo = order.getOrder_time_limit_protect_info();
    if (timeLimitInfo == null) {
      updateDistributeTimeColor();
      final int order_status = order.getOrder_status();
      if (order_status == 9 || order_status == 10
          || order_status == 40 || order_status == 41) {
        butterKnifeHelper.tvDistributeTime.setText(order.getOrder_status_string());
      } else {
        // Example: 300 seconds starts the ticker with suffix, threshold and display time; 0 or
        // less shows the limit string unchanged.
        long second = ((Order) order).getOrder_time_limit_second();
        if (second > 0) {
          timeLimitPresenter.startTicking(second, ((Order) order).getOrder_time_limit_suffix(),
              ((Order) order).getCountdown_threshold(),
              ((Order) order).getOrder_time_limit_string(),
              ((Order) order).getDisplayDemandTime());
        } else {
          butterKnifeHelper.tvDistributeTime.setText(order.getOrder_time_limit_string());
        }
      }
      return;
    }

    // Sets the icon and colour for every protect status. It writes the text only for status 1,
    // which is why that status returns right after.
    updateProtectCountdown(timeLimitInfo.getStatus(), timeLimitInfo.getOrder_waiting_report_time());
    if (1 == timeLimitInfo.getStatus()) {
      return;
    }
    // Example: threshold 120 starts a 120 countdown in the presenter; 0, including after
    // hideRemark, shows the fixed text.
    int threshold = timeLimitInfo.getThreshold();
    if (threshold <= 0) {
      butterKnifeHelper.tvDistributeTime.setText(R.string.more_time_limit_protect);
    } else {
      timeLimitPresenter.startCountdown(threshold);
    }
  }

  /**
   * The section is shown only for an Order whose report info has a non-empty last reason name.
   * Each time it is shown, the view event is logged and the title and the HTML status description
   * are filled in.
   */
  public void refreshExceptionReport() {
    if (!(order instanceof Order)) {
      return;
    }
    Order orderT = (Order) order;
    if (orderT.getExceptionReportInfo() == null || !DistanceFormatter
        .hasText(orderT.getExceptionReportInfo().getLastRecordReasonName())) {
      ViewUtils.hide(exceptionContainer);
    } else {
      AppLogSender.setRealTimeLog("1006346",
          EventParams.of("orderId", order.getId()).put("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
      ViewUtils.show(exceptionContainer);
      exceptionTitle.setText(orderT.getExceptionReportInfo().getLastRecordReasonName());
      // The two-argument Html.fromHtml exists from API 24 (N); older devices use the one-argument
      // form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        exceptionTips.setText(Html.fromHtml(orderT.getExceptionReportInfo().getLastRecordReportStatusDesc(),Html.FROM_HTML_MODE_COMPACT));
      } else {
        exceptionTips.setText(Html.fromHtml(orderT.getExceptionReportInfo().getLastRecordReportStatusDesc()));
      }

      // The listener is attached only once, so on each click it reads the records and logs from
      // the current order field.
      if (!showAllExceptionTV.hasOnClickListeners()){
        showAllExceptionTV.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (ClickGuard.isFastClick(view)){
              return;
            }
            AppLogSender.setRealTimeLog("1006347",
                EventParams.of("orderId", order.getId()).put("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
            // Checked again because a refresh event may have replaced the order between binding
            // and the click.
            if (!(order instanceof Order)) {
              return;
            }
            Order current = (Order) order;
            // With no records the click does nothing beyond the log entry above.
            if (CollectionUtils.isEmpty(current.getExceptionReportInfo().getRecords())){
              return;
            }
            if (exceptionRecordDialog == null){
              exceptionRecordDialog = new DialogShowAllExceptionRecord(getContext(), null);
            }
            exceptionRecordDialog.show(current.getExceptionReportInfo().getRecords());
          }
        });
      }
    }
  }

  /**
   * Runs refreshTimeLimit first, then each section in turn, every one reading the same order
   * field.
   */
  private void refreshOrderDetail() {
    refreshTimeLimit();
    // The expected delivery time appears only for an Order outside instant mode, with status 2 or
    // 3 and a non-empty finish time string.
    if (this.order instanceof Order && !WorkModeUtils.isInstantMode()
        && (2 == order.getOrder_status() || 3 == order.getOrder_status())
        && !TextUtils.isEmpty(((Order) order).getFinishTimeStr())) {
      ViewUtils.show(tvExpectedDeliveryTime);
      tvExpectedDeliveryTime.setText(((Order) order).getFinishTimeStr());
    } else {
      ViewUtils.hide(tvExpectedDeliveryTime);
    }

    bindModifyAddress();
    refreshExceptionReport();
    updateFreightSubsidyVisibility();
    bindSignType();

    // Statuses 1 and -1 hide the detail view; updateOriginMask moves the mask to the bottom row
    // for these same statuses.
    if (order.getOrder_status() == 1 || order.getOrder_status() == -1) {
      ViewUtils.hide(butterKnifeHelper.vDetail);
    } else {
      ViewUtils.show(butterKnifeHelper.vDetail);
    }

    // The cabinet row is shown only for an order that qualifies, and hidden otherwise.
    if (order instanceof Order && ((Order) order).getFetch_mode() == 1
        && !TextUtils.isEmpty(((Order) order).getPlate_number()) && !TextUtils.isEmpty(
        ((Order) order).getOpen_box_code())) {
      // Example: fetch mode 1 with both plate number and open-box code set shows the row; an empty
      // code with the same fetch mode hides it.
      ViewUtils.show(llVehicleCabinet);
      tvVehicle.setText(((Order) order).getPlate_number());
      tvCabinetCode.setText(((Order) order).getOpen_box_code());
    } else {
      ViewUtils.hide(llVehicleCabinet);
    }

    bindPaymentExtras(order);
    bindOrderInfo(extraInfoHidden, order);
    updateOriginMask();
    bindOrderDetail(order);

    // The phone tip is rebound only when receiver-phone info exists; otherwise the layout keeps
    // its earlier content. Null texts become "", and the highlight flag is true only when pop text
    // is present.
    if (order instanceof Order && ((Order) order).getLastFourOfReceiverPhoneInfo() != null) {
      final String number =
          ((Order) order).getLastFourOfReceiverPhoneInfo().getLastFourOfReceiverPhoneStr();
      String popText = ((Order) order).getLastFourOfReceiverPhoneInfo().getPopText();

      customPhoneTipLayout.bind(getString(R.string.phone_tip_default_desc),
          TextUtils.isEmpty(number) ? "" : number, TextUtils.isEmpty(popText) ? "" : popText,
          ContextCompat.getColor(AppContextHolder.getContext(), R.color.orange_ff8d0a),
          !TextUtils.isEmpty(popText),
          new CustomPhoneTipLayout.TipClickCallback() {
            @Override
            public void onTipClick() {
              if (order != null) {
                AppLogSender.setRealTimeLog("1006355",
                    EventParams.of("orderId", order.getId()).getParams());
              }
            }
          });
      // Logged on every refresh that binds the tip, with the number or "" as a parameter; a tap on
      // the tip logs its own event.
      if (order != null) {
        AppLogSender.setRealTimeLog("1006354",
            EventParams.of("orderId", order.getId()).put("number", TextUtils.isEmpty(number) ? "" : number).getParams());
      }

    }
  }

  /**
   * Status 1 shows the icon and green text; any other status hides the icon and uses red text. For
   * status 1, a timeout above zero is passed in milliseconds to DateUtils2.ceilMinutes, e.g. 90
   * passes 90000. The product is an int, exact up to 2147483 seconds.
   */
  public void updateProtectCountdown(int status, int timeout) {
    butterKnifeHelper.ivDistributeTime.setVisibility(
        status == 1 ? View.VISIBLE : View.GONE);
    butterKnifeHelper.tvDistributeTime.setTextColor(status == 1 ? ContextCompat.getColor(getActivity(), R.color.green_3bbb81)
        : ContextCompat.getColor(getActivity(), R.color.red_ff7043));
    if (status == 1) {//保护中
      if (timeout <= 0) {
        butterKnifeHelper.tvDistributeTime.setText(R.string.time_limit_protecting);
      } else {
        long min = DateUtils2.ceilMinutes(timeout * 1000);
        butterKnifeHelper.tvDistributeTime
            .setText(String.format(Locale.US, getString(R.string.time_limit_minute_protecting), min));
      }
    }
  }

  /**
   * Called back by the presenter; when protected, the time value is formatted into the wait text
   * with Locale.US, so the digits do not depend on the device locale.
   */
  @Override
  public void showDeliveryState(boolean isProtect, long time) {
    if (isProtect) {
      butterKnifeHelper.tvDistributeTime.setText(
          String.format(Locale.US, getString(R.string.more_wait_time_limit_protect), time));
    } else {
      butterKnifeHelper.tvDistributeTime.setText(getString(R.string.more_time_limit_protect));
    }
  }

  @Override
  public void onDestroyView() {
    // Timers stop before the views are released, so no later tick writes to a view that is gone.
    timeLimitPresenter.stopCountdown();
    timeLimitPresenter.stopTicking();
    super.onDestroyView();
  }

  /**
   * Ignores status -1. Data is requested only when neither the transporter nor the order hides
   * income; a null Transporter counts as not hiding.
   */
  @OnClick(R.id.ll_sixth) void onClickExpectEarning() {
    if (order.getOrder_status() == -1) return;
    // A null transporter counts as not hiding income.
    boolean needHideIncome = Transporter.get() != null && Transporter.get().needHideIncome();
    boolean isHidePrice = order.isHidePrice();
    if (!needHideIncome && !isHidePrice) {
      timeLimitPresenter.requestOrderData(order.getId());
    }
  }
}
