/*
 * Lists the orders of a scanned set grouped by status, and lets the user fetch the set or cancel
 * its handover. initEvents shows the set passed in the intent. Later reloads and the operation
 * screen's events update the shared qrCode, orderSet and canWatchStatus fields. A confirm press
 * either opens the finished status view or runs the accept flow. That flow ends in
 * buildAcceptSubscriber, which opens the operation screen for polling, shows a dialog, or opens it
 * with fail type 2. The operation screen talks back over the event bus. Type 0 enables watching
 * status, and type 1 repeats the accept.
 */
package com.velvafen.mobile.land.order.operation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.event.AwesomeEvent;
import com.velvafen.mobile.delivery.order.base.BasePackageListActivity;
import com.velvafen.mobile.delivery.order.base.BasePackageListAdapter;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.mytask.adapter.JdCollectOrderAdapter;
import com.velvafen.mobile.land.pojo.JdOrderSetItem;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.order.accept.AcceptOrderManager;
import app.order.accept.AcceptOrderPresenter;
import app.order.accept.NecessaryInfo;
import app.common.permission.RootChecker;
import app.dialog.callback2.BaseDialogHelper;
import app.navigation.RouteNavigator;
import app.navigation.agreement.AgreementDialog;
import app.net.api.ApiContainer;
import land.api.LandApiService;
import delivery.dialog.DeliveryDialogs;
import app.mvp.BaseView;
import app.util3.EventParams;
import app.util3.JsonUtil2;

import org.jetbrains.annotations.NotNull;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/land/jd/collectOrders")
public class ActivityJdCollectOrders
  extends BasePackageListActivity<JdOrderSetItem> {
  /**
   * The scanned code of the set. It is sent as the order number when accepting and as orderSetNo
   * when cancelling.
   */
  public String qrCode;
  public JDOrderSet orderSet;
  /**
   * True when the last shown set had no failed or pending orders, or after a type 0 event. It
   * decides what onConfirm does.
   */
  public boolean canWatchStatus = false;

  public static Intent createIntentWithOrderSet(Activity activity,
    JDOrderSet orderSet) {

    // from = 2 makes initEvents hide the confirm button. No qr code extra is added.
    return new Intent(activity, ActivityJdCollectOrders.class).putExtra(
      "extra_jd_order_set", orderSet).putExtra("from", 2);
  }

  @Override public BasePackageListAdapter<JdOrderSetItem, BaseViewHolder> createAdapter() {
    return new JdCollectOrderAdapter(this, dataList);
  }

  @Override public String getTitleText() {
    return getString(R.string.order_detail);
  }

  @Override public void onConfirm() {
    // When everything is done, the confirm button opens the operation screen in its finished mode.
    // Otherwise it asks before fetching.
    if (canWatchStatus) {
      startActivity(
        ActivityJDCollectOrdersOperation.createIntentWithOrderSet(this,
          orderSet, qrCode, true));
    } else {
      showFetchDialog();
    }
  }

  @Override public void onCancel() {
    // An action sheet with one item. Index 0 is the cancel-handover action, and other indexes do
    // nothing here.
    new MultiDialogView("cancelDialog", getString(R.string.cancel_handover),
      getString(R.string.cancel_handover_hint), getString(R.string.cancel),
      new String[] { getString(R.string.cancel_handover) }, null, this,
      MultiDialogView.Style.ActionSheet, new BaseDialogHelper() {
      @Override public void onDialogItemClick(Object tag, int index) {
        if (index == 0) {
          requestCancelHandover();
        }
      }
    }).setTouchOutsideCancel(true).show();
  }

  @Override public void initEvents() {
    if (getExtras2().getInt("from", 0) == 2) {
      tvPackageListConfirm.setVisibility(View.GONE);
    }
    qrCode = getExtras2().getString("extra_qr_code");
    JDOrderSet jdOrderSet =
      (JDOrderSet) getExtras2().getSerializable("extra_jd_order_set");
    // Action buttons are set up only on this first show. Later reloads refresh the list, the count
    // and the flag.
    showOrderSet(jdOrderSet, true);
  }

  @Override public void initData() {
    ARouter.getInstance().inject(this);
    // Registers for AwesomeEvent posts from the operation screen, which onJDOrderSetCallBack
    // handles.
    eventBus.register(this);
  }

  @Override public void initView() {
    tvPackageListTitle.setText(R.string.title_jd_collect_order_list);
    ivPackageListCountIcon.setImageResource(R.drawable.order_count);
  }

  public final void checkNoticePhoto() {
    // A user id of 0 is treated as lost login data: a toast is shown and no request is made.
    if (Transporter.getUserId() == 0) {
      DDToast.show(R.string.login_information_loss_prompt);
      return;
    }
    ApiContainer.getInstance()
      .getLandApi()
      .getSelfieDialogBeforeAccept(null, 1, 1)
      .subscribe(
        this,
        new DadaProgressSubscriber<NoticePhotoInfo>(
          this) {
          @Override public void onDadaSuccess(
            NoticePhotoInfo noticePhotoInfo) {
            // Only when the response says the dialog is needed does it parse a fixed one-item
            // navigation list and open the track notice with it.
            if (noticePhotoInfo != null
              && noticePhotoInfo.needShow()) {
              String json =
                "{\"navItems\":[{\"code\":\"SELFIE\",\"title\":\"工服自拍\"}]}";
              TodoAfterTrack todoAfterTrack =
                JsonUtil2.parseObject(json,
                  TodoAfterTrack.class);
              if (todoAfterTrack != null && todoAfterTrack
                .haveSomethingTodo()) {
                RouteNavigator.openLandTrackNotice(
                  todoAfterTrack,
                  3,
                  noticePhotoInfo, 0L,
                  0);
              }
            }
          }
        });
  }

  public final void startAccept() {
    // The scanned code is passed as the order number, together with the current user id.
    NecessaryInfo necessaryInfo =
      new NecessaryInfo.NecessaryInfoBuilder(
        Transporter.getUserId()).setJdOrderNo(qrCode).build();
    AcceptOrderPresenter acceptOrderPresenter =
      new AcceptOrderPresenter() {
        @Override
        public DadaProgressSubscriber<String> createObservable() {
          return buildAcceptSubscriber(getActivityRef(), this);
        }
      };
    AcceptOrderManager acceptOrderManager = new AcceptOrderManager(this,
      3, necessaryInfo,
      acceptOrderPresenter);
    acceptOrderManager.accept();
  }

  public final DadaProgressSubscriber<String> buildAcceptSubscriber(
    final WeakReference<Activity> activityRef,
    final AcceptOrderPresenter acceptOrderPresenter) {
    return new DadaProgressSubscriber<String>(
      (BaseView) activityRef.get()) {
      // On success, the operation screen opens in polling mode for the current set.
      @Override public void onDadaSuccess(String content) {
        Intent intent =
          ActivityJDCollectOrdersOperation.createIntentWithOrderSet(
            ActivityJdCollectOrders.this, orderSet, qrCode, false);

        ActivityJdCollectOrders.this.startActivity(intent);
        RootChecker.reportRootStatus();
      }

      @Override public void onDadaFailure(ApiResponse response) {
        // For 8403 and 8404, the response content is read as a JSON object holding title, content,
        // button text and a guide url. 8403 shows the split dialog and 8404 the system error
        // dialog. In both, the first button opens the guide url and closes this screen.
        if ("8403".equals(response.getErrorCode())
          || "8404".equals(response.getErrorCode())) {
          JSONObject jsonObject = JSON.parseObject(
            response.getContent().toString());
          String title = jsonObject.getString("title");
          String content = jsonObject.getString("content");
          String buttonText = jsonObject.getString("buttonText");
          final String guideUrl =
            jsonObject.getString("guideUrl");
          if ("8403".equals(response.getErrorCode())) {
            DeliveryDialogs.showJdSplitDialog(getActivity3(), title,
              content, buttonText, new BaseDialogHelper() {
                @Override
                public void onDialogItemClick(@NotNull Object o,
                  int index) {
                  if (index == 0) {
                    startActivity(ActivityWebView.createIntent(
                      ActivityJdCollectOrders.this,
                      guideUrl));
                    finish();
                  }
                }
              });
          }
          if ("8404".equals(response.getErrorCode())) {
            DeliveryDialogs.showSystemErrorDialog(getActivity3(),
              title, content, buttonText, new BaseDialogHelper() {
                @Override
                public void onDialogItemClick(@NotNull Object o,
                  int index) {
                  if (index == 0) {
                    startActivity(ActivityWebView.createIntent(
                      ActivityJdCollectOrders.this,
                      guideUrl));
                    finish();
                  }
                }
              });
          }
        } else {
          // 337 counts only while logged in. cancel marks the presenter, so the agreement dialog
          // appears once per presenter. A repeat 337 after that falls through to the branch below.
          boolean isOutSourceError =
            TextUtils.equals(response.getErrorCode(), "337")
              && Transporter.isLogin();
          if (!acceptOrderPresenter.isCancelled()
            && isOutSourceError) {
            acceptOrderPresenter.cancel();
            AgreementDialog.showAgreement((BaseView) activityRef.get(), 3,
              new AgreementDialog.AgreementCallback() {
                @Override
                public void onAgreement(AgreementInfo info) {
                  RouteNavigator.openWebViewSimple(
                    info.getAgreementUrl());
                }
              });
          } else {
            // 60270 leads to the photo notice check. Any other error opens the operation screen
            // with fail type 2 and the server message. Its up button then posts a type 1 event,
            // which calls startAccept again.
            if ("60270".equals(response.getErrorCode())) {
              checkNoticePhoto();
            } else {
              Intent intent =
                ActivityJDCollectOrdersOperation.createIntentWithFailType(
                  ActivityJdCollectOrders.this,
                  response.getErrorMsg(), 2);
              ActivityJdCollectOrders.this.startActivity(intent);
            }
          }
        }
      }
    };
  }

  @SuppressLint("CheckResult") public final void loadOrderSet() {
    // Refetches the set for the current user and code. The result is shown without touching the
    // action buttons.
    ApiContainer.getInstance()
      .getService(LandApiService.class).getJdOrderSetDetail(
      Transporter.getUserId(), qrCode)
      .compose(RxHelper.retryAndShowDialog(this, false))
      .as(bindAutoDisposable())
      .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
        @Override
        public void showErrorToast(BaseException exception) {
          // errors are silently ignored here
        }

        @Override public void onSuccess(ResponseBody data) {
          JDOrderSet jdOrderSet =
            data.getContentAs(JDOrderSet.class);
          showOrderSet(jdOrderSet, false);
        }
      });
  }

  public final void showOrderSet(JDOrderSet jdOrderSet,
    boolean showActionButtons) {
    // A null set is ignored, and the previous orderSet and list stay as they are.
    if (jdOrderSet != null) {
      this.orderSet = jdOrderSet;
      // Items are listed as successes (status 1), then failures (2), then not started (0). A null
      // or empty list adds nothing and counts as 0.
      List<JdOrderSetItem> jdOrderList = new ArrayList<>();
      int successNum = 0;
      List<String> success = jdOrderSet.getSuccess_orders();
      if (success != null && success.size() != 0) {
        for (int i = 0; i < success.size(); i++) {
          jdOrderList.add(new JdOrderSetItem(success.get(i), 1));
        }
        successNum = success.size();
      }
      int fail = 0;
      List<String> fails = jdOrderSet.getFail_orders();
      if (fails != null && fails.size() != 0) {
        for (int i = 0; i < fails.size(); i++) {
          jdOrderList.add(new JdOrderSetItem(fails.get(i), 2));
        }
        fail = fails.size();
      }
      int prepare = 0;
      List<String> prepares = jdOrderSet.getNot_started_orders();
      if (prepares != null && prepares.size() != 0) {
        for (int i = 0; i < prepares.size(); i++) {
          jdOrderList.add(new JdOrderSetItem(prepares.get(i), 0));
        }
        prepare = prepares.size();
      }

      dataList.clear();
      dataList.addAll(jdOrderList);
      adapter.notifyDataSetChanged();

      // Status can only be watched once nothing is failed or pending; a reload with failed or
      // pending orders clears the flag again.
      canWatchStatus = fail == 0 && prepare == 0;
      if (showActionButtons) {

        if (fail == 0 && prepare == 0) {
          tvPackageListConfirm.setText(R.string.watch_status);
        } else {
          // With failed or pending orders, the cancel button appears only if the set allows
          // cancelling, and the confirm text changes to match.
          if (jdOrderSet.isAllow_cancel_order_set()) {
            llPackageListCancel.setVisibility(View.VISIBLE);
            tvPackageListConfirm.setText(R.string.handover_and_fetch_order);
          } else {
            llPackageListCancel.setVisibility(View.GONE);
            tvPackageListConfirm.setText(R.string.accept_and_fetch_order);
          }
        }
      }

      // Example: 3 successes, 1 failure and 2 not started give 6 items, canWatchStatus false, and
      // a count text built from 6.
      int totalNum = successNum + fail + prepare;
      tvPackageListPackageCount.setText(
        getString(R.string.order_count_s, totalNum + ""));
    }
  }

  @Override
  public void onItemChild(BaseQuickAdapter adapter, View view, int position) {

  }

  @Subscribe public void onJDOrderSetCallBack(AwesomeEvent event) {
    switch (event.getType()) {
      // Type 0 comes from a fetch that finished with no failures, and type 1 from the up button on
      // a fail type 2 screen. Other types are ignored.
      case 0://FETCH FINISH
        canWatchStatus = true;
        tvPackageListConfirm.setText(R.string.watch_status);
        break;
      case 1://GO TO ACCEPT
        startAccept();
        break;
    }
  }

  public final void requestCancelHandover() {
    // Sends the qr code as orderSetNo and opens the cancel-handover screen on success.
    ApiContainer.getInstance()
      .getLandApi()
      .cancelOrderSet(
        EventParams.of("orderSetNo", qrCode).getParams())
      .subscribe(this, new DadaProgressSubscriber<String>(
        this) {
        @Override public void onDadaSuccess(String s) {
          ActivityCancelHandover.start(
            ActivityJdCollectOrders.this);
        }

        // After an error or a failed response, the base handling runs first. The set is then
        // reloaded so the list matches the server's current state.
        @Override public void onDadaError(Throwable e) {
          super.onDadaError(e);
          loadOrderSet();
        }

        @Override
        public void onDadaFailure(ApiResponse response) {
          super.onDadaFailure(response);
          loadOrderSet();
        }
      });
  }

  public final void showFetchDialog() {
    // Only index 0 starts the accept flow.
    new MultiDialogView("fetchJDMALLSetDialog",
      getString(R.string.make_fetch),
      getString(R.string.fetch_jdmall_set_dialog_msg),
      getString(R.string.cancel), null, new String[] {
      getString(R.string.make_fetch)
    }, this, MultiDialogView.Style.ActionSheet, new BaseDialogHelper() {
      @Override public void onDialogItemClick(Object tag, int index) {
        if (index == 0) {
          startAccept();
        }
      }
    }).setTouchOutsideCancel(true).show();
  }
}
