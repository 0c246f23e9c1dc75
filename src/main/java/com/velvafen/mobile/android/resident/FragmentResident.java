/*
 * Shows a courier's in-shop order list for two tabs, with a banner, a status text and one action
 * button, and hands all loading and order operations to the injected ResidentPresenter. The
 * presenter reports back through the view methods here (updateOrders, clearOrders, setRemindText,
 * the dialog methods and others). Orders are cached per type in typeOneOrders and typeTwoOrders,
 * and only the type equal to the host's current tab is copied into displayOrders, the list the
 * adapter draws. The fragment must be attached to a HomeActivityCallback host, because onResume,
 * refresh and the order updates all read the current tab from it. At most one dialog is tracked in
 * dialogView; it is paused, resumed, saved and dismissed along with the fragment.
 */
package com.velvafen.mobile.android.resident;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityReceiptUpload;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.photo.ActivityTakePhoto;
import com.velvafen.mobile.android.api.RestApiV1;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.common.utils.CallHelper;
import com.velvafen.mobile.android.common.utils.DialogUtils;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.delivery.ArriveOrderHandler;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.delivery.DeliveryProcessor;
import com.velvafen.mobile.android.delivery.DialogActionListener;
import com.velvafen.mobile.android.delivery.LandDeliveryHomeView;
import com.velvafen.mobile.android.delivery.OrderDetailActionListener;
import com.velvafen.mobile.android.home.HomeActivityCallback;
import com.velvafen.mobile.android.home.activity.ActivityLogin;
import com.velvafen.mobile.android.home.banner.BannerController;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.android.view.LoadMoreFooter2;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.c_2;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.GpsUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FragmentResident extends BaseMvpFragment implements
    LandDeliveryHomeView, OrderDetailActionListener, DialogActionListener, ResidentView {

  @BindView(R.id.rv_resident_list) RecyclerView rvResidentList;
  @BindView(R.id.banner_resident) public BannerView bannerView;
  @BindView(R.id.ll_resident) View vResident;
  @BindView(R.id.tv_resident_remind) public TextView tvResidentRemind;
  @BindView(R.id.tv_resident_action) public TextView tvResidentAction;
  @BindView(R.id.srl_resident) public SmartRefreshLayout srlResident;

  /**
   * Filled by injectComponent through the application's fragment component, as are the other
   * injected fields below.
   */
  @Inject ResidentPresenter presenter;
  @Inject ArriveOrderHandler processHelper;
  @Inject DeliveryProcessor deliveryProcessor;
  @Inject RestApiV1 transferHelper;
  private ResidentAdapter residentAdapter;
  private View emptyView;
  private MultiDialogView dialogView;
  /**
   * Set only in onAttach, and only when the host implements HomeActivityCallback; every
   * current-tab lookup below goes through it.
   */
  private HomeActivityCallback tabHost;
  /**
   * Last value passed to setRemindText. onResidentActionClick branches on it: 0 starts, 1 asks
   * before leaving the shop, 11 resumes, 12 ends, and any other value does nothing.
   */
  private int actionType;
  /**
   * The instance given to the adapter in onViewCreated; later updates clear and refill this same
   * list and then notify the adapter, so the adapter keeps seeing the current contents.
   */
  private List<Order> displayOrders = new ArrayList<>();
  /**
   * Cached orders for type 1, kept even while tab 2 is shown so refreshDisplayOrders can switch
   * back without a reload.
   */
  private List<Order> typeOneOrders = new ArrayList<>();
  /**
   * Cached orders for type 2, filled and cleared only through updateOrders, clearOrders and
   * resetAll.
   */
  private List<Order> typeTwoOrders = new ArrayList<>();

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Hosts without HomeActivityCallback leave tabHost null.
    if (context instanceof HomeActivityCallback) {
      tabHost = (HomeActivityCallback) context;
    }
  }

  @Override protected void injectComponent() {
    DadaApplication.getInstance().getFragmentComponent().inject(this);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_resident;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // On first creation there is no saved state, so an empty Bundle is passed and the presenter
    // never receives null.
    Bundle bundle = savedInstanceState == null ? new Bundle() : savedInstanceState;
    presenter.restoreState(bundle);

    // empty view
    initEmptyView();

    // orders list
    displayOrders = new ArrayList<>();
    // The adapter is built on the freshly created displayOrders so that the list and the adapter
    // refer to the same instance.
    residentAdapter = new ResidentAdapter(displayOrders, new ResidentOrderCallback() {
      // Opens the detail screen for the order handed back by the adapter, with -1L and an empty
      // string as the extra arguments; when logged out the login screen is started as well.
      @Override public void a(Order order) {
        if (!Transporter.isLogin()) {
          startActivity(new Intent(getActivity(), ActivityLogin.class));
        }
        OrderOperation.getInstance().detail(getActivity(), order, -1L, "");
      }
    });
    residentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!Transporter.isLogin()) {
          startActivity(new Intent(getActivity(), ActivityLogin.class));
        }
        // The position comes from the click, and a null item is skipped before opening the detail
        // screen.
        Order order = residentAdapter.getItem(position);
        if (order != null) {
          OrderOperation.getInstance().detail(getActivity(), order, -1L, "");
        }
      }
    });
    // The child-click listener is a field initialized at construction, so it already exists here.
    residentAdapter.setOnItemChildClickListener(itemChildClickListener);
    rvResidentList.setLayoutManager(new LinearLayoutManager(getActivity()));
    rvResidentList.setHasFixedSize(true);
    rvResidentList.setAdapter(residentAdapter);

    // smart refresh layout
    srlResident.a(new LoadMoreFooter2(getActivity()));
    // Pull handler: logged-out users are sent to the login screen, otherwise the presenter
    // refreshes the orders of the tab currently shown by the host.
    srlResident.a(new c_2() {
      @Override public void a_(h refreshLayout) {
        if (!Transporter.isLogin()) {
          startActivity(new Intent(getActivity(), ActivityLogin.class));
          srlResident.l();
        } else {
          presenter.refreshOrders(tabHost.getCurrentTab());
        }
      }
    });
    srlResident.d(500);
    srlResident.b(false);
    srlResident.b(false);

    // banner view
    bannerView.setLoopIfNeeded(getLifecycle());
  }

  /**
   * Builds the placeholder that clearOrders and resetAll install when the visible list is emptied.
   * It is inflated with no parent and attached only through setEmptyView.
   */
  private void initEmptyView() {
    emptyView = View.inflate(getActivity(), R.layout.view_empty, null);
    ImageView iv_empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
    iv_empty.setImageResource(R.drawable.icon_empty_relax);

    // The cast holds only if the image's parent in view_empty uses margin-capable layout params;
    // the 60 dp top margin is converted to pixels for the device density.
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv_empty.getLayoutParams();
    lp.topMargin = DensityUtil.dip2px(getActivity(), 60.0F);
    iv_empty.setLayoutParams(lp);

    TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
    tv_empty.setText("休息一下，劳逸结合");
  }

  /**
   * Resumes the tracked dialog, if any, and asks the presenter to resume for the tab now shown.
   */
  @Override public void onResume() {
    super.onResume();
    if (dialogView != null) {
      dialogView.resume();
    }
    presenter.resume(tabHost.getCurrentTab());
  }

  /**
   * Dialog state and presenter state go into the same bundle that onViewCreated later passes to
   * presenter.restoreState.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (dialogView != null) {
      dialogView.saveState(outState);
    }
    presenter.saveState(outState);
  }

  @Override public void onPause() {
    super.onPause();
    if (dialogView != null) {
      dialogView.pause();
    }
  }

  /**
   * The tracked dialog is dismissed and the presenter destroyed before the framework teardown in
   * super.onDestroy.
   */
  @Override public void onDestroy() {
    if (dialogView != null) {
      dialogView.dismiss();
    }
    if (presenter != null) {
      presenter.destroy();
    }
    super.onDestroy();
  }

  /**
   * This and the next three view callbacks are left empty, so page enter, time-left ticks, page
   * exit and title clicks have no effect here.
   */
  @Override public void onPageEnter() {

  }

  @Override public void onTimeLeft(long lengthLeft) {

  }

  @Override public void onPageExit() {

  }

  @Override public void onTitleClick(View v) {

  }

  @Override public void setBannerEnabled(boolean enable) {
    bannerView.setEnabled(enable);
  }

  /**
   * Loads orders for the type given by the caller, not necessarily the tab now shown.
   */
  @Override public void onStatusChanged(int type) {
    presenter.loadOrders(type);
  }

  @Override public void onActivityResultDispatch(int requestCode, int resultCode, Intent data) {
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  // ui handlers

  @Override public void refreshDisplayOrders(int type) {
    // Copies the cached list for the type into the displayed list; for example, type 2 with three
    // cached orders makes the adapter show those three. Any type other than 1 or 2 leaves the list
    // as it is but still notifies the adapter.
    if (type == 1) {
      displayOrders.clear();
      displayOrders.addAll(typeOneOrders);
    } else if (type == 2) {
      displayOrders.clear();
      displayOrders.addAll(typeTwoOrders);
    }
    residentAdapter.notifyDataSetChanged();
  }

  @Override public void setBanners(List<BannerInfo> banners) {
    bannerView.setDisplayBanners(BannerController.toDisplayBanners(banners, 10));
  }

  @Override public void showOrderDialog(int orderId, Order order) {
    CallHelper.showOrderDialog(getActivity(), orderId, order);
  }

  @Override public void showContactDialog(ContactSituationInfo info, Order order,
      int contactPosition) {
    CallHelper.showContactDialog(getActivity(), info, order, contactPosition);
  }

  @Override public void showBeforeTakeReceiptDialog(final Order order) {
    // The alert text, receiver phone and receiver address go one per line; TextUtils.isEmpty
    // treats null as empty, so the fetch-code line is added only when a code is present.
    String message = getString(R.string.before_take_receipt_alert_msg1) + "\n"
        + getString(R.string.receiver_phone) + order.getReceiver_phone() + "\n"
        + getString(R.string.receiver_address) + order.getReceiver_address();
    if (!TextUtils.isEmpty(order.getFetch_code())) {
      message += "\n" + getString(R.string.fetch_code) + order.getFetch_code();
    }
    // This dialog is not stored in dialogView, so dismissDialog and the lifecycle forwarding do
    // not reach it.
    new MultiDialogView("beforeTakeReceiptPhoto",
        null, message, getString(R.string.cancel),
        null, new String[] { getString(R.string.start_take_photo) },
        getActivity(), MultiDialogView.Style.ActionSheet, 5,
        new DialogItemClickListener(getActivity()) {
          @Override public void onDialogItemClick(Object o, int which) {
            // Index 0 is the single entry in the titles array. The photo taker is bound to the
            // order in the presenter before takePhoto starts it.
            if (which == 0) {
              PhotoTaker photoTaker = new PhotoTaker(17);
              presenter.bindPhotoTaker(photoTaker, order);
              photoTaker.takePhoto(getActivity());
            }
          }
        }).setCancelable(true).show();
  }

  @Override public void openBarcodeScanner(Bundle bundle) {
    Intent intent = ActivityBarcodeScanner.newIntent(getActivity());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override public void takePhoto(Order order) {
    startActivity(ActivityTakePhoto.newIntent(getActivity(), 1, order));
  }

  @Override public void confirmProcess(final Order order) {
    // The order's fields are read only when the user confirms, and isFromScan is turned into 1 or
    // 0 before it is passed with the supplier coordinates.
    DadaApplication.getInstance().getDialogUtil().showProcessConfirmDialog(getActivity(), new MultiDialogView.ConfirmListener() {
      @Override public void onConfirm() {
        OrderProcessInfo orderProcess = order.getOrder_process_info();
        long orderId = order.getId();
        long orderTaskId = order.getTaskId();
        int isFromScan = order.isFromScan() ? 1 : 0;
        double lat = order.getSupplier_lat();
        double lng = order.getSupplier_lng();
        deliveryProcessor.startProcess(getActivity(), orderProcess, orderId, orderTaskId, isFromScan, lat,
            lng);
      }
    });
  }

  @Override public void openOrderProcess(Order order) {
    OrderOperation.getInstance().finish(getActivity(), true, order, null, "");
  }

  @Override public void showOrderDetailDialog(Order order) {
    DadaApplication.getInstance().getDialogUtil().showContactDialog(getActivity(), order, 1, 4);
  }

  @Override public void openReceiptUpload(Order order, PhotoTaker photoTaker) {
    startActivity(ActivityReceiptUpload.newIntent(getActivity(), order, photoTaker));
  }

  /**
   * Builds the dialog used by showDialog from this fragment's arguments and the application's
   * dialog utility; it is returned without being shown.
   */
  public MultiDialogView createDialog(boolean showMessage, int orderOperation, float distance, final Order order) {
    return CallHelper.createDialog(showMessage, orderOperation, distance, getActivity(),
        getArguments(), order, DadaApplication.getInstance().getDialogUtil());
  }

  // mvp/ui interface

  @Override public void finishRefresh() {
    srlResident.l();
  }

  /**
   * Empties the cache for the type and, only if that type is the tab now shown, empties the list
   * and installs the empty view. For example, clearOrders(2) while tab 1 is shown clears
   * typeTwoOrders and leaves the screen alone.
   */
  @Override public void clearOrders(int type) {
    if (type == 1) {
      typeOneOrders.clear();
    } else if (type == 2) {
      typeTwoOrders.clear();
    }
    if (tabHost.getCurrentTab() == type) {
      displayOrders.clear();
      residentAdapter.notifyDataSetChanged();
      residentAdapter.setEmptyView(emptyView);
    }
  }

  /**
   * Replaces the cache for the type and redraws only when that type is the current tab. For
   * example, five orders for type 1 while tab 2 is shown are stored in typeOneOrders and appear
   * only after refreshDisplayOrders(1). addAll copies the elements, so later changes to the
   * caller's list do not alter the display.
   */
  @Override public void updateOrders(List<Order> orders, int type) {
    if (type == 1) {
      typeOneOrders.clear();
      typeOneOrders.addAll(orders);
    } else if (type == 2) {
      typeTwoOrders.clear();
      typeTwoOrders.addAll(orders);
    }
    if (tabHost.getCurrentTab() == type) {
      displayOrders.clear();
      displayOrders.addAll(orders);
      residentAdapter.notifyDataSetChanged();
    }
  }

  // ui events

  @OnClick(R.id.tv_resident_action) public void onResidentActionClick() {
    // Logged-out users get the login screen and no action runs.
    if (!Transporter.isLogin()) {
      startActivity(new Intent(getActivity(), ActivityLogin.class));
      return;
    }

    switch (actionType) {
      case 0:
        // The position passed here is the last one stored in PhoneInfo's static lat and lng.
        presenter.startResident(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
        break;
      case 1:
        // Leaving the shop needs confirmation: leaveShop runs only for index 0, the confirm entry.
        new MultiDialogView.Builder(getActivity(),
            MultiDialogView.Style.Alert, 1, "waitAcceptResidentOrder")
            .setMessage("离店配送后，系统将不再分配订单给您，请在当前订单配送完成后，再回到门店等待分配订单。")
            .setCancelText(getString(R.string.cancel))
            .setOtherTitles(new String[] { getString(R.string.confirm) })
            .setOnItemClickListener(new DialogItemClickListener() {
              @Override
              public void onDialogItemClick(Object o, int which) {
                if (which == 0) {
                  presenter.leaveShop(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
                }
              }
            }).build().setCancelable(true).show();
        break;
      case 11:
        presenter.resumeResident(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
        break;
      case 12:
        presenter.endResident(Transporter.getUserId(), PhoneInfo.lat, PhoneInfo.lng);
        break;
    }
  }

  /**
   * Handles the taps on the buttons inside a row. getItem may return null, so the attract branch
   * checks for null itself and the left and right buttons leave that to presenter.checkOrder.
   */
  private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      if (!Transporter.isLogin()) {
        startActivity(new Intent(getActivity(), ActivityLogin.class));
      }
      final Order order = residentAdapter.getItem(position);
      switch (view.getId())
      {
        case R.id.tv_resident_operate_left:
          if (presenter.checkOrder(getActivity(), order)) {
            presenter.onLeftOperate(order);
          }
          break;
        case R.id.tv_resident_operate_right:
          if (presenter.checkOrder(getActivity(), order)) {
            presenter.onRightOperate(order);
          }
          break;
        case R.id.ll_resident_attract:
          if (order != null) {
            AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
            if (attractNewUserInfo != null) {
              // Opens the attract-new-user link in the in-app web view, but only when the order
              // carries that info.
              startActivity(
              ActivityWebView.createIntent(getActivity(), attractNewUserInfo.getLink_url()));
            }
          }
          break;
        default:
          break;
      }
    }
  };

  @Override public void showResidentView() {
    vResident.setVisibility(View.VISIBLE);
  }

  /**
   * Showing text also makes the button visible again after hideActionButton.
   */
  @Override public void setActionText(String actionText) {
    tvResidentAction.setVisibility(View.VISIBLE);
    tvResidentAction.setText(actionText);
  }

  @Override public void hideActionButton() {
    tvResidentAction.setVisibility(View.GONE);
  }

  /**
   * The action type is stored with the remind text, so the button's next click follows the state
   * described by the text.
   */
  @Override public void setRemindText(int actionType, String remindText) {
    this.actionType = actionType;
    tvResidentRemind.setText(remindText);
  }

  @Override public void saveTabState(String key, String v) {
    tabHost.saveTabState(key, v);
  }

  /**
   * Reloads the tab now shown, in the same way as reloadOrders.
   */
  @Override public void refreshOrders() {
    presenter.loadOrders(tabHost.getCurrentTab());
  }

  @Override public void reloadOrders() {
    presenter.loadOrders(tabHost.getCurrentTab());
  }

  @Override public int currentTab() {
    return tabHost.getCurrentTab();
  }

  /**
   * The scan flag, turned into 1 or 0, is passed in the task-id argument, and null is passed where
   * showNotNearArriveDialog passes "327".
   */
  @Override public void openArriveProcess(Order order) {
    OrderProcessInfo orderProcess = order.getOrder_process_info();
    long orderId = order.getId();
    int orderTaskId = order.isFromScan() ? 1 : 0;
    processHelper.arrive(getActivity(), orderProcess, orderId, orderTaskId, null, order.getSupplier_lat(), order.getSupplier_lng());
  }

  @Override public void showArriveDialog(String title, String message, int contentWarningTint,
      String buttonTitle, final Order order) {
    // Cannot be cancelled, and any item click starts the same arrive call as openArriveProcess.
    new MultiDialogView.Builder(getActivity(),
        MultiDialogView.Style.Alert, 0, "arriveDialog")
        .setTitle(title).setMessage(message).setMessageTint(contentWarningTint)
        .setOtherTitles(new String[] { buttonTitle })
        .setOnItemClickListener(new DialogItemClickListener(getActivity()) {
          @Override public void onDialogItemClick(Object o, int which) {
            OrderProcessInfo orderProcess = order.getOrder_process_info();
            long orderId = order.getId();
            int orderTaskId = order.isFromScan() ? 1 : 0;
            processHelper.arrive(getActivity(), orderProcess, orderId, orderTaskId, null, order.getSupplier_lat(), order.getSupplier_lng());
          }
        }).build().setCancelable(false).show();
  }

  /**
   * Returns the screen to its empty state: no banners, both caches and the list emptied, the empty
   * view set and the resident panel hidden.
   */
  @Override public void resetAll() {
    bannerView.setDisplayBanners(null);
    typeOneOrders.clear();
    typeTwoOrders.clear();
    displayOrders.clear();
    residentAdapter.notifyDataSetChanged();
    residentAdapter.setEmptyView(emptyView);
    vResident.setVisibility(View.GONE);
  }

  @Override public void showGpsFailDialog() {
    new MultiDialogView.Builder(getActivity(),
        MultiDialogView.Style.Alert, 3, "GpsFailOperation")
        .setTitle(getString(R.string.can_not_get_now_pos))
        .setMessage("请点击开启位置服务开启gps后再尝试")
        .setOtherTitles(new String[] { getString(R.string.open_gps_service) })
        .setOnItemClickListener(new DialogItemClickListener(getActivity()) {
          @Override public void onDialogItemClick(Object o, int which) {
            // Index 0 is the only entry and opens the system location settings.
            if (which == 0) GpsUtils.openGpsSettings(getActivity());
          }
        }).build().setCancelable(true).show();
  }

  @Override public void showNotNearArriveDialog(float distance, final IDeliveryProcess deliveryProcess, final long orderId, final int isFromScan, final double lat, final double lng) {
    // Any tracked dialog is closed first, so dialogView holds only this new one and lifecycle
    // forwarding reaches it.
    dismissDialog();
    dialogView = new MultiDialogView("notNearArrive",
        null, getString(R.string.arrive_store_error_327_message),
        getString(R.string.cancel), new String[] { getString(R.string.confirm_arrive) },
        null, getActivity(), MultiDialogView.Style.ActionSheet, new LatLng(lat, lng),
        4, getArguments(), distance, new DialogItemClickListener(getActivity()) {
      @Override public void onDialogItemClick(Object o, int which) {
        if (which == 0) {
          // On confirm, arrive is called again with the same process, order and coordinates, now
          // passing "327".
          processHelper.arrive(getActivity(), deliveryProcess, orderId, isFromScan, "327", lat, lng);
        }
      }
    }).setCancelable(true);
    // The listener releases the dialog and clears dialogView only if it still points at this
    // dialog, so a late dismissal of an older dialog does not drop a newer one.
    dialogView.setOnDismissListener(new OnDialogDismissListener() {
      @Override
      public void onDismiss(Object dialogObject) {
        DialogUtils.release((MultiDialogView) dialogObject);
        if (dialogView == dialogObject) {
          dialogView = null;
        }
      }
    });
    dialogView.show();
  }

  @Override public void dismissDialog() {
    if (dialogView != null) {
      // The dismiss listener can run on this call as well, and its identity check then finds
      // dialogView still pointing at this dialog.
      dialogView.dismiss();
      dialogView = null;
    }
  }

  @Override public void showDialog(boolean showMessage, int orderOperation, float distance, final Order order) {
    // Any previously tracked dialog is dismissed first so only one is tracked in dialogView.
    dismissDialog();
    // The dialog comes from createDialog and gets the same release-on-dismiss listener as
    // showNotNearArriveDialog.
    dialogView = createDialog(showMessage, orderOperation, distance, order);
    dialogView.setOnDismissListener(new OnDialogDismissListener() {
      @Override
      public void onDismiss(Object dialogObject) {
        DialogUtils.release((MultiDialogView) dialogObject);
        if (dialogView == dialogObject) {
          dialogView = null;
        }
      }
    });
    dialogView.show();
  }

  @Override public void showForcePickupDialog(float distance, final IDeliveryProcess deliveryProcess, final long orderId, final long taskId, final int isFromScan, final double lat, final double lng, final String arriveType) {
    // Not tracked in dialogView and not cancellable; it gets a new empty Bundle as arguments
    // instead of this fragment's arguments.
    new MultiDialogView.Builder(getActivity(),
        MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
        .setMessage(getString(R.string.force_to_pickup_msg))
        .setCancelText(getString(R.string.cancel))
        .setDestructiveButtons(new String[] { getString(R.string.force_to_pickup) })
        .setLocation(new LatLng(lat, lng))
        .setContactType(4)
        .setDistance(distance).setArguments(new Bundle())
        .setOnItemClickListener(new DialogItemClickListener(getActivity()) {
          @Override public void onDialogItemClick(Object o, int which) {
            if (which == 0) {
              deliveryProcessor.forceProcess(getActivity(), deliveryProcess, orderId, taskId, isFromScan, lat, lng, arriveType);
            }
          }
        }).build().setCancelable(false).show();
  }

  @Override public void openNewOrderDetail(RawDisplayOrder displayOrder) {
    Intent intent = ActivityNewOrderDetail.getStartIntent(getActivity(), displayOrder);
    // setFlags replaces any flags the start intent already carried; with FLAG_ACTIVITY_CLEAR_TOP,
    // an instance of the detail activity already in the task is reused and the activities above it
    // are closed.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    ImdadaActivity.launchWithAnimation(getActivity(), intent,
        R.anim.fade_in_center_300_new_order_detail,
        R.anim.fade_out_center_200_new_order_detail);
  }

  /**
   * Lets the adapter pass an order back to this fragment; the implementation in onViewCreated
   * opens that order's detail screen.
   */
  public interface ResidentOrderCallback {
    void a(Order order);
  }

}
