/*
 * Shows the detail of one order-urge notice: a map with the phone's last known position, the
 * delivery address marker and a driving route, plus the address and the expected delivery time.
 * orderId and msgId come from ARouter injection; NoticeTaskDetailPresenter loads the message and
 * calls back showUrgeOrder, showErrorView, onCloseClicked (reply sent) or onCloseClicked2 (reply
 * failed). The reply row opens a full-screen popup listing the message's reasons, and tapping one
 * sends presenter.reply with that reason's id. The presenter field is null when the screen closes
 * early or after onDestroy, so entry points check it first.
 */
package com.velvafen.mobile.android.home.active;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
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
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.BaseMapActivity;
import com.velvafen.mobile.android.basemvp.BaseView;
import com.velvafen.mobile.android.home.active.contract.NoticeTaskDetailContract;
import com.velvafen.mobile.android.notice.NoticeTaskDetailPresenter;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.velvafen.mobile.android.utils.LoadingDialogHelper;
import com.velvafen.mobile.android.utils.route.RouteSearchHelper;
import com.velvafen.mobile.android.utils.route.model.DrivingRouteResult;
import com.velvafen.mobile.android.utils.route.overlay.BaseRouteOverlay;
import com.velvafen.mobile.android.view.multidialog.MultiDialogHelper;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

@Route(
        path = "/task/noticeTaskDetailActivity"
)
public class ActivityNoticeTaskDetail extends BaseMapActivity implements AMap.InfoWindowAdapter, AMap.OnMyLocationChangeListener, LocationSource, BaseView, NoticeTaskDetailContract.DetailView {
    /**
     * Set from the "order_id" extra by the generated Autowired class; a value of zero or less
     * makes onCreate close the screen.
     */
    @Autowired(
            name = "order_id"
    )
    long orderId;
    @Autowired(
            name = "msg_id"
    )
    int msgId;
    @BindView
    TextView addressTv;
    @BindView
    TextView expectTimeTv;
    @BindView
    TextView replyTv;
    @BindView
    View replyLl;
    @BindView
    View containerView;
    @BindView
    View errorLl;
    /**
     * Built again on every tap of the reply row; dismissed by a reason tap, by cancel and in
     * onDestroy.
     */
    private PopupWindow replyPopup;
    /**
     * Kept from activate and handed one location at once, built from PhoneInfo.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    private AMap map2;
    private final String addressLabel = "收货地址：";
    private final String expectTimeLabel = "期望收货时间：";
    private NoticeTaskDetailContract.Presenter presenter;
    /**
     * Null until the presenter delivers it through showUrgeOrder; showReplyMessage checks for null
     * before building the popup.
     */
    private UrgeOrderMessage urgeMessage;
    IDadaApiV1 orderRepository;
    private MultiDialogHelper multiDialogHelper = new MultiDialogHelper();
    /**
     * One listener is shared by all reason rows; each row carries its UrgeOrderMessage.Reason as
     * its view tag, set in showReplyMessage, and the listener reads that tag back to get the id to
     * send.
     */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UrgeOrderMessage.Reason reason = (UrgeOrderMessage.Reason)v.getTag();
            ActivityNoticeTaskDetail.this.presenter.reply(reason.getId());
            if (ActivityNoticeTaskDetail.this.replyPopup != null) {
                ActivityNoticeTaskDetail.this.replyPopup.dismiss();
            }

        }
    };

    public ActivityNoticeTaskDetail() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_task_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getActivityComponent().inject(this);
        // Must run before the orderId check, because it fills orderId and msgId from the Intent
        // extras.
        ARouter.getInstance().inject(this);
        this.setTitle("详情");
        // Without a valid order id a toast is shown and the screen closes before the presenter
        // starts.
        if (this.orderId <= 0L) {
            ToastUtils.showErrorToast("数据不完整");
            this.finish();
            return;
        }

        // The map is taken only after the check, so on the early-exit path map2 and presenter both
        // stay null.
        this.map2 = this.mapView.getMap();
        // Sets up the map's location style, listeners and info window before the presenter starts
        // and can add the destination marker.
        this.onBackClicked();
        this.presenter = new NoticeTaskDetailPresenter(this, this.orderId, this.msgId, this.orderRepository);
        this.presenter.start();
    }

    private void onBackClicked() {
        this.onFeedbackSent();
        // Registering as the location source makes the map call activate once the location layer
        // is enabled below.
        this.map2.setOnMyLocationChangeListener(this);
        this.map2.setLocationSource(this);
        this.map2.getUiSettings().setCompassEnabled(true);
        this.map2.getUiSettings().setZoomControlsEnabled(false);
        this.map2.setMyLocationEnabled(true);
        // Markers use getInfoWindow below, which shows the marker title in a custom layout.
        this.map2.setInfoWindowAdapter(this);
    }

    private void onFeedbackSent() {
        // The location marker uses a custom icon, a one-pixel blue outline and a mostly
        // transparent fill of the same blue for the accuracy circle.
        MyLocationStyle mApplication = new MyLocationStyle();
        mApplication.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.old_location_marker));
        mApplication.strokeColor(Color.parseColor("#0078ef"));
        mApplication.radiusFillColor(Color.parseColor("#200078ef"));
        mApplication.strokeWidth(1.0F);
        this.map2.setMyLocationStyle(mApplication);
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before super.onDestroy so its window is gone before the
        // activity's window is torn down.
        if (this.replyPopup != null && this.replyPopup.isShowing()) {
            this.replyPopup.dismiss();
        }
        super.onDestroy();
        // Detaching and clearing the presenter stops further view callbacks into a destroyed
        // activity.
        if (this.presenter != null) {
            this.presenter.detach();
            this.presenter = null;
        }

    }

    @Override
    public void deactivate() {
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @OnClick
    public void contact() {
        if (this.presenter != null) {
            this.presenter.contact(this);
        }
    }

    @OnClick
    public void showReplyMessage() {
        // Before showUrgeOrder runs there is nothing to reply to, so only a toast is shown.
        if (this.urgeMessage == null) {
            ToastUtils.showToast("信息不存在，请稍后.");
        } else {
            this.replyPopup = new PopupWindow(this);
            View root = LayoutInflater.from(this.getActivity()).inflate(R.layout.urge_order_msg_dialog, null);
            root.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityNoticeTaskDetail.this.replyPopup != null) {
                        ActivityNoticeTaskDetail.this.replyPopup.dismiss();
                    }

                }
            });
            LinearLayout container = (LinearLayout)root.findViewById(R.id.sms_container);
            // Reason rows are 57dp high with a one-pixel divider between them; the j counter skips
            // the divider before the first row, so three reasons give three rows and two dividers.
            if (!CollectionUtils.isEmpty(this.urgeMessage.getReasons())) {
                int j = 0;

                for (UrgeOrderMessage.Reason reason : this.urgeMessage.getReasons()) {
                    if (j > 0) {
                        View lineTv = new View(this);
                        lineTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        lineTv.setBackgroundResource(R.color.line);
                        container.addView(lineTv);
                    }

                    TextView replyTv = new TextView(this);
                    replyTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px((Context) this, 57.0F)));
                    replyTv.setTextColor(this.getResources().getColor(R.color.text_black));
                    replyTv.setTextSize(18.0F);
                    replyTv.setGravity(Gravity.CENTER);
                    replyTv.setTag(reason);
                    replyTv.setOnClickListener(this.replyClickListener);
                    replyTv.setText(reason.getContent());
                    container.addView(replyTv);
                    ++j;
                }
            }

            this.replyPopup.setContentView(root);
            // -1 is MATCH_PARENT for both sides, so the popup covers the screen with a translucent
            // black backdrop.
            this.replyPopup.setWidth(-1);
            this.replyPopup.setHeight(-1);
            // A focusable popup takes key and touch focus from the activity while it is showing.
            this.replyPopup.setFocusable(true);
            this.replyPopup.setBackgroundDrawable(new ColorDrawable(-1342177280));
            // Posting to mapView defers showing until the view is attached and laid out, so the
            // anchor has a window token; gravity 81 is BOTTOM | CENTER_HORIZONTAL.
            this.mapView.post(new Runnable() {
                @Override
                public void run() {
                    ActivityNoticeTaskDetail.this.replyPopup.showAtLocation(ActivityNoticeTaskDetail.this.mapView, 81, 0, 0);
                }
            });
        }

    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    /**
     * Adds the destination marker, frames both the phone's last position and the destination with
     * 100px padding, zooms out one level, then animates the centre to the destination over 700ms
     * before requesting the route.
     */
    private void addDestinationMarker(double lat, double lng, String fullAddr) {
        this.map2.addMarker((new MarkerOptions()).position(new LatLng(lat, lng)).title(fullAddr).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_send)));
        LatLngBounds.Builder mLatLngBounds = LatLngBounds.builder();
        mLatLngBounds.include(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
        mLatLngBounds.include(new LatLng(lat, lng));
        CameraUpdate factory = CameraUpdateFactory.newLatLngBounds(mLatLngBounds.build(), 100);
        this.map2.moveCamera(factory);
        this.map2.moveCamera(CameraUpdateFactory.zoomOut());
        this.map2.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)), 700L, null);
        this.drawRoute(new LatLng(PhoneInfo.lat, PhoneInfo.lng), new LatLng(lat, lng));
    }

    /**
     * Asks for a driving route between the two points; on success a new overlay clears and draws
     * it, and a failure leaves the map with only the marker.
     */
    private void drawRoute(LatLng start, LatLng end) {
        RouteSearchHelper.searchDrivingRoute(this, start.latitude, start.longitude, end.latitude, end.longitude, new RouteSearchHelper.Callback() {
            @Override
            public void onSuccess(DrivingRouteResult result) {
                ActivityNoticeTaskDetail.RouteOverlay overlay = ActivityNoticeTaskDetail.this.new RouteOverlay(ActivityNoticeTaskDetail.this.map2);
                // Each success builds a new overlay, so clear only affects what that overlay
                // holds.
                overlay.clear();
                overlay.setRouteResult(result);
                overlay.draw(false);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    // Hands the last known phone location to the map's location layer.
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.locationListener = listener;
        Location loc = new Location(PhoneInfo.locationProvider);
        loc.setLatitude(PhoneInfo.lat);
        loc.setLongitude(PhoneInfo.lng);

        try {
            // Any exception while setting accuracy is printed and skipped, so the map still
            // receives the location without accuracy.
            loc.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.locationListener.onLocationChanged(loc);
    }

    /**
     * Reuses the progress dialog the helper is showing if there is one, otherwise creates a new
     * loading dialog.
     */
    @Override
    public ProgressDialog getProgressDialog() {
        ProgressDialog progressDialog = this.getCurrentProgressDialog();
        return progressDialog != null ? progressDialog : LoadingDialogHelper.create(this);
    }

    @Override
    public <T> AutoDisposeConverter<T> autoDisposable() {
        // Streams converted with this dispose when the activity reaches ON_DESTROY, so presenter
        // callbacks do not arrive after it.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public ProgressDialog createProgressDialog(int messageResId, String canCancel) {
        ProgressDialog progressDialog = this.getCurrentProgressDialog();
        return progressDialog != null ? progressDialog : LoadingDialogHelper.create(this, messageResId, canCancel);
    }

    /**
     * All dialog methods below delegate to the single multiDialogHelper, which owns the dialogs
     * this view shows.
     */
    @Override
    public void dismissAllDialogs() {
        this.multiDialogHelper.dismissAllDialogs();
    }

    @Override
    public void showMessageDialog(String message) {
        this.multiDialogHelper.showMessageDialog(message);
    }

    @Override
    public void showProgressDialog(ProgressDialog dialog) {
        this.multiDialogHelper.showProgressDialog(dialog);
    }

    @Override
    public ProgressDialog getCurrentProgressDialog() {
        return this.multiDialogHelper.getCurrentProgressDialog();
    }

    @Override
    public void showDialogView(MultiDialogView dialog) {
        this.multiDialogHelper.showDialogView(dialog);
    }

    @Override
    public MultiDialogView getDialogView(String tag) {
        return this.multiDialogHelper.getDialogView(tag);
    }

    /**
     * Only the expected time gets a colour; the address line is plain text after its label.
     */
    private void showOrderInfo(String address, String expectTime) {
        String addressFirstText = "收货地址：";
        SpannableString addressSpannableString = new SpannableString(addressFirstText + address);
        this.addressTv.setText(addressSpannableString);
        addressFirstText = "期望收货时间：";
        SpannableString expectTimeSpannableString = new SpannableString(addressFirstText + expectTime);
        // The span starts at 7, the length of the expected-time label, and ends at label plus time
        // length, so it colours exactly the time text red; with a 16-character time it covers
        // indices 7 to 23. Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE.
        expectTimeSpannableString.setSpan(new ForegroundColorSpan(-65536), 7, addressFirstText.length() + expectTime.length(), 33);
        this.expectTimeTv.setText(expectTimeSpannableString);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View root = this.getLayoutInflater().inflate(R.layout.custom_info_window, null);
        TextView tvTitle = (TextView)root.findViewById(R.id.title);
        tvTitle.setText(marker.getTitle());
        return root;
    }

    @Override
    public void showUrgeOrder(UrgeOrderMessage urgeMessage) {
        this.urgeMessage = urgeMessage;
        this.addDestinationMarker(urgeMessage.getLat(), urgeMessage.getLng(), urgeMessage.getAddress());
        // The finish time arrives in seconds and is multiplied by 1000 to the milliseconds the
        // formatter takes.
        String expectTime = TimeUtils.formatDateTime(urgeMessage.getExcept_finish_time() * 1000L);
        this.showOrderInfo(urgeMessage.getAddress(), expectTime);
        // An already handled message disables the reply row so no second reply can be opened.
        if (urgeMessage.hasProcessed()) {
            this.replyTv.setText("己回复");
            this.replyLl.setEnabled(false);
        }

        // The title-bar action opens the order's full detail for the same orderId.
        this.addTextAction("订单详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderOperationPresenter.getInstance().showOrderDetail(ActivityNoticeTaskDetail.this.getActivity(), ActivityNoticeTaskDetail.this.orderId);
            }
        });
    }

    @Override
    public void showErrorView() {
        this.containerView.setVisibility(View.GONE);
        this.errorLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloseClicked2() {
        // Called when a reply fails; the reply row stays enabled so the user can try again.
        ToastUtils.showErrorToast("回复失败");
    }

    @Override
    public void onCloseClicked() {
        ToastUtils.showToast("已回复", R.drawable.toastreply_success);
        this.replyTv.setText("己回复");
        this.replyLl.setEnabled(false);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNoticeTaskDetail.this.finish();
            }
        }, 1000L);
    }

    /**
     * An inner class, created through the activity instance, that only sets the colour the base
     * overlay draws route lines in.
     */
    public class RouteOverlay extends BaseRouteOverlay {
        public RouteOverlay(AMap map) {
            super(map);
        }

        @Override
        public int getLineColor() {
            return Color.parseColor("#0098cd");
        }
    }
}
