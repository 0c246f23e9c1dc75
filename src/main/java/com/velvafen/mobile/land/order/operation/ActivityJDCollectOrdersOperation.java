/*
 * Shows the progress and outcome of accepting a scanned order set, or shows an error panel when
 * opened with a fail type. The two static factories choose the mode. An order-set intent starts
 * presenter polling, or, when marked finished, shows every order as successful at once. A
 * fail-type intent shows only the error panel. The presenter reports back through showProgress and
 * showCounts, and the up, down and status controls then act on the fail flags and fetchFinished.
 * Results reach the list screen over the event bus: type 0 when fetching finished without
 * failures, type 1 to ask it to accept again.
 */
package com.velvafen.mobile.land.order.operation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.AwesomeEvent;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.view.RippleSpreadView;
import com.velvafen.mobile.land.R;

import androidx.core.graphics.drawable.DrawableCompat;
import app.navigation.RouteNavigator;
import app.navigation.agreement.AgreementDialog;
import land.sitelist.presenter.OrderAcceptPresenter;
import land.sitelist.view.OrderBatchView;

@Route(path = "/land/jd/collectOrdersOperation")
public class ActivityJDCollectOrdersOperation extends ImdadaActivity implements
  OrderBatchView {


  /**
   * Passing true for fromWatchStatus makes onCreate show the set as already finished instead of
   * polling. The intent carries no fail type, so onCreate reads it as 0.
   */
  public static Intent createIntentWithOrderSet(Activity activity,
    JDOrderSet orderSet, String qrCode, boolean fromWatchStatus) {
    return new Intent(activity, ActivityJDCollectOrdersOperation.class)
      .putExtra("extra_jd_order_set", orderSet)
      .putExtra("extra_qr_code", qrCode)
      .putExtra("jd_order_finish", fromWatchStatus);
  }

  /**
   * Carries no order set, so onCreate stops after showing the error panel. A failType of 1 or 2
   * also decides what the up button does later.
   */
  public static Intent createIntentWithFailType(Activity activity,
    String failMessage, int failType) {
    return new Intent(activity, ActivityJDCollectOrdersOperation.class)
      .putExtra("order_fail_type", failType)
      .putExtra("jd_order_wrong_message", failMessage);
  }

  @BindView(R.id.ll_bottom) public View vBottom;
  @BindView(R.id.tv_success_num) public TextView tvSuccess;
  @BindView(R.id.tv_fail_num) public TextView tvFail;
  @BindView(R.id.tv_up) public TextView tvUp;
  @BindView(R.id.ll_fetching) public View vFetching;
  @BindView(R.id.ll_scan_fail) public View vScanFail;
  @BindView(R.id.tv_wrong_message) public TextView tvWrongMessage;
  @BindView(R.id.rsv_order_status) public RippleSpreadView rippleSpreadView;
  @BindView(R.id.ll_status) public View vStatus;

  public OrderAcceptPresenter presenter;
  public JDOrderSet orderSet;
  public String qrCode;

  public int from;
  /**
   * Set only by showCounts when no order failed. Once true, back and continueFetch also close the
   * list screen.
   */
  public boolean fetchFinished = false;
  /**
   * Both flags are derived once from the fail type extra in onCreate, so at most one of them is
   * true.
   */
  public boolean failTypeOne = false;
  public boolean failTypeTwo = false;


  @Override public void onLayoutReady() {
    ARouter.getInstance().inject(this);
    // The presenter is created here because onCreate hands it the order set and onDestroy releases
    // it.
    presenter = new OrderAcceptPresenter();
    presenter.attachView(this);
  }

  @Override public int getLayoutId() {
    return R.layout.jd_collect_operation;
  }


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("");
    Bundle bundle = getExtras2();
    from = bundle.getInt("from", 0);
    // A missing extra reads as 0, which selects the normal fetching flow below.
    int failType = bundle.getInt("order_fail_type");
    failTypeOne = failType == 1;
    failTypeTwo = failType == 2;
    styleToolbar();
    if (failType != 0) {
      vScanFail.setVisibility(View.VISIBLE);
      vBottom.setVisibility(View.VISIBLE);
      // Falls back to a built-in message when the caller passed none.
      tvWrongMessage.setText(
        bundle.getString("jd_order_wrong_message", "获取订单失败，请重新扫描"));
      return;
    }

    vFetching.setVisibility(View.VISIBLE);
    orderSet = (JDOrderSet) bundle.getSerializable("extra_jd_order_set");
    // The presenter keeps this set, and watchStatus later reads it back from the presenter to open
    // the list screen.
    presenter.setOrderSet(orderSet);
    qrCode = bundle.getString("extra_qr_code");
    boolean isFinished = bundle.getBoolean("jd_order_finish");
    // Every order is counted as a success here regardless of its list. For example, 2 not started,
    // 3 succeeded and 1 failed show as 6 of 6 successes with 0 failures. showCounts then marks the
    // fetch finished and posts the finish event.
    if (isFinished) {
      int successNum = orderSet.getNot_started_orders().size()
          + orderSet.getSuccess_orders().size()
          + orderSet.getFail_orders().size();
      vStatus.setClickable(false);
      setRippleSize(successNum);
      showProgress(successNum, successNum, successNum);
      showCounts(successNum, 0);
    } else {
      // The ripple is sized to the total order count. The presenter then reports through
      // showProgress and showCounts.
      setRippleSize(orderSet.getNot_started_orders().size()
        + orderSet.getFail_orders().size()
        + orderSet.getSuccess_orders().size());
      presenter.startPolling(qrCode, orderSet);
      vStatus.setClickable(false);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN) public final void setRippleSize(
    int size) {
    rippleSpreadView.setSize(size);
  }

  /**
   * Paints the toolbar and retints its navigation icon white. mutate gives this screen its own
   * drawable state, so the tint does not spread to other users of the same icon.
   */
  public final void styleToolbar() {
    getToolbar().setBackgroundColor(Color.parseColor("#3DA4FF"));
    Drawable upArrow =
      getToolbar().getNavigationIcon().mutate();
    if (upArrow != null) {
      upArrow = DrawableCompat.wrap(upArrow);
      DrawableCompat.setTintList(upArrow,
        ColorStateList.valueOf(Color.WHITE));
      getToolbar().setNavigationIcon(upArrow);
    }
  }

  @Override public void onDestroy() {
    presenter.onDestroy();
    super.onDestroy();
  }

  @OnClick({ R.id.ll_status })
  public void watchStatus() {
    // The list screen is opened with from = 2, which hides its confirm button.
    startActivity(ActivityJdCollectOrders.createIntentWithOrderSet(this,
      presenter.getOrderSet()));
  }


  @OnClick(R.id.tv_down) public void back() {
    // After a successful fetch, leaving also closes any open list screen and posts an event asking
    // the barcode capture screen to finish.
    if (fetchFinished) {
      DadaApplication.getInstance()
        .getActivityLifecycleTracker()
        .finishActivities(ActivityJdCollectOrders.class);
      eventBus.post(new FinishBarcodeCaptureEvent(true));
    }
    onBackPressed();
  }

  /**
   * The up button has four meanings: fail type 2 asks the list screen to retry accepting (event
   * type 1), fail type 1 only closes this screen, a finished fetch closes the list screen and
   * returns to scanning, and otherwise it resends the accept request for the remaining orders.
   */
  @OnClick({ R.id.tv_up }) public void continueFetch() {
    if (failTypeTwo) {
      eventBus.post(new AwesomeEvent(1));
      finish();
    } else if (failTypeOne) {
      finish();
    } else if (fetchFinished) {
      DadaApplication.getInstance()
        .getActivityLifecycleTracker()
        .finishActivities(ActivityJdCollectOrders.class);
      finish();
    } else {
      // Resends the accept request for the same code and set. It restarts the ripple and hides the
      // bottom buttons until showCounts shows them again.
      presenter.acceptOrders(qrCode, orderSet);
      rippleSpreadView.setTitle(getString(R.string.fetching));
      rippleSpreadView.startSpread();
      vStatus.setClickable(false);
      vBottom.setVisibility(View.INVISIBLE);
    }
  }


  @Override @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public void showProgress(int currentOffset, int totalCount,
                                     int successCount) {
    // totalCount is not used here. Only the offset moves the ripple, and the success text follows
    // successCount.
    rippleSpreadView.setProgress(currentOffset);
    tvSuccess.setText("" + successCount);
  }


  @Override public void showCounts(int successCount, int failCount) {
    rippleSpreadView.setTitle(getString(R.string.fetch_finish));
    tvSuccess.setText("" + successCount);
    tvFail.setText("" + failCount);
    vBottom.setVisibility(View.VISIBLE);
    // If any order failed, the up button keeps its text and fetchFinished stays false, so pressing
    // it resends the accept request.
    if (failCount == 0) {
      fetchFinished = true;
      postFetchFinishEvent();
      tvUp.setText(R.string.return_to_scan);
    }
    rippleSpreadView.stopSpread();
  }

  /**
   * Opens agreement dialog type 3. Agreeing opens the agreement page in a web view.
   */
  @Override public void showAcceptAgain() {
    AgreementDialog.showAgreement(this, 3, new AgreementDialog.AgreementCallback() {
      @Override public void onAgreement(AgreementInfo info) {
        RouteNavigator.openWebViewSimple(info.getAgreementUrl());
      }
    });
  }

  /**
   * Type 0 tells the list screen the fetch finished, which makes its confirm button open the
   * status view.
   */
  public final void postFetchFinishEvent() {
    eventBus.post(new AwesomeEvent(0));
  }
}
