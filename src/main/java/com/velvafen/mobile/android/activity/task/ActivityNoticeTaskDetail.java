/*
 * Shows one urge message for an order. The screen has a map with the delivery point and a route
 * from the phone's cached position, the address and expected time, and a popup for picking a
 * canned reply. onCreate injects dependencies and the routed order_id and msg_id, sets up the map,
 * then creates and starts a NoticeTaskPresenter. The NoticeTaskContact.View methods below, such as
 * showUrgeMessage, showContent, showFailed and successReply, update the screen. urgeMessage,
 * stored by showUrgeMessage, is the state the reply popup reads. Dialogs go through a
 * MultiDialogManager, and the map's own-location layer is fed from PhoneInfo rather than from live
 * updates.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.ProgressDialog;
import androidx.lifecycle.Lifecycle;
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

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.velvafen.mobile.android.common.utils.route.RouteSearcher;
import com.velvafen.mobile.android.common.utils.route.model.RouteResult;
import com.velvafen.mobile.android.common.utils.route.overlay.RouteOverlay;
import com.velvafen.mobile.android.Presenter.NoticeTaskPresenter;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.view.multidialog.MultiDialogHost;
import com.velvafen.mobile.android.view.multidialog.MultiDialogManager;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DateUtil;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

@Route(path = "/task/noticeTaskDetailActivity")
public class ActivityNoticeTaskDetail extends BaseMapActivity implements AMap.InfoWindowAdapter, AMap.OnMyLocationChangeListener, LocationSource, NoticeTaskContact.View, MultiDialogHost {


    @BindView(R.id.order_address_tv)
    TextView addressTv;
    @BindView(R.id.order_expect_time_tv)
    TextView expectTimeTv;
    @BindView(R.id.reply_tv)
    TextView replyTv;
    @BindView(R.id.reply_ll)
    View replyLl;

    @BindView(R.id.success_rl)
    View containerView;
    @BindView(R.id.error_ll)
    View errorLl;

    /**
     * Despite its name this holds an IDadaApiV1 supplied by the activity component, and onCreate
     * hands it to the presenter.
     */
    @Inject
    IDadaApiV1 contactPresenter;


    private AMap map;

    /**
     * Label placed before the address text, which stays uncoloured.
     */
    private final String addressPrefix = "收货地址：";
    /**
     * Its length of 7 characters marks where the red time span starts in showAddressAndTime.
     */
    private final String expectTimePrefix = "期望收货时间：";
    private NoticeTaskContact.Presenter presenter;
    /**
     * Null until showUrgeMessage runs; showReplyMessage reads the reply reasons from it.
     */
    private UrgeOrderMessage urgeMessage;
    /**
     * Recreated on every tap of the reply row; onDestroy dismisses whichever popup is still
     * showing.
     */
    private PopupWindow replyPopup;

    /**
     * Left at 0 when the extra is missing, which onCreate reports with an error toast.
     */
    @Autowired(name = "order_id")
    long orderId;
    @Autowired(name = "msg_id")
    int msgId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_task_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Component injection runs before ARouter injection, and both run before the presenter is
        // built, because the presenter takes contactPresenter, orderId and msgId as constructor
        // arguments.
        getActivityComponent().inject(this);
        ARouter.getInstance().inject(this);
        setTitle("详情");
        // A missing or non-positive id only raises a toast; the screen still loads and the
        // presenter still starts with that id.
        if (orderId <= 0) {
            ToastUtils.showError("数据不完整");
        }
        // map must be set before initMap, which configures it.
        map = mapView.getMap();
        initMap();
        presenter = new NoticeTaskPresenter(this, eventBus, orderId, msgId, contactPresenter);
        presenter.start();
    }

    private void initMap() {
        // Passing this as the location source and enabling my-location lets the map call activate,
        // which supplies the position from PhoneInfo.
        initLocationStyle();
        map.setOnMyLocationChangeListener(this);
        map.setLocationSource(this);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setMyLocationEnabled(true);
        map.setInfoWindowAdapter(this);
    }

    private void initLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.old_location_marker));
        // The fill reuses the stroke blue with alpha 0x20, so the accuracy circle is mostly
        // transparent.
        myLocationStyle.strokeColor(Color.parseColor("#0078ef"));
        myLocationStyle.radiusFillColor(Color.parseColor("#200078ef"));
        myLocationStyle.strokeWidth(1.0f);
        map.setMyLocationStyle(myLocationStyle);
    }


    @Override
    protected void onDestroy() {
        // The popup is dismissed before the window goes away. The presenter is then stopped and
        // nulled, so contact ignores later taps.
        if (replyPopup != null && replyPopup.isShowing()) {
            replyPopup.dismiss();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }
    }

    @OnClick(R.id.contact_tv)
    public void contact() {
        if (presenter != null)
            presenter.contactReceiver(this);
    }

    @OnClick(R.id.reply_ll)
    public void showReplyMessage(){

        // urgeMessage is set only by showUrgeMessage, so a tap before the data loads just shows a
        // toast.
        if (urgeMessage == null) {
            ToastUtils.show("信息不存在，请稍后.");
            return;
        }
        // Each call inflates a fresh popup and overwrites replyPopup; the cancel button dismisses
        // whichever popup the field holds when tapped.
        replyPopup = new PopupWindow(this);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.urge_order_msg_dialog, null);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyPopup != null)
                    replyPopup.dismiss();
            }
        });
        LinearLayout smsContainer = (LinearLayout) view.findViewById(R.id.sms_container);

        // With no reasons the popup shows only its cancel button.
        if (!CollectionUtil.isEmpty(urgeMessage.getReasons())) {
            int i = 0;
            for (UrgeOrderMessage.Reason message : urgeMessage.getReasons()) {
                // A 1-pixel divider goes before every row except the first, so 3 reasons give 3
                // rows and 2 dividers.
                if (i > 0) {
                    View line = new View(this);
                    line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundResource(R.color.line);
                    smsContainer.addView(line);
                }
                TextView message_item = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(this, 57f));
                message_item.setLayoutParams(params);
                message_item.setTextColor(getResources().getColor(R.color.text_black));
                message_item.setTextSize(18f);
                message_item.setGravity(Gravity.CENTER);

                // The Reason travels on the row as its tag, and replyClickListener reads it back
                // to get the reply id.
                message_item.setTag(message);
                message_item.setOnClickListener(replyClickListener);
                message_item.setText(message.getContent());
                smsContainer.addView(message_item);
                i++;
            }
        }
        replyPopup.setContentView(view);
        replyPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        replyPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        replyPopup.setFocusable(true);
        // 0xb0000000 is black at about 69% opacity, dimming the screen behind the full-screen
        // popup.
        replyPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Showing is queued on mapView instead of done at once, so it runs after the current click
        // handling ends, anchored to the bottom centre of the map's window.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                replyPopup.showAtLocation(mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Sends the tapped reason's id through presenter.reply, then closes the popup.
     */
    private View.OnClickListener replyClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UrgeOrderMessage.Reason message = (UrgeOrderMessage.Reason) view.getTag();
            presenter.reply(message.getId());

            if (replyPopup != null) {
                replyPopup.dismiss();
            }
        }
    };


    private void showOrderMarker(double lat, double lng, String receiveTaskAddr) {
        // The marker's title is the address, which getInfoWindow shows when the marker's window
        // opens.
        map.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lng))
                .title(receiveTaskAddr)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_send)));

        // The bounds span the phone's cached position and the order point, and are fitted with 100
        // pixels of padding.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(PhoneInfo.lat, PhoneInfo.lng))
                .include(new LatLng(lat, lng));
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(b.build(), 100);
        map.moveCamera(update);
        // After fitting, the view zooms out one level and then pans over 700 ms to centre the
        // order point, keeping the new zoom.
        map.moveCamera(CameraUpdateFactory.zoomOut());
        map.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lng)), 700, null);
        drawRoute(new LatLng(PhoneInfo.lat, PhoneInfo.lng), new LatLng(lat, lng));
    }

    private void drawRoute(final LatLng start, final LatLng end) {
        // The search is asynchronous. A found route is drawn through a new RoutePainter with node
        // icons hidden, while a failure draws nothing and shows no message.
        RouteSearcher.search(this, start.latitude, start.longitude, end.latitude, end.longitude, new RouteSearcher.Callback() {
            @Override
            public void onRouteFound(RouteResult route) {
                RoutePainter routePainter = new RoutePainter(map);
                routePainter.removeFromMap();
                routePainter.addToMap(route);
                routePainter.setNodeIconVisible(false);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Returns a converter for Rx chains so their subscriptions are disposed when this activity
     * reaches ON_DESTROY.
     */
    public <T> AutoDisposeConverter<T> bindUntilDestroy() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public ProgressDialog showProgressDialog(int type, String content) {
        // Reuses the progress dialog the manager is already showing and creates one only when none
        // is showing; showProgress passes the result to setProgressDialog.
        ProgressDialog running = getProgressDialog();
        if (running == null) {
            running = createProgressDialog(type, content);
        }
        return running;
    }

    @Override
    public void dismissDialog() {
        // Called by showFailed and showContent before they switch panels.
        dialogHelper.dismissAll();
    }

    public void showMessage(String message) {
        dialogHelper.showMessage(message);
    }

    @Override
    public void setProgressDialog(ProgressDialog progressDialog) {
        dialogHelper.showProgress(progressDialog);
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return dialogHelper.getShowingProgressDialog();
    }

    /**
     * Initialised when the activity object is created, so it exists before onCreate; all the
     * dialog methods of this class delegate to it.
     */
    MultiDialogManager dialogHelper = new MultiDialogManager();

    @Override
    public void addDialog(MultiDialogView dialog) {
        dialogHelper.attach(dialog);
    }

    @Override
    public MultiDialogView findDialog(String dialogName) {
        return dialogHelper.findDialogView(dialogName);
    }
    private void showAddressAndTime(String address, String time) {
        SpannableString addressString = new SpannableString(addressPrefix + address);
        addressTv.setText(addressString);
        SpannableString expectTimeString = new SpannableString(expectTimePrefix + time);
        // The span covers only the time: for the time "12:30" the text is the 7-character prefix
        // plus 5 characters, and indices 7 to 12 are red.
        expectTimeString.setSpan(new ForegroundColorSpan(Color.RED), expectTimePrefix.length(), expectTimePrefix.length() + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        expectTimeTv.setText(expectTimeString);
    }


    @Override
    public View getInfoWindow(Marker marker) {
        // A new window view is inflated each time a marker's window is requested, and it holds
        // only the marker's title.
        View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    private void render(Marker marker, View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(marker.getTitle());
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Set by activate and never cleared by deactivate.
     */
    private LocationSource.OnLocationChangedListener locationListener;

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationListener = onLocationChangedListener;
        // The location is rebuilt from the cached PhoneInfo fields and pushed once; this source
        // sends the map no later updates.
        Location location = new Location(PhoneInfo.locationProvider);
        location.setLatitude(PhoneInfo.lat);
        location.setLongitude(PhoneInfo.lng);
        try {
            // If the accuracy conversion throws, the stack trace is printed and the location is
            // still delivered, without an accuracy value.
            location.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationListener.onLocationChanged(location);
    }

    /**
     * Empty, because activate pushes only one location and there is nothing to stop.
     */
    @Override
    public void deactivate() {

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void showUrgeMessage(UrgeOrderMessage message) {
        // Stored first so the reply popup can use it; a message already processed disables the
        // reply row right away.
        urgeMessage = message;
        showOrderMarker(urgeMessage.getLat(), urgeMessage.getLng(), urgeMessage.getAddress());
        // The expected finish time comes already formatted by the server.
        showAddressAndTime(urgeMessage.getAddress(), urgeMessage.getExpect_finish_time_string());
        if(urgeMessage.hasProcessed()){
            replyTv.setText("己回复");
            replyLl.setEnabled(false);
        }
        // The title-bar right button appears only after a message arrives, and it opens the order
        // detail for orderId.
        setRightText("订单详情");
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderOperation.getInstance().detail(getActivity(), orderId);
            }
        });
    }

    @Override
    public void showFailed() {
        // showFailed and showContent mirror each other: each dismisses dialogs, then shows one of
        // the success and error panels and hides the other.
        dismissDialog();
        containerView.setVisibility(View.GONE);
        errorLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void failReply() {
        ToastUtils.showError("回复失败");
    }

    @Override
    public void successReply() {
        ToastUtils.show("已回复", R.drawable.toastreply_success);
        // Marks the reply as done and closes the activity 1000 ms later, through a Handler on the
        // calling thread's looper.
        replyTv.setText("己回复");
        replyLl.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void showUrgeOverdue() {
        ToastUtils.showError("催单已过期");
    }

    @Override
    public void showContent() {
        dismissDialog();
        containerView.setVisibility(View.VISIBLE);
        errorLl.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        setProgressDialog(showProgressDialog(0, null));
    }

    @Override
    public boolean isActive() {
        // False once finish has been called, so the screen reports itself inactive while it is
        // closing.
        return !isFinishing();
    }

    @Override
    public void setPresenter(NoticeTaskContact.Presenter presenter) {
        // Replaces the presenter created in onCreate with the one given.
        this.presenter = presenter;
    }

    /**
     * Route overlay that draws in the fixed blue #0098cd.
     */
    public class RoutePainter extends RouteOverlay {
        public RoutePainter(AMap amap) {
            super(amap);
        }

        @Override
        public int getRouteColor() {
            return Color.parseColor("#0098cd");
        }
    }
}
