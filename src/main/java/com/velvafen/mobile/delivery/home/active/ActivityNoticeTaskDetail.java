/*
 * Shows an urge message for one order on a map screen: a destination marker, a route from the
 * device's stored position, the address, the expected time in red, and a reply sheet. onCreate
 * injects order_id and msg_id through ARouter, configures the map, and starts a
 * UrgeVirtualPhonePresenter built with this view. The UrgeOrderView callbacks then fill the
 * screen, report errors, confirm a reply, or pick between direct dialing and a virtual-number
 * dialog. Reply reasons come from the stored message, and the chosen id goes to the presenter.
 * Progress and multi-dialog calls are forwarded to one MultiDialogManager, and AutoDispose streams
 * end at ON_DESTROY.
 */
package com.velvafen.mobile.delivery.home.active;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.map.BaseMapActivity;
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.ViewBindVirtualNum;
import com.velvafen.mobile.delivery.view.ViewBindVirtualNumChange;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import app.core.click.ClickDebounceUtils;
import app.delivery.api.TaskOperationApi;
import app.dialog.DialogHost;
import k.i.g.f.m.notice.contract.NoticePoller;
import k.i.g.f.m.notice.contract.UrgeOrderView;
import app.order.barcode.SignFlowPresenter;
import app.urge.virtualphone.UrgeVirtualPhonePresenter;
import app.common.permission.PhoneHelper;
import com.pelbeza.commons.tools.Dialogs;
import app.order.timer.routeplan.RoutePlotUtils;
import app.order.timer.routeplan.TravelModes;
import app.route.convert.RouteSummary;
import route.draw.RouteOverlay;
import app.dialog.callback2.MultiDialogManager;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.SharedPrefs;

import org.jetbrains.annotations.Nullable;

/**
 * Registered with ARouter at this path; callers pass order_id and msg_id extras, which the
 * Autowired fields below receive.
 */
@Route(path = "/task/noticeTaskDetailActivity")
public class ActivityNoticeTaskDetail extends BaseMapActivity implements AMap.InfoWindowAdapter, AMap.OnMyLocationChangeListener, LocationSource, UrgeOrderView, DialogHost {
    /**
     * Taken from mapView in onCreate before initMap; every map method here assumes it is already
     * set.
     */
    public AMap aMap;
    /**
     * Given by AMap when the location source is activated; activate pushes one stored position to
     * it.
     */
    public LocationSource.OnLocationChangedListener listener;

    /**
     * Filled by ARouter.inject; if the extra is absent it stays 0, which only raises a warning
     * toast while the screen goes on loading with 0.
     */
    @Autowired(name = "order_id")
    public long orderId;
    @Autowired(name = "msg_id")
    public int msgId;
    /**
     * Built in onCreate from orderId, msgId and stateHolder, then stopped and set to null in
     * onDestroy.
     */
    public NoticePoller presenter;
    /**
     * Null until showUrgeMessage receives a message; showReplyMessage refuses to open the reply
     * sheet until then.
     */
    public UrgeOrderMessage urgeOrderMessage;
    public PopupWindow replyPopup;
    /**
     * Label prefixes; the length of expectTimePre marks where the red span starts in
     * setAddressAndTime.
     */
    public final String addressPre = "收货地址：", expectTimePre = "期望收货时间：";

    @BindView(R.id.success_rl)
    public View containerView;
    @BindView(R.id.error_ll)
    public View errorLl;
    @BindView(R.id.order_address_tv)
    public TextView addressTv;
    @BindView(R.id.order_expect_time_tv)
    public TextView expectTimeTv;
    @BindView(R.id.reply_tv)
    public TextView replyTv;
    @BindView(R.id.reply_ll)
    public View replyLl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().openNoticeTaskDetail(this);
        // Must come before the orderId check and the presenter, because this is what copies the
        // Intent extras into orderId and msgId.
        ARouter.getInstance().inject(this);
        setTitle("详情");
        if (orderId <= 0) {
            DDToast.w("数据不完整");
        }
        // The map object must exist before initMap configures it and before any marker is added.
        aMap = mapView.getMap();
        initMap();
        presenter = new UrgeVirtualPhonePresenter(this, orderId, msgId, stateHolder);
        presenter.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_task_detail;
    }

    @Override
    public void showUrgeMessage(UrgeOrderMessage urge) {
        // Stores the message for the reply sheet, then places the marker, draws the route, and
        // fills both labels.
        urgeOrderMessage = urge;
        addDestinationMarker(urge.getLat(), urge.getLng(), urge.getAddress());
        setAddressAndTime(urge.getAddress(), urge.getExpect_finish_time_string());
        // A message already handled disables the reply row, so it cannot be answered a second
        // time.
        if (urge.hasProcessed()) {
            replyTv.setText("己回复");
            replyLl.setEnabled(false);
        }
        // Adds a text button that starts grabTask for this order; repeated taps are debounced.
        createTextButton("订单详情", new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                SignFlowPresenter.getInstance().grabTask(getActivity(), orderId);
            }
        });
    }

    @Override
    public void showEmptyState() {
        // Shows only a failure toast; the content and error views are left as they are.
        DDToast.w("回复失败");
    }

    @Override
    public void showNetworkError() {
        // Swaps the content area for the error layout; nothing in this class switches it back.
        containerView.setVisibility(View.GONE);
        errorLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReplySuccess() {
        // Marks the row as replied and disables it, then finishes the activity 1000 ms later.
        DDToast.u("已回复", R.drawable.toastreply_success);
        replyTv.setText("己回复");
        replyLl.setEnabled(false);
        // new Handler() binds to the calling thread's looper, so this callback has to arrive on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void showVirtualPhone(final NewVirtualPhoneResult newVirtualPhoneResult, final int count) {
        // Only an explicit false from isVirtualNum leads to direct dialing; a null result or a
        // null flag falls through to the virtual-number dialog.
        if (Boolean.FALSE.equals(newVirtualPhoneResult != null ? newVirtualPhoneResult.isVirtualNum() : null)) {
            // Dials the first dial number, or passes null when the list is null or empty.
            PhoneHelper.dialPhone(this, newVirtualPhoneResult == null ? null
                    : (newVirtualPhoneResult.getDialNums() == null || newVirtualPhoneResult.getDialNums().isEmpty()) ? null
                    : newVirtualPhoneResult.getDialNums().get(0));
            return;
        }
        ViewBindVirtualNum viewBindVirtualNum = new ViewBindVirtualNum(ActivityNoticeTaskDetail.this, null);
        // The key is "bind_virtual_num" plus the order id, e.g. order 42 reads bind_virtual_num42
        // and a missing order reads bind_virtual_num0; the default is the user's own phone.
        String virtualPhone = SharedPrefs.getInstance().getString("bind_virtual_num" + (orderId == 0 ? 0 : orderId), Transporter.getUserPhone());
        // A stored null still falls back to the user's phone.
        if (virtualPhone == null) {
            virtualPhone = Transporter.getUserPhone();
        }
        // An order id of 0 is passed to the dialog as null.
        viewBindVirtualNum.setupContent(false, newVirtualPhoneResult, virtualPhone, 2, orderId == 0 ? null : orderId, false, false, "FINISH", null);
        viewBindVirtualNum.showContactDialog(new ViewBindVirtualNum.ContactActionListener() {
            // Passes count on to changeVirtualNum, which hands it to presenter.setRetryLimit once
            // the change dialog finishes.
            @Override public void onChangePhone() {
                changeVirtualNum(orderId, count);
            }

            @Override
            public void onCallPhone(String phone) {
                PhoneHelper.dialPhone(ActivityNoticeTaskDetail.this, phone);
            }
        }, null);

    }

    @Override
    public void onDestroy() {
        // Closes a reply popup that is still showing before teardown, so its window does not
        // outlive the activity.
        if (replyPopup != null && replyPopup.isShowing()) {
            replyPopup.dismiss();
        }
        super.onDestroy();
        // Stopped and dropped after super.onDestroy; the null check makes a repeated call
        // harmless.
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }
    }

    /**
     * Adds a destination marker titled with the address, fits the camera to the stored device
     * position and the destination with 100 px padding, zooms out one step, pans to the
     * destination over 700 ms, and then requests the route.
     */
    public final void addDestinationMarker(double lat, double lng, String address) {
        aMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .title(address)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_send)));

        //地图缩放，显示起点和终点
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(PhoneInfo.lat, PhoneInfo.lng))
                .include(new LatLng(lat, lng));
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(),
                100);
        aMap.moveCamera(cu);
        // Applied right after the bounds fit, so both points keep some margin before the pan.
        aMap.moveCamera(CameraUpdateFactory.zoomOut());
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)), 700, null);

        drawRoute(new LatLng(PhoneInfo.lat, PhoneInfo.lng), new LatLng(lat, lng));
    }

    /**
     * Plans a route between the two points with the ride type resolved from null; on success
     * DetailRouteOverlay draws it, and on failure the map keeps only the marker.
     */
    public final void drawRoute(LatLng start, LatLng end) {
        RoutePlotUtils.plotRouteInternal(
            TravelModes.INSTANCE.resolveRideType(null),
            0,
            false,
            start.latitude,
            start.longitude,
            end.latitude,
            end.longitude,
            new RoutePlotUtils.RouteCallback() {
                @Override
                public void onSuccess(@Nullable RouteSummary routeSummary) {
                    // A new overlay is made for each successful result, and clear() runs on it
                    // before the route is drawn.
                    DetailRouteOverlay routeOverlay = new DetailRouteOverlay(aMap);
                    routeOverlay.clear();
                    routeOverlay.drawRoute(routeSummary);
                    routeOverlay.setVisible2(false);
                }

                @Override
                public void onFail() {
                    // do nothing
                }
            }
        );
    }

    /**
     * Changes only the route colour, to #0098cd, and otherwise draws as RouteOverlay does.
     */
    public class DetailRouteOverlay extends RouteOverlay {

        public DetailRouteOverlay(AMap paramAMap) {
            super(paramAMap);
        }

        @Override
        public int getColor2() {
            return Color.parseColor("#0098cd");
        }
    }

    /**
     * Opens the change-number dialog for the order and, when it finishes, sets the presenter's
     * retry limit to the count from showVirtualPhone.
     */
    public void changeVirtualNum(final Long orderId, final int count) {
        final ViewBindVirtualNumChange vb = new ViewBindVirtualNumChange(
                ActivityNoticeTaskDetail.this,
                orderId != 0 ? orderId : 0,
                null);
        vb.showChangePhoneDialog(new ViewBindVirtualNumChange.Callback2() {
            @Override
            public void onFinish() {
                presenter.setRetryLimit(count);
            }
        });
    }

    /**
     * Styles the location dot, registers this activity as both location listener and location
     * source so that AMap calls activate, shows the compass but no zoom buttons, turns on
     * my-location, and uses getInfoWindow for marker pop-ups.
     */
    public final void initMap() {
        setupLocationStyle();
        aMap.setOnMyLocationChangeListener(this);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 设置自定义定位蓝点
     */
    public final void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.old_location_marker));
        myLocationStyle.strokeColor(Color.parseColor("#0078ef"));
        // The circle fill is the stroke colour with alpha 0x20, in the #AARRGGBB format that
        // parseColor accepts.
        myLocationStyle.radiusFillColor(Color.parseColor("#200078ef"));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.listener = listener;
        // Sends the map one position built from the values stored in PhoneInfo; deactivate and
        // onMyLocationChange are empty, so no other location reaches the map here.
        Location location = new Location(PhoneInfo.locationProvider);
        location.setLatitude(PhoneInfo.lat);
        location.setLongitude(PhoneInfo.lng);
        // If converting PhoneInfo.accuracy throws, the stack trace is printed and the location is
        // still delivered without an accuracy.
        try {
            location.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.listener.onLocationChanged(location);
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow already supplies the whole custom window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates custom_info_window each time a marker's window is shown and sets the title view
        // to the marker title, which is the address for the destination marker.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);

        TextView title = infoWindow.findViewById(R.id.title);
        title.setText(marker.getTitle());
        return infoWindow;
    }

    /**
     * The address label gets no styling; the expected time is red from the end of the prefix to
     * the end of the text, e.g. a 7-character prefix and "12:30" give the span 7 to 12.
     */
    public final void setAddressAndTime(String address, String expectTimeString) {
        String addressStr = addressPre + address;
        SpannableString addressSpannable = new SpannableString(addressStr);
        addressTv.setText(addressSpannable);
        String expectTimeStr = expectTimePre + expectTimeString;
        SpannableString expectTimeSpannable = new SpannableString(expectTimeStr);
        expectTimeSpannable.setSpan(new ForegroundColorSpan(Color.RED), expectTimePre.length(), expectTimePre.length() + expectTimeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        expectTimeTv.setText(expectTimeSpannable);
    }

    @Override
    public void addMultiDialogView(MultiDialogView multiDialogView) {
        dialogHelper.addMultiDialogView(multiDialogView);
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDisposable() {
        // Streams using this converter are disposed when the activity reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @OnClick
    public void contact() {
        if (presenter != null) {
            // Hands this activity to the presenter; the null check skips the call once onDestroy
            // has released it.
            presenter.attachContext(this);
        }
    }

    @Override
    public ProgressDialog getCurrentProgressDialog() {
        return dialogHelper.getProgressDialog();
    }

    @Override
    public void popMultiDialog(String url) {
        dialogHelper.popMultiDialog(url);
    }

    @Override
    public ProgressDialog getDialog() {
        ProgressDialog progressDialog = getCurrentProgressDialog();
        // Reuses the progress dialog registered in dialogHelper if there is one; otherwise Dialogs
        // builds a new one, which is not stored here.
        return progressDialog != null ? progressDialog : Dialogs.progressDialog(this);
    }

    @Override
    public ProgressDialog getDialog(int progressStyle, String message) {
        ProgressDialog progressDialog = getCurrentProgressDialog();
        return progressDialog != null ? progressDialog : Dialogs.progressDialog(this, progressStyle, message);
    }

    @Override
    public void dismissDialog() {
        dialogHelper.dismissProgressDialog();
    }

    @Override
    public void setProgressDialog(ProgressDialog dialog) {
        dialogHelper.setProgressDialog(dialog);
    }

    /**
     * Created by the field initializer, so it exists before onCreate and before any dialog method
     * above runs.
     */
    public MultiDialogManager dialogHelper = new MultiDialogManager();
    public TaskOperationApi stateHolder;

    @OnClick
    public void showReplyMessage() {
        if (urgeOrderMessage == null) {
            DDToast.s("信息不存在，请稍后.");
            return;
        }
        // A new PopupWindow is built on every tap and replaces the reference that onDestroy
        // checks.
        replyPopup = new PopupWindow(this);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.urge_order_msg_dialog, null);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                if (replyPopup != null)
                    replyPopup.dismiss();
            }
        });
        LinearLayout smsContainer = view.findViewById(R.id.sms_container);
        List<UrgeOrderMessage.Reason> reasons = urgeOrderMessage.getReasons();
        // Each reason becomes a 57 dp centred row tagged with its Reason, with a 1 px grey divider
        // before every row but the first; three reasons give row, divider, row, divider, row. An
        // empty or null list adds no rows.
        if (!CollectionUtils.isEmpty(reasons)) {
            int i = 0;
            for (UrgeOrderMessage.Reason r : reasons) {
                if (i > 0) {
                    View view1 = new View(this);
                    view1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    view1.setBackgroundResource(R.color.gray_dddddd);
                    smsContainer.addView(view1);
                }
                TextView rstv = new TextView(this);
                rstv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this, 57)));
                rstv.setTextColor(getResources().getColor(R.color.black_333333));
                rstv.setTextSize(18);
                rstv.setGravity(Gravity.CENTER);
                rstv.setTag(r);
                rstv.setOnClickListener(reasonClickListener);
                rstv.setText(r.getContent());
                smsContainer.addView(rstv);
                i++;
            }
        }
        replyPopup.setContentView(view);
        replyPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        replyPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        replyPopup.setFocusable(true);
        // Full-screen and focusable, with the translucent black backdrop 0xb0000000.
        replyPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Queued on the mapView's message queue, so showAtLocation runs after the current click
        // finishes, anchored at the bottom centre of the map view.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                replyPopup.showAtLocation(mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * One listener serves every reason row: it reads the Reason from the tapped view's tag, passes
     * its id to presenter.setInterval, and closes the sheet.
     */
    public View.OnClickListener reasonClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (ClickDebounceUtils.isFastClick(v)) {
                return;
            }
            UrgeOrderMessage.Reason tag = (UrgeOrderMessage.Reason) v.getTag();
            presenter.setInterval(tag.getId());
            if (replyPopup != null)
                replyPopup.dismiss();
        }
    };
}
