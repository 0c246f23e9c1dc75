/*
 * Shows a list of order-setting options handed in by the caller and lets the user pick one.
 * createIntent packs a mode and the item list into the intent. onCreate reads them back, sets the
 * title, finds the preselected index and builds the adapter. A click on an unselected row first
 * goes through a permission request, and both outcomes continue to applySelection. In mode 5 the
 * choice is posted as a BackOrderBean and the screen closes with no network call; in every other
 * mode the value is sent to the server, and the adapter update, event and finish happen only after
 * it succeeds.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.api.TransportService;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.common.rxserver.ResponseCallback;
import com.velvafen.mobile.delivery.event.UpdateOrderSettingEvent;
import com.velvafen.mobile.delivery.home.ordersetting.adapter.OrderSettingAdapter;
import com.velvafen.mobile.delivery.pojo.BackOrderBean;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.delivery.utils.PermissionUtils;
import com.qw.soul.permission.b.b;
import com.qw.soul.permission.c_2;
import app.util3.CollectionUtils;
import com.pelbeza.commons.view.DDToast;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ActivityOrderSettingDetails extends BaseActivity {

  @BindView(R.id.rcv_order_filter_details)
  RecyclerView rcvOrderFilterDetails;

  @Inject
  TransportService orderSettingApi;

  /**
   * 显示类型 3:听单提醒 5:选择范围 其他:接单设置
   */
  private int mode;
  /**
   * -1 means no item arrived marked selected; loadItems replaces it with the first selected index,
   * so flags false, true, true give 1.
   */
  private int selectedIndex = -1;
  private String settingKey;

  private OrderSettingAdapter adapter;
  private List<OrderSettingItem> items;

  /**
   * The list must really be Serializable, because the cast below throws ClassCastException
   * otherwise; the keys "mode" and "orderSettingsItems" must match the ones read in onCreate and
   * loadItems.
   */
  public static Intent createIntent(Context context, int mode,
      List<OrderSettingItem> items) {
    Intent intent = new Intent(context, ActivityOrderSettingDetails.class);
    Bundle bundle = new Bundle();
    bundle.putInt("mode", mode);
    bundle.putSerializable("orderSettingsItems", (Serializable) items);
    intent.putExtras(bundle);
    return intent;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_order_filter_setting_details;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must come before anything uses orderSettingApi; a missing "mode" extra reads as 0,
    // which falls into the generic order-setting case.
    getComponent().inject(this);
    mode = getExtras().getInt("mode");
    initTitle();
    // loadItems must run before initRecyclerView, since the adapter is built from items and
    // selectedIndex.
    loadItems();

    initRecyclerView();
  }

  /**
   * Only mode 3 assigns settingKey, the key that submitSetting sends along with the chosen value.
   */
  private void initTitle() {
    if (mode != 3) {
      if (mode != 5) {
        setTitle("接单设置");
      } else {
        setTitle("选择范围");
      }
    } else {
      setTitle("听单提醒");
      settingKey = "listen_order_price";
    }
  }

  private void loadItems() {
    items = (List<OrderSettingItem>) getExtras().getSerializable("orderSettingsItems");
    // An empty list skips the loop and leaves selectedIndex at -1.
    if (!CollectionUtils.isEmpty(items)) {
      int size = items.size();
      for (int i = 0; i < size; i++) {
        if (items.get(i).isSelected()) {
          selectedIndex = i;
          break;
        }
      }
    }
  }

  private void initRecyclerView() {
    adapter = new OrderSettingAdapter(R.layout.item_order_filter_details, items, mode,
        selectedIndex);
    // Only the listen-reminder mode gets the footer view.
    if (mode == 3) {
      View footerView = View.inflate(this, R.layout.footer_order_filter_details, null);
      adapter.addFooterView(footerView);
    }
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final OrderSettingItem orderSetting = items.get(position);
        // Tapping the row that is already selected does nothing, so the current value is never
        // sent again.
        if (orderSetting.isSelected()) {
          return;
        }
        // Both the granted and the denied callbacks go on to applySelection, so the selection
        // proceeds whatever the permission result.
        PermissionUtils.requestPermissions(ActivityOrderSettingDetails.this, new b() {
          @Override public void onAllPermissionOk(com.qw.soul.permission.bean.a[] permissions) {
            applySelection(orderSetting, position);
          }

          @Override
          public void onPermissionDenied(com.qw.soul.permission.bean.a[] permissions) {
            if (!permissions[0].b()) c_2.a().d();
            applySelection(orderSetting, position);
          }
        });
      }
    });
    rcvOrderFilterDetails.setLayoutManager(new LinearLayoutManager(this));
    rcvOrderFilterDetails.setHasFixedSize(true);
    rcvOrderFilterDetails.setAdapter(adapter);
  }

  private void applySelection(OrderSettingItem orderSetting, int position) {
    // Mode 5 needs no server call: the range value and its name go out on the event bus and the
    // screen closes at once.
    if (mode == 5) {
      adapter.setSelectedPosition(position);
      BackOrderBean backOrderBean = new BackOrderBean();
      backOrderBean.setRange(orderSetting.getValue());
      backOrderBean.setRangeDesc(orderSetting.getName());
      eventBus.post(backOrderBean);
      finish();
    } else {
      submitSetting(orderSetting, position);
    }
  }

  private void submitSetting(final OrderSettingItem item, final int position) {
    // Without a login no request is made and the selection stays unchanged.
    if (!Transporter.isLogin()) {
      DDToast.show("您当前未登录");
      return;
    }

    orderSettingApi.updateOrderSetting(Transporter.getUserId(), settingKey, item.getValue())
        .subscribe(this, new ResponseCallback<JSONObject>(this) {
          @Override
          public void onSuccess(JSONObject data) {
            adapter.setSelectedPosition(position);
            UpdateOrderSettingEvent event = new UpdateOrderSettingEvent(mode, item);
            eventBus.post(event);
            finish();
          }

          @Override
          protected void onError(Throwable error) {
            // On failure the screen stays open, and the posted event carries no mode or item.
            super.onError(error);

            eventBus.post(new UpdateOrderSettingEvent());
          }
        });
  }
}
