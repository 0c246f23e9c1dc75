/*
 * Dialog-style map that explains why the arrival position could not be confirmed. Its text is
 * chosen from the target coordinates and forceCode. Tapping locate opens ActivityArriveOrderMap
 * and closes this dialog; tapping ok only closes it.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseOrderDialogMapActivity;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DevUtil;

public class ActivityArriveOrderMapDialog extends BaseOrderDialogMapActivity {

  public static Intent getLaunchIntent(Context context, double lat, double lng,
      Order order, String forceCode, String finishCode, Float offset, String futurePrompt) {
    return getLaunchIntent(context, ActivityArriveOrderMapDialog.class, lat, lng, order,
        forceCode, finishCode, offset, futurePrompt);
  }

  @BindView(R.id.text_tv) TextView textTV;
  @Override protected int contentView() {
    return R.layout.activity_arrive_order_map_dialog;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A target latitude or longitude of zero or below counts as unknown. For example, targetLat 0
    // shows the no-store-location message and skips init() and the zoom setting.
    if (targetLat <= 0 || targetLng <= 0) {
      textTV.setText("无法获取到店地位置");
    } else {
      // Codes other than "318" and "327" leave the text view with whatever the layout sets.
      if ("318".equals(forceCode)){
        textTV.setText("暂时无法获取您的位置，请在室外或者手机信号较强的区域点击‘更新当前位置’");
      } else if ("327".equals(forceCode)){
        textTV.setText("如你已经到店, 请点击‘更新当前位置’");
      }
      DevUtil.d("zqt", "onCreate="+forceCode);
      init();
      map.getUiSettings().setZoomControlsEnabled(false);
    }
  }

  /**
   * Once the map has loaded, a draggable marker is added at the rider's position; with no fix
   * (dadaLatLng null) no marker is drawn.
   */
  @Override public void onMapLoaded() {
    super.onMapLoaded();
    if (dadaLatLng != null) {
      map.addMarker(new MarkerOptions().position(dadaLatLng)
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
          .draggable(true));
    }
  }

  /**
   * The next screen gets the rider's own coordinates (dadaLat, dadaLng) instead of the target
   * pair. This dialog then finishes, so only the map screen remains.
   */
  @OnClick void locate() {
    startActivity(
        ActivityArriveOrderMap.getLaunchIntent(this, dadaLat, dadaLng, order, forceCode,
            accuracy + "", offset, finishCode));
    finish();
  }

  @OnClick void ok() {
    finish();
  }

}
