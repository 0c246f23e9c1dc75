/*
 * Dialog-styled map screen used when finishing an order. onCreate chooses the text for textTV from
 * the inherited target coordinates and forceCode, and sets up the map only when the target is
 * known. Once the map has loaded, a draggable marker is added at dadaLatLng. The locate control
 * opens ActivityFinishOrderMap with the current position and codes, and the ok control just closes
 * the screen.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseOrderDialogMapActivity;
import com.velvafen.mobile.android.pojo.v2.Order;

public class ActivityFinishOrderMapDialog extends BaseOrderDialogMapActivity {

  @InjectView(R.id.text_tv)
  TextView textTV;

  /**
   * Passes this class to the inherited builder, so the returned intent opens this screen with the
   * given position, order and codes.
   */
  public static Intent getLaunchIntent(Context context, double currentLat, double currentLng,
      Order order, String forceFinishCode, String outRangeFinishCode, Float range,
      String jumpPage) {
    return getLaunchIntent(context, ActivityFinishOrderMapDialog.class, currentLat, currentLng,
        order, forceFinishCode, outRangeFinishCode, range, jumpPage);
  }

  @Override
  protected int contentView() {
    return R.layout.activity_finish_order_map_dialog;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A zero or negative target coordinate is treated as unknown, so the map is never initialised
    // and map stays untouched.
    if (targetLat <= 0 || targetLng <= 0) {
      textTV.setText("无法获取收货地位置");
    } else {
      // Only "318" and "319" change the message; any other value, including null, leaves textTV
      // with its layout text.
      if ("318".equals(forceCode)) {
        textTV.setText("暂时无法获取您的位置，请在室外或者手机信号较强的区域点击“重新定位“来完成订单");
      } else if ("319".equals(forceCode)) {
        textTV.setText("你离收货地较远，请到蓝色区域范围，再点击确认送达。");
      }

      // init() must precede the map call below, which depends on the map being set up.
      init();
      map.getUiSettings().setZoomControlsEnabled(false);
    }
  }

  @Override public void onMapLoaded() {
    super.onMapLoaded();
    // When dadaLatLng is null, the map shows no marker.
    if (dadaLatLng != null) {
      map.addMarker(new MarkerOptions().position(dadaLatLng)
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
          .draggable(true));
    }
  }

  @OnClick(R.id.locate_tv) void locate() {
    // accuracy becomes a String through concatenation with an empty string, and the finish call
    // below closes this dialog so that only the new screen stays open.
    startActivity(
        ActivityFinishOrderMap.getLaunchIntent(this, dadaLat, dadaLng, order,
            forceCode, accuracy + "", offset, finishCode));
    finish();
  }

  @OnClick(R.id.ok_tv) void ok() {
    finish();
  }
}
