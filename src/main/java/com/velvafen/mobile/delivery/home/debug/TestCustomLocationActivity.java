/*
 * Debug screen for picking a fake device location by tapping the map, typing coordinates or
 * searching an address, with the pick shown as a single marker. The lat and lng fields are the
 * shared current pick; map clicks, the two text watchers and search results all write them, and
 * updateMarker reads them for the title. Tapping the text button with the switch on saves the pick
 * to DevPrefs under dev_* keys and overwrites PhoneInfo's static position. It then reverse
 * geocodes for city and ad codes and uploads the position. Turning the switch off deletes those
 * keys, reports a re-fixed cached location and closes the screen.
 */
package com.velvafen.mobile.delivery.home.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import app.core.click.ClickGuard;
import com.velvafen.mobile.delivery.map.BaseMapActivity;
import app.net.api.ApiContainer;
import app.delivery.api.TaskOperationApi;
import app.common.permission.DistanceCalculator;
import com.velvafen.mobile.delivery.utils.location.DadaLocationUtil;
import app.locate.sdk.LocationCache;
import app.util3.DevPrefs;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.GpsUtil;
import app.util3.KeyboardUtil;
import com.pelbeza.commons.tools.Toasts;

import java.util.HashMap;
import java.util.List;

public class TestCustomLocationActivity extends BaseMapActivity {

  /**
   * Coordinates travel as the double extras "lat" and "lng"; onCreate reads them back with 0 as
   * the default.
   */
  public static Intent createIntent(Context context, double lat, double lng) {
    Intent i = new Intent(context, TestCustomLocationActivity.class);
    i.putExtra("lat", lat);
    i.putExtra("lng", lng);
    return i;
  }

  @BindView(R.id.switch_custom_location) SwitchCompat switchCompat;
  @BindView(R.id.et_lat) EditText latET;
  @BindView(R.id.et_lng) EditText lngET;
  @BindView(R.id.et_find) EditText searchET;
  @BindView(R.id.et_find_city) EditText cityET;
  @BindView(R.id.et_citycode) EditText cityIdET;
  SwitchCompat scSyncNavi;

  /**
   * Current picked coordinates, shown in the action bar title by updateMarker and written by every
   * input path.
   */
  private double lat;
  private double lng;
  /**
   * Mirrors whether any of the four edit fields has focus; the text watchers act only while it is
   * true, so programmatic setText after a map click does not count as typing.
   */
  private boolean editFocused = false;
  /**
   * One editor is kept for all writes, and each write path calls apply itself.
   */
  private SharedPreferences.Editor prefsEditor;
  public TaskOperationApi locator;

  @Override public int getLayoutId() {
    return R.layout.activity_debug_custom_location;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setTitle("");
    getActivityComponent().openCustomLocationTest(this);
    prefsEditor = DevPrefs.prefs.edit();
    lat = getIntent().getDoubleExtra("lat", 0);
    lng = getIntent().getDoubleExtra("lng", 0);

    // When both values are below 1, for example both extras missing and defaulting to 0, the
    // static PhoneInfo position is used instead.
    if (lat < 1 && lng < 1) {
      lat = PhoneInfo.lat;
      lng = PhoneInfo.lng;
    }
    // Index 2 of getCompoundDrawables is the right-hand drawable; it gets an 18dp square bounds
    // box.
    latET.getCompoundDrawables()[2].setBounds(0, 0, DisplayUtils.dip2px(this, 18), DisplayUtils.dip2px(this, 18));
    lngET.getCompoundDrawables()[2].setBounds(0, 0, DisplayUtils.dip2px(this, 18), DisplayUtils.dip2px(this, 18));
    latET.setText(lat + "");
    lngET.setText(lng + "");
    cityIdET.setText(PhoneInfo.cityId + "");
    updateMarker(new LatLng(lat, lng));

    // Centres on the start point first, then sets zoom level 13 separately.
    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
    aMap.moveCamera(CameraUpdateFactory.zoomTo(13));

    aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
      @Override public void onMapClick(LatLng latLng) {
        // Cleared before the setText calls below so the watchers ignore the update even if a field
        // had focus.
        editFocused = false;
        if (latET.isFocused()) {
          latET.clearFocus();
          KeyboardUtil.hideSoftInput(latET);
        } else if (lngET.isFocused()) {
          lngET.clearFocus();
          KeyboardUtil.hideSoftInput(lngET);
        } else if (searchET.isFocused()) {
          searchET.clearFocus();
          KeyboardUtil.hideSoftInput(searchET);
        } else if (cityET.isFocused()) {
          cityET.clearFocus();
          KeyboardUtil.hideSoftInput(cityET);
        }
        lat = latLng.latitude;
        lng = latLng.longitude;
        latET.setText(lat + "");
        lngET.setText(lng + "");

        updateMarker(latLng);
      }
    });

    createTextButton("完成", new View.OnClickListener() {
      @Override public void onClick(View v) {
        // ClickGuard drops rapid repeated taps.
        if (ClickGuard.isFastClick(v)) return;
        // Saving requires the switch to be on; otherwise a toast asks the user to turn it on.
        if (switchCompat.isChecked()) {
          saveCustomLocation();
        } else {
          Toasts.shortToast("请开启自定义位移开关");
        }
      }
    });

    latET.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // Typed latitude is applied only when lng is already positive and a field has focus. A
        // partial entry that fails to parse, such as "-" or ".", returns early and leaves lat and
        // the marker unchanged, while "31." parses as 31.0.
        if (s != null && s.length() > 0 && lng > 0 && editFocused) {
          try {
            lat = Double.valueOf(s.toString());
          } catch (NumberFormatException e) {
            return;
          }
          aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
          updateMarker(new LatLng(lat, lng));
        }
      }
    });

    lngET.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // Same rule as the latitude watcher, with the roles of lat and lng swapped.
        if (s != null && s.length() > 0 && lat > 0 && editFocused) {
          try {
            lng = Double.valueOf(s.toString());
          } catch (NumberFormatException e) {
            return;
          }
          aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));
          updateMarker(new LatLng(lat, lng));
        }
      }
    });

    // The switch starts checked only if a dev_lat value is stored. It is set before the listener
    // is attached, so this initial setChecked does not run the off branch.
    String devLat = DevPrefs.prefs.getString("dev_lat", "");
    if (!TextUtils.isEmpty(devLat)) {
      switchCompat.setChecked(true);
    } else {
      switchCompat.setChecked(false);
    }

    switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only unchecking acts. The four dev_* keys are removed and, if a cached last location
        // exists, locateAndFix runs and then reports with useRealAdCode true. finish is called
        // right away without waiting for that callback.
        if (!isChecked) {
          prefsEditor.remove("dev_lat")
              .remove("dev_lng")
              .remove("dev_city_code")
              .remove("dev_ad_code")
              .apply();
          LocationInfo location = LocationCache.getInstance().getLastLocation();
          if (location != null) {
            DadaLocationUtil.INSTANCE.locateAndFix(location, locationInfo -> {
              updateServerLocation(true);
            });
          }
          Toasts.shortToast("已关闭自定义位移");
          finish();
        }
      }
    });
  }

  /**
   * Both fields must be non-empty and pass DistanceFormatter.isNumeric; the trimmed strings are
   * stored as-is and parsed into PhoneInfo before the reverse geocode starts.
   */
  private void saveCustomLocation() {
    String latStr = latET.getText().toString().trim();
    String lngStr = lngET.getText().toString().trim();
    if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lngStr)) {
      Toasts.shortToast("经纬度不能为空");
      return;
    }

    if (DistanceFormatter.isNumeric(latStr) && DistanceFormatter.isNumeric(lngStr)) {
      prefsEditor.putString("dev_lat", latStr);
      prefsEditor.putString("dev_lng", lngStr);
      prefsEditor.apply();

      PhoneInfo.lat = Double.parseDouble(latET.getText().toString().trim());
      PhoneInfo.lng = Double.parseDouble(lngET.getText().toString().trim());
      DistanceCalculator.reverseGeocode(PhoneInfo.lat, PhoneInfo.lng, new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
          // Only result code 1000 with a non-null address goes on. Any other outcome stores no
          // codes and uploads nothing.
          if (rCode == 1000) {
            final RegeocodeAddress result = regeocodeResult.getRegeocodeAddress();
            if (result != null) {
              // An empty city or ad code keeps the previous PhoneInfo value and preference.
              if (!TextUtils.isEmpty(result.getCityCode())) {
                prefsEditor.putString("dev_city_code", result.getCityCode()).apply();
                PhoneInfo.cityCode = result.getCityCode();
              }
              if (!TextUtils.isEmpty(result.getAdCode())) {
                PhoneInfo.adcode = result.getAdCode();
                prefsEditor.putString("dev_ad_code", result.getAdCode()).apply();
              }
              // false marks a user-set test location, which enables the success toast and the city
              // id override from the field.
              updateServerLocation(false);
            }
          }
        }

        @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
      });
      // The screen closes at once; the geocode callback runs later using the editor and views this
      // object still holds.
      finish();
    } else {
      Toasts.shortToast("经纬度必须为数字类型");
    }
  }

  /**
   * clear removes every overlay, so at most one marker is shown. The title uses the lat and lng
   * fields rather than the argument, so callers set those fields first.
   */
  private void updateMarker(LatLng latLng) {
    aMap.clear();
    aMap.addMarker(
        new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map)).draggable(true));
    getSupportActionBar().setTitle(lat + "," + lng);
  }

  /**
   * Builds the upload from PhoneInfo statics plus a fixed report_type of 0 and sends it through
   * the location API.
   */
  private void updateServerLocation(boolean useRealAdCode) {
    EventParams params = EventParams.of("userid", Transporter.getUserId());
    params.put("lat", PhoneInfo.lat);
    params.put("lng", PhoneInfo.lng);
    params.put("citycode", PhoneInfo.cityCode);
    params.put("gps_enable", GpsUtil.isGpsEnabled());
    params.put("location_provider", PhoneInfo.locationProvider);
    params.put("accuracy", PhoneInfo.accuracy);
    params.put("adcode", PhoneInfo.adcode);
    params.put("report_type", 0);
    params.put("transporterSpeed", PhoneInfo.transporterSpeed);
    HashMap<String, Object> valueMap = params.getParams();
    ApiContainer.getInstance().getLocationApi().uploadCoordinates(valueMap).compose(RxHelper.retryAndShowDialog(null, false)).subscribe(new LegacyApiSubscriber<ResponseBody>() {
      @Override public void onSuccess(ResponseBody body) {
        // With useRealAdCode false and a numeric city id field, that id is written to Transporter
        // and PhoneInfo. Every other case, such as false with an empty field, calls
        // Transporter.update(2).
        if (!useRealAdCode) Toasts.shortToastSuccess("测试地址设置成功了");
        String cityId = cityIdET.getText().toString().trim();
        if (!useRealAdCode && !TextUtils.isEmpty(cityId)) {
          if (DistanceFormatter.isNumeric(cityId)) {
            Transporter.get().setCity_id(Integer.parseInt(cityId));
            PhoneInfo.cityId = Integer.parseInt(cityId);
          }
        } else {
          Transporter.update(2);
        }
        DevUtil.d("TestCustomLocationTag",
            "updateServerLocation PhoneInfo.lat=" + PhoneInfo.lat + ",PhoneInfo.lng=" + PhoneInfo.lng + ",PhoneInfo.cityCode=" +
                PhoneInfo.cityCode + ",PhoneInfo.adcode=" + PhoneInfo.adcode + ",PhoneInfo.cityId=" + PhoneInfo.cityId);
      }
    });
  }

  /**
   * All four fields share this handler, so focus moving between them flips the flag off and then
   * on again.
   */
  @OnFocusChange({ R.id.et_lat, R.id.et_lng, R.id.et_find, R.id.et_find_city })
  public void onFocusChange(View view, boolean hasFocus) {
    editFocused = hasFocus;
  }

  @OnClick(R.id.iv_find)
  public void search() {
    // An empty query does nothing.
    if (searchET.getText() == null || searchET.getText().length() <= 0) return;
    if (searchET.isFocused()) {
      KeyboardUtil.hideSoftInput(searchET);
    } else if (cityET.isFocused()) {
      KeyboardUtil.hideSoftInput(cityET);
    }

    // When the city field is empty, the city is derived from the query. Text before the first 省 is
    // taken, then, if the rest contains 市, the text before the first 市 replaces it. For example,
    // 广东省深圳市南山区 gives 广东, then rest 深圳市南山区 gives 深圳, and 深圳市南山区 alone also gives 深圳.
    final String wholeStr = searchET.getText().toString();
    String findCityStr = cityET.getText().toString();
    if (findCityStr == null || findCityStr.isEmpty()) {
      // Only a warning; parsing continues, and with neither keyword the city stays empty, so no
      // search runs.
      if (!(wholeStr.contains("省") || wholeStr.contains("市"))) {
        Toasts.longToast("哎呀，逗逼了，没有找到省,市关键词 >_<!");
      }
      String restStr;
      if (wholeStr.contains("省")) {
        String[] split = wholeStr.split("省");
        findCityStr = split.length > 0 ? split[0] : "";
        restStr = split.length > 1 ? split[1] : "";
      } else {
        restStr = wholeStr;
      }
      //restStr是否包含'市'处理
      if (restStr != null && restStr.length() > 0) {
        if (restStr.contains("市")) {
          String[] split = restStr.split("市");
          findCityStr = split[0];
        }
      }
    }
    // The derived or typed city and the full query text are passed to the geocoder together.
    if (findCityStr != null && findCityStr.length() > 0) {
      DistanceCalculator.geocodeAddressWithDialog(this, findCityStr, wholeStr, new DistanceCalculator.GeocodeCallback() {
        @Override
        public void onAddressEmpty() {
          Toasts.longToast("哎呀，逗逼了，您的地址没有找到 >_<!");
        }

        @Override
        public void onAddressesFound(final List<GeocodeAddress> geocodeAddressList) {
          if (geocodeAddressList != null && geocodeAddressList.size() > 0) {
            // The formatted addresses are shown in a dialog in list order, so the tapped index
            // maps straight back to geocodeAddressList.
            String[] lists = new String[geocodeAddressList.size()];
            for (int i = 0; i < geocodeAddressList.size(); i++) {
              lists[i] = geocodeAddressList.get(i).getFormatAddress();
            }
            geocodeAddressList.get(0).getFormatAddress();
            new AlertDialog.Builder(TestCustomLocationActivity.this).setTitle("搜索结果").setItems(lists, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                GeocodeAddress geocodeAddress = geocodeAddressList.get(which);

                // The chosen result becomes the current pick; the camera pans to it and keeps its
                // zoom.
                lat = geocodeAddress.getLatLonPoint().getLatitude();
                lng = geocodeAddress.getLatLonPoint().getLongitude();

                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)));

                latET.setText(lat + "");
                lngET.setText(lng + "");
                updateMarker(new LatLng(lat, lng));
              }
            }).create().show();
          } else {
            Toasts.longToast("哎呀，逗逼了，您的地址没有找到 >_<!");
          }
        }
      });
    }
  }
}
