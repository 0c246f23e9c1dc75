/*
 * Presenter for the common "my task" list: it requests the task list, forwards lifecycle callbacks
 * to the current fail dialog, starts barcode scans, uploads photo results and refreshes the view
 * on EventBus events. order and photoTaker are set together by setPhotoTaker, survive instance
 * state through onSaveInstanceState and onRestoreInstanceState, and gate onActivityResult.
 * skipNextRefresh suppresses a single refresh on the next non-first resume. initRightTitle must
 * run before any OrderAccessNumEvent arrives, since refreshOrderAccessNum writes into the view it
 * creates.
 */
package com.velvafen.mobile.android.activity.task.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.TipPopup;
import com.velvafen.mobile.android.activity.task.contract.RxLifecycleView;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.HandleOrderOperationEvent;
import com.velvafen.mobile.android.event.OrderAccessNumEvent;
import com.velvafen.mobile.android.event.OrderOperationActionEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.event.WrongOrderEvent;
import com.velvafen.mobile.android.fragment.task.MyTaskFragment;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformer;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CacheStore;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ListUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.app.Activity.RESULT_OK;

public class CommonMyTaskPresenter extends BaseMyTaskPresenter {
  /**
   * Read and cleared in onResume, so setting it skips exactly one refresh.
   */
  boolean skipNextRefresh = false;
  Order order;
  PhotoTaker photoTaker;
  /**
   * Holds only the most recent order-fail dialog; a newer failure replaces it, and only that one
   * receives pause, resume, destroy and save calls.
   */
  private MultiDialogView dialog;
  /**
   * Makes onResume ignore the first resume, so refresh and status update happen only on later
   * resumes.
   */
  private boolean firstResume = true;
  /**
   * Null until initRightTitle runs; refreshOrderAccessNum dereferences it without a check.
   */
  private TextView accessView;

  public CommonMyTaskPresenter(android.arch.lifecycle.e lifecycle) {
    super(lifecycle);
  }

  @Override
  protected boolean isCommonTask() {
    return true;
  }

  @Override
  public boolean needEventBus() {
    return true;
  }

  @Override
  public void onRestoreInstanceState(Bundle bundle) {
    // Either value comes back null if it was not saved; photoTaker is written only when non-null.
    order = (Order) bundle.getSerializable("extra_order");
    photoTaker = (PhotoTaker) bundle.getSerializable("extra_photo_taker");
  }

  @Override
  public MyTaskFragment getFragment() {
    // Returns a new fragment on every call rather than a cached one.
    return createFragment();
  }

  /**
   * 请求任务列表接口
   */
  @Override
  public void requestTaskList() {
    // The view must implement RxLifecycleView or the cast fails; bindLifecycle ties the
    // subscription to that view's lifecycle.
    DadaApplication.getInstance().getApi().getTaskList().compose(RxTransformer.create(getView(), false, false))
        .as(((RxLifecycleView) getView()).bindLifecycle())
        .subscribe(new TaskListSubscriber(this));
  }

  @Override
  public void onTabSelected(int tab) {
    // Only tab 0 resets the top offset; other tabs leave it unchanged.
    if (tab == 0) {
      getView().setTopOffset(0.0F);
    }
  }

  @Override
  public void initRightTitle(final Context context) {
    // No listener is given for the whole menu; clicks are handled on the access text view alone.
    View rightMenu = getView().addRightTitle(R.layout.mytask_right_title, (View.OnClickListener) null);
    accessView = (TextView) rightMenu.findViewById(R.id.tv_order_access);
    accessView.setOnClickListener(new OrderAccessClickListener(this));
    TipPopup orderAccessTip = new TipPopup(context, R.layout.order_access_tip, accessView);
    orderAccessTip.show();
  }

  @Override
  public void updateRichScan() {
    // Rich scan is shown only for a logged-in transporter whose flag equals 1; any other value
    // hides it.
    if (Transporter.isLogin() && 1 == Transporter.get().getIs_show_rich_scan()) {
      getView().setRichScanVisible(true);
    } else {
      getView().setRichScanVisible(false);
    }
  }


  @Override
  public void startBarcodeScan(Order order, boolean needFinished) {
    // Uses intention 0, so the order itself is not put into the scan bundle, only its id.
    startBarcodeScan(order, 0, needFinished);
  }

  @Override
  public void onResume() {
    DevUtil.d("CommonMyTaskPresenter", "onResume");
    if (firstResume) {
      firstResume = false;
    } else {
      if (dialog != null) {
        // Forwards resume to the open dialog before the list refresh and status update.
        dialog.onResume();
      }

      if (skipNextRefresh) {
        skipNextRefresh = false;
      } else {
        getView().refreshTasks();
      }

      getView().updateStatus();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    bundle.putSerializable("extra_order", order);
    if (photoTaker != null) {
      bundle.putSerializable("extra_photo_taker", photoTaker);
    }
    if (dialog != null) {
      dialog.saveState(bundle);
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Handles only successful results whose request code matches the photoTaker's album or camera
    // code; all others, or a null photoTaker, are ignored.
    if (resultCode == RESULT_OK && photoTaker != null && (
      requestCode == photoTaker.getAlbumRequestCode() || requestCode == photoTaker.getCameraRequestCode())) {
      // Processes the returned intent on the Rx chain and uploads it, bound to the view's
      // lifecycle like the other requests.
      Flowable.create(new PhotoResultOnSubscribe(this, data), BackpressureStrategy.BUFFER)
          .compose(RxTransformer.create(getView(), true))
          .as(((RxLifecycleView) getView()).bindLifecycle())
          .subscribe(new PhotoUploadSubscriber(this, getView()));
    }
  }

  @Override
  public void onPause() {
    DevUtil.d("CommonMyTaskPresenter", "onPause");
    if (dialog != null) {
      dialog.onPause();
    }
  }

  @Override
  public void onDestroy() {
    DevUtil.d("CommonMyTaskPresenter", "onDestroy");
    if (dialog != null) {
      dialog.onDestroy();
    }
  }

  public MyTaskFragment createFragment() {
    return new CommonMyTaskFragment(this);
  }

  private void loadOrder(final Order order) {
    Flowable.create(new OrderGoodsOnSubscribe(this, order), BackpressureStrategy.BUFFER)
        .compose(RxTransformer.create(getView(), false))
        .as(((RxLifecycleView) getView()).bindLifecycle())
        .subscribe(new OrderGoodsSubscriber(this, order));
  }

  @Override
  public void setPhotoTaker(PhotoTaker photoTaker, Order order) {
    this.photoTaker = photoTaker;
    this.order = order;
  }

  final void reportOrder(Order order) {
    DadaApplication.getInstance().getApi().reportOrder(order.getId())
        .compose(RxTransformer.create(getView(), true))
        .as(((RxLifecycleView) getView()).bindLifecycle())
        .subscribe(new ReportOrderSubscriber(this, getView(), order));
  }

  public void saveContinueScanItems(Order order) {
    CacheStore store = CacheStore.getInstance();
    // Cache key is the prefix plus the order id, e.g. order 42 uses "jd_continue_scan42".
    List<JDContinueScanItem> savedItems = (List<JDContinueScanItem>) store.get("jd_continue_scan" + order.getId());

    // An existing non-empty list is left untouched, so progress already cached for this order is
    // not reset.
    if (ListUtil.isNotEmpty(savedItems)) {
      return;
    }

    List<CargoInfo> goods = order.getGoods_list();

    // With null or empty goods nothing is stored, and the key stays absent or empty.
    if (ListUtil.isNotEmpty(goods)) {
      savedItems = new ArrayList<>();
      for (CargoInfo cargoInfo : goods) {
        // Each cargo name becomes one item marked as needing a scan, with from set to 0.
        JDContinueScanItem item = new JDContinueScanItem(cargoInfo.getCargo_name(), true);
        item.setNeedScan(true);
        item.setFrom(0);
        savedItems.add(item);
      }
      store.put("jd_continue_scan" + order.getId(), savedItems);
    }
  }

  public void startBarcodeScan(Order order, int intention) {
    startBarcodeScan(order, intention, true);
  }

  public void startBarcodeScan(Order order, int intention, boolean isNeedFinished) {
    Bundle data = new Bundle();
    // With a null order the bundle carries only the intention and the finished flag.
    if (order != null) {
      data.putLong("barcodeDeliveryId", order.getId());

      // The full order is serialized only for intentions 2, 3, 4 and 6; every other intention gets
      // just the id.
      if (intention == 2 || intention == 3 || intention == 4 || intention == 6) {
        data.putSerializable("barcodeOrder", order);
      }
    }
    data.putInt("barcodeIntention", intention);
    data.putBoolean("is_need_finished", isNeedFinished);
    getView().openBarcode(data);
  }

  // EventBus =================================================================================

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHandleOrderOperationEvent(HandleOrderOperationEvent e) {
    // Events of type "for_router" do not trigger a refresh; every other type does.
    if (!"for_router".equals(e.type)) {
      getView().refreshTasks();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHandleRejectOrderEvent(RejectOrderEvent e) {
    getView().refreshTasks();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent event) {
    int refuseScene = event.getScene();

    // Only refuse scenes 3, 4 and 5 refresh the list.
    if (refuseScene == 3 || refuseScene == 4 || refuseScene == 5) {
      getView().refreshTasks();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOrderOperationActionEvent(OrderOperationActionEvent event) {
    getView().handleOrderOperation(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWrongOrderProcess(WrongOrderEvent e) {
    getView().refreshTasks();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetOrderFailEvent(GetOrderFailEvent e) {
    // Only failures of type 2 are handled here.
    if (e.getType() != 2) {
      return;
    }

    Order order = e.getOrder();
    // Codes "327" and "319" build and show a dialog, which is stored so lifecycle calls reach it;
    // other codes are ignored.
    switch (e.getErrorCode()) {
      case "327":
        dialog = getView().createOrderFailDialog(e.getMessage(), order);
        dialog.show();
        break;
      case "319":
        // A flag of 1 becomes true for the first argument, and any other value becomes false.
        dialog = getView().createOrderFailDialog(e.getFlag() == 1, e.getTitle(), e.getMessage(), order);
        dialog.show();
        break;
      default:
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshOrderAccessNum(OrderAccessNumEvent event) {
    accessView.setText("剩余权限 " + event.getNum());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetAssignTaskEvent(AssignTaskEvent e) {
    // Type 1 resets the assign manager, then reloads an empty list or notifies about a new task;
    // type 2 refreshes only when the list is empty; other types do nothing.
    switch (e.getType()) {
      case 1:
        DadaApplication.getInstance().getAssignManager().reset();
        if (getView().getTaskCount() == 0) {
          showEmptyView();
        } else {
          getView().notifyNewTask();
        }
        break;
      case 2:
        refreshIfEmpty();
        break;
      default:
        break;
    }
  }

  /**
   * Skips the network refresh when tasks are already shown.
   */
  private void refreshIfEmpty() {
    if (getView().getTaskCount() == 0) {
      getView().refreshTasks();
    }
  }

  /**
   * Despite its name, it reloads the tasks rather than showing an empty view directly.
   */
  private void showEmptyView() {
    getView().reloadTasks();
  }
}
