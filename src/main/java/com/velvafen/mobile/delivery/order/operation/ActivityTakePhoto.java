/*
 * Runs the photo-based pickup screen. It hands its extras to a proxy presenter, fills a photo grid
 * from that presenter's adapter, and then reacts to presenter calls that set the title, hints and
 * tips or open dialogs. The bottom button asks the presenter to start photographing. When
 * showGuideDone is called, camera permission is requested and each captured file path goes back to
 * the proxy presenter. Submitting goes through the fetch presenter, which can answer with a
 * forced-pickup prompt, an order detail route or a multi-order list. A bottom dialog shows the
 * fetch code and shelf numbers, and it may open by itself after a delay that onDestroy cancels.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.order.operation.presenter.TakePhotoProxyPresenter;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.v2.CabinetPickupGuideContent;
import com.velvafen.mobile.delivery.pojo.v2.ConfirmGuidePopup;
import com.velvafen.mobile.delivery.pojo.v2.ExceptionGuideTip;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.utils.ActivityImageGallery;
import com.velvafen.mobile.delivery.view.DadaIconView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import java.util.List;

import app.camera.launch.CameraCallbackDefaults;
import app.camera.launch.CameraLauncher;
import app.camera.launch.ResultListener;
import app.util3.CollectionUtils;
import app.common.permission.PermissionUtil;
import app.common.toggle.PermissionSyncDialog;
import app.dialog.callback2.BaseDialogHelper;
import app.navigation.RouteNavigator;
import app.order.barcode.OrderFetchPresenter;
import app.order.detail.hint.ExceptionScanLauncher;
import app.order.timer.qrcode.QrCodeUtil;
import app.util3.AppContextHolder;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.ViewUtils;
import app.core.click.ClickDebounceUtils;
import k.i.g.f.w.p.delivery.GuideView;
import k.i.g.f.w.p.delivery.OrderHelper;
import app.order.contract.OrderFetchView;
import app.pickup.guide.CabinetGuideContentFactory;
import app.pickup.guide.CabinetGuideLauncher;

import org.jetbrains.annotations.NotNull;

/**
 * Screen where the courier photographs goods to fetch an order; the presenters drive it through
 * the GuideView and OrderFetchView callbacks below.
 */
public class ActivityTakePhoto extends ImdadaActivity implements GuideView, OrderFetchView {

    /**
     * Neither mode value is read in this class except modeFetchCode, which onActivityResult
     * compares against the request code.
     */
    public final int modeTakePhoto = 1;
    public final int modeFetchCode = 2;
    /**
     * Neither presenter is assigned in this class, yet onCreate and the click handlers dereference
     * them, so they must be set before onCreate runs.
     */
    public OrderFetchPresenter processPresenter;
    public TakePhotoProxyPresenter proxyPresenter;

    @BindView(R.id.cbll_fetch_operation)
    public CommonButtonLinearLayout cbllFetchPperation;

    @BindView(R.id.rv_photos)
    public RecyclerView rvPhotos;

    @BindView(R.id.layout_fetch_code)
    public LinearLayout layoutFetchCode;

    @BindView(R.id.ll_ice_product_desc)
    public LinearLayout llIceProductDesc;
    @BindView(R.id.tv_tip_content)
    public TextView tvTipContent;
    @BindView(R.id.tv_tip_button)
    public TextView tvTipButton;
    @BindView(R.id.tv_fetch_code)
    public TextView tvFetchCode;
    @BindView(R.id.tv_fetch_code_tip)
    public TextView tvFetchCodeTip;
    @BindView(R.id.iv_fetch_good_code)
    public DadaIconView fetchCodeIconView;

    /**
     * Kept so onDestroy can remove the pending auto-open of the fetch code dialog; it stays null
     * unless showGuideDetail scheduled one.
     */
    public Runnable backDismissTask;

    /**
     * onCreate reads only "fetchByPhotoType" itself; the whole extras bundle, including the order,
     * is passed on to initPresenter.
     */
    public static Intent createIntent(Activity activity, int type, Order order) {
        Intent intent = new Intent(activity, ActivityTakePhoto.class);
        intent.putExtra("fetchByPhotoType", type);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fetch_by_photo;
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        getActivityComponent().openTakePhoto(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing type extra reads as 0, and initPresenter decides whether that is acceptable.
        int type = getExtras2().getInt("fetchByPhotoType");
        // If the presenter rejects the extras, the activity finishes at once and returns before
        // any view is configured, so no later step sees an uninitialised presenter.
        if (!proxyPresenter.initPresenter(this, getExtras2(), type)) {
            finish();
            return;
        }

        // The header is added to the adapter before setupPhotoGrid attaches the adapter to the
        // RecyclerView.
        addPhotoListHeader();
        setupPhotoGrid();

        // Called last, after the grid is built from the presenter's state.
        proxyPresenter.stopCamera();
    }

    @OnClick(R.id.cbll_fetch_operation)
    public void onBottomClick() {
        proxyPresenter.startTakePhoto(getActivity3());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only a successful result for request code 2 closes this screen; other successful results
        // leave it open.
        if (requestCode == modeFetchCode) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backDismissTask != null) {
            AppContextHolder.getMainHandler().removeCallbacks(backDismissTask);
        }
    }

    @Override
    public boolean isBackBlocked() {
        // Whether back is swallowed is decided entirely by the proxy presenter.
        return proxyPresenter.handleBackPress();
    }

    @Override
    public void showGuideTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showGuideDone() {
        // The last argument is Boolean.TRUE, and "key_refuse_camera_permission" is the key passed
        // along with the dialog title and description.
        PermissionUtil.requestPermission(getActivity3(), "android.permission.CAMERA",
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_title),
                AppContextHolder.getContext().getString(R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission",
                new PermissionUtil.Companion.PermissionListener() {
                    @Override
                    public void onGranted() {
                        // The camera is bound only after permission is granted; each photo path it
                        // returns is handed to the proxy presenter for sending.
                        CameraLauncher.getCameraNavigator().bindCamera(ActivityTakePhoto.this, new ResultListener() {
                            @Override
                            public void onResult(@NotNull String path) {
                                proxyPresenter.sendOrderPhoto(path);
                            }

                            @Override
                            public void onStart() {
                                // No custom start behaviour; the library's default action runs.
                                CameraCallbackDefaults.defaultAction(this);
                            }
                        });
                    }

                    @Override
                    public void onDenied(PermissionSyncDialog result) {
                    }
                }, Boolean.TRUE);
    }

    @Override
    public void showGuideText(String text) {
        // An empty or null text leaves the fetch code layout in whatever state it had; the layout
        // is shown but never hidden here.
        if (!TextUtils.isEmpty(text)) {
            ViewUtils.show(layoutFetchCode);
            tvFetchCode.setText(text);
        }
    }

    @Override
    public void showGuideHint(String hintText) {
        cbllFetchPperation.setText(hintText);
    }

    @Override
    public void showGuideOrder(Order order) {
        // Every link in order → exception report guide → tip must be present, or the tip bar is
        // left untouched.
        if (order == null || order.getExceptionReportGuide() == null || order.getExceptionReportGuide().getTip() == null) {
            return;
        }
        ExceptionGuideTip tip = order.getExceptionReportGuide().getTip();
        // Showing the content logs event 1006285 with the order id and reveals the tip bar.
        if (!TextUtils.isEmpty(tip.getContent())) {
            tvTipContent.setText(tip.getContent());
            AppLogSender.setRealTimeLog("1006285", EventParams.of("orderId", order.getId()).build());
            llIceProductDesc.setVisibility(View.VISIBLE);
        }
        // The button text alone is enough to reveal the bar, even when the content is empty.
        if (!TextUtils.isEmpty(tip.getButton())) {
            tvTipButton.setText(tip.getButton());
            llIceProductDesc.setVisibility(View.VISIBLE);
            ConfirmGuidePopup popup = order.getExceptionReportGuide().getPopup();
            // With no popup, or a popup whose title and content are both empty, the button is
            // shown but gets no click listener.
            if (popup == null || (TextUtils.isEmpty(popup.getTitle()) && TextUtils.isEmpty(popup.getContent()))) {
                return;
            }
            tvTipButton.setOnClickListener(v -> showReportDialog(order, popup, v));
        }
    }

    /**
     * Double taps are dropped by the debounce check before anything is logged, so event 1006286
     * fires once per accepted tap.
     */
    private void showReportDialog(Order order, ConfirmGuidePopup popup, View v) {
        if (ClickDebounceUtils.isFastClick(v)) return;
        AppLogSender.setRealTimeLog("1006286", EventParams.of("orderId", order.getId()).build());
        new MultiDialogView.Builder(getActivity3())
                .setTitle(popup.getTitle())
                .setTitleHtml(true)
                .setMessage(popup.getContent())
                .setMessageHtml(true)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(1)
                .setMessageGravity(3)
                .setOtherButtons(getString(R.string.go_report))
                .setCancelText(getString(R.string.not_report_for_now))
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setItemClickListener(new BaseDialogHelper(getActivity3()) {
                    @Override
                    public void onDialogItemClick(Object view, int index) {
                        // Index 0 is the "go report" button, logged as action 1; any other index,
                        // such as cancel, is logged as action 0 and only closes the dialog.
                        AppLogSender.setRealTimeLog("1006287", EventParams.of("orderId", order.getId()).put("action", index == 0 ? 1 : 0).build());
                        if (index == 0) {
                            // The report list is opened with the order and the constant 2.
                            RouteNavigator.openExceptionReportList(getActivity(), order, 2);
                        }
                    }
                })
                .create().show();
    }

    @Override
    public void showGuideSubmit(Order order) {
        // Gathers the arguments for fetchOrder from the order; the supplier's coordinates are used
        // as the pickup location.
        OrderProcessInfo orderProcess = order.getOrder_process_info();
        long orderId = order.getId();
        long taskId = order.getTaskId();
        // takeType is 1 when the order came from a scan and 0 otherwise.
        int takeType = order.isFromScan() ? 1 : 0;
        double lat = order.getSupplier_lat();
        double lng = order.getSupplier_lng();
        // The order is stored on the presenter before the fetch starts, so presenter code that
        // runs later can read the full order.
        processPresenter.cachedOrder = order;
        processPresenter.fetchOrder(getActivity3(), orderProcess, orderId, taskId, takeType, lat, lng);
    }

    @Override
    public void showGuideDetail(Order order) {
        fetchCodeIconView.setVisibility(View.VISIBLE);
        // When goods photos already exist, the icon's text becomes the fetch code label, which
        // passes through showGuideError's HTML stripping.
        if (proxyPresenter.hasGoodsPhoto()) {
            showGuideError(getString(R.string.three_c_fetch_code_label));
        }
        fetchCodeIconView.setOnClickListener(v -> onFetchIconClick(order, v));
        // 延迟自动弹出取货码弹窗
        if (!proxyPresenter.hasGoodsPhoto() && (order.isMacdonaldOrder() || order.isJdSecondSend())) {
            // The task is stored in a field and posted on the main handler with a 500 ms delay, so
            // onDestroy can remove it if the screen closes first.
            backDismissTask = () -> showFetchDialogDelayed(order);
            AppContextHolder.getMainHandler().postDelayed(backDismissTask, 500);
        }
    }

    /**
     * Debounced like the other taps, so a rapid second tap opens nothing.
     */
    private void onFetchIconClick(Order order, View v) {
        if (ClickDebounceUtils.isFastClick(v)) {
            return;
        }

        // With goods photos, the icon opens the cabinet guide, falling back to a default guide
        // content when the presenter has none; without them, it opens the fetch code dialog.
        if (proxyPresenter.hasGoodsPhoto()) {
            CabinetPickupGuideContent content = proxyPresenter.getPickupGuideContent();
            CabinetGuideLauncher.openGuide(this, order,
                    content == null ? CabinetGuideContentFactory.createDefault() : content);
        } else {
            showFetchCodeDialog(order);
        }
    }

    private void showFetchDialogDelayed(Order order) {
        showFetchCodeDialog(order);
    }

    @Override
    public void showCabinetGuide(Order order, CabinetPickupGuideContent content) {
        CabinetGuideLauncher.showGuide(this, order, content);
    }

    /**
     * Builds a square QR image 208 dp wide, converted to pixels for this screen's density.
     */
    public final Bitmap createQrCodeBitmap(String fetchCode) {
        int qrcodeWH = DisplayUtils.dp2px(this, 208);
        return QrCodeUtil.createDefaultQrBitmap(fetchCode, qrcodeWH, qrcodeWH);
    }

    /**
     * Builds the dialog body from the order's fetch code and shelf numbers. The dialog is passed
     * in so both close buttons can dismiss it.
     */
    public final View createFetchCodeView(AlertDialog dialog, final Order order) {
        String fetchCode = order.getFetch_code();
        List<String> shelfNumbers = order.getShelf_numbers();
        View view = LayoutInflater.from(this).inflate(R.layout.view_fetch_qrcode_dialog_content, null);
        TextView tvPleaseInputCode = view.findViewById(R.id.please_input_code);

        // The cabinet prompt is set first; a successful QR bitmap below overwrites it with the
        // scan-or-input prompt.
        if (order.isJdCabinet()) {
            tvPleaseInputCode.setText(getString(R.string.please_input_code));
        }

        ImageView ivQrCode = view.findViewById(R.id.iv_qrcode);
        // The QR code is only generated for the same two order kinds that auto-open the dialog,
        // and the prompt changes only when a bitmap is actually produced.
        if (order.isMacdonaldOrder() || order.isJdSecondSend()) {
            Bitmap qrcodeBitmap = createQrCodeBitmap(fetchCode);
            if (qrcodeBitmap != null) {
                ivQrCode.setImageBitmap(qrcodeBitmap);
                tvPleaseInputCode.setText(getString(R.string.please_scan_or_input_code));
            }
        }

        TextView tvShelfNumber = view.findViewById(R.id.tv_shelf_number);
        // 货架号
        boolean hasShelfNumber = false;
        // The shelf label goes before the first number only, and later numbers are joined with
        // "、". For example, ["A1", "B2"] gives the label text followed by "A1、B2".
        if (!CollectionUtils.isEmpty(shelfNumbers)) {
            tvShelfNumber.setVisibility(View.VISIBLE);
            StringBuilder shelfString = new StringBuilder();
            boolean firstItem = true;
            for (String shelfNumber : shelfNumbers) {
                if (!firstItem) {
                    shelfString.append("、");
                } else {
                    firstItem = false;
                    shelfString.append(AppContextHolder.getContext().getString(R.string.fetch_shelf_number));
                }
                shelfString.append(shelfNumber);
            }
            tvShelfNumber.setText(shelfString.toString());
            hasShelfNumber = true;
        }

        // 取货码
        LinearLayout llFetchCodeContainer = view.findViewById(R.id.ll_fetch_code_container);
        // The fetch code container is kept only when there is a code; an empty or null code hides
        // it.
        if (!TextUtils.isEmpty(fetchCode)) {
            TextView tvFetchCode = view.findViewById(R.id.tv_fetch_code);
            tvFetchCode.setText(fetchCode);
            ConstraintLayout layout = view.findViewById(R.id.cl_code_layout);
            // Without a shelf number, the container's right edge is tied to the parent's right
            // edge so it can use the row's free space.
            if (!hasShelfNumber) {
                androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                // 克隆当前的 ConstraintSet
                constraintSet.clone(layout);
                // 将取货码容器约束到父布局
                constraintSet.connect(R.id.ll_fetch_code_container, androidx.constraintlayout.widget.ConstraintSet.RIGHT, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.RIGHT);
                // 应用改变
                constraintSet.applyTo(layout);
            }
        } else {
            llFetchCodeContainer.setVisibility(View.GONE);
        }

        // When there are neither shelf numbers nor a code, the prompt is blanked to a single space
        // and the no-code title and description are shown instead.
        if (CollectionUtils.isEmpty(shelfNumbers) && TextUtils.isEmpty(fetchCode)) {
            tvPleaseInputCode.setText(" ");
            view.findViewById(R.id.no_fetch_code_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.no_fetch_code_desc).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.iv_delete).setOnClickListener((vv) -> {
            if (ClickDebounceUtils.isFastClick(vv)) {
                return;
            }
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_i_known).setOnClickListener((vv) -> {
            if (ClickDebounceUtils.isFastClick(vv)) {
                return;
            }
            dialog.dismiss();
        });

        // Width matches the window and height wraps the content, so the bottom sheet is only as
        // tall as what it holds.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Shows the fetch code view as a full-width dialog docked at the bottom, with the navigation
     * bar hidden. Tapping outside or pressing back closes it.
     */
    public final void showFetchCodeDialog(final Order order) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window win = dialog.getWindow();
        // The dialog is shown before its window is configured; if getWindow returned null, the
        // dialog still appears but with none of the custom content.
        dialog.show();

        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.popupAnimationShare);
            View view = createFetchCodeView(dialog, order);
            win.setContentView(view);

            // Clearing the decor padding and setting the width to MATCH_PARENT with zero margin
            // makes the sheet span the whole screen width.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            win.setAttributes(lp);

            View decorView = win.getDecorView();
            decorView.setBackgroundResource(R.drawable.shape_bg_ffffff_corner_lt_rt_12dp);
            // The navigation bar is hidden once here, and the listener below puts the flags back
            // whenever the system bars change visibility.
            int visibility2 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(visibility2);
            decorView.setOnSystemUiVisibilityChangeListener(createSystemUiListener(decorView));
        }

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    /**
     * The listener ignores the visibility value it receives and always reapplies a fixed set of
     * flags to the given decor view.
     */
    public final View.OnSystemUiVisibilityChangeListener createSystemUiListener(View decorView) {
        return new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int visibility2;
                // From KitKat on, sticky immersive mode keeps the bars hidden after a swipe; older
                // versions use low-profile mode instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    visibility2 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    visibility2 = View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
                decorView.setSystemUiVisibility(visibility2);
            }
        };
    }

    /**
     * The header view comes from the proxy presenter and sits above the photos in the adapter.
     */
    public final void addPhotoListHeader() {
        View head = proxyPresenter.createView(this);
        proxyPresenter.getGoodsPicAdapter().addHeaderView(head);
    }

    public final void setupPhotoGrid() {
        // The column count equals the presenter's photo count, so all photos fit on one row when
        // there are as many as that count.
        GridLayoutManager manager = new GridLayoutManager(this, proxyPresenter.getPhotoCount());
        rvPhotos.setLayoutManager(manager);
        // The fixed-size hint is set only when there are no goods photos yet.
        rvPhotos.setHasFixedSize(!proxyPresenter.hasGoodsPhoto());
        rvPhotos.setAdapter(proxyPresenter.getGoodsPicAdapter());
    }

    // 跳转到大图展示
    @Override
    public void showGallery(ActivityImageGallery.GalleryInfo galleryInfo) {
        // The gallery is opened as a new activity on top of this one, using the info the presenter
        // provides.
        startActivity(ActivityImageGallery.newIntent(getActivity3(), galleryInfo));
    }

    @Override
    public void showOrderDetail(Order order) {
        // FLAG_ACTIVITY_CLEAR_TOP is passed so the route can clear activities above an existing
        // order screen.
        ExceptionScanLauncher.routeToOrder(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void showDistanceTooFar(float threshold, IDeliveryProcess checkPickUp, long orderId, long taskId, int takeMode, double lat, double lng, String source) {
        // The action sheet includes a map centred on the given coordinates, with the threshold
        // used as its zoom level.
        new MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
                .setMessage(getString(R.string.force_to_pickup_msg))
                .setFooterText(getString(R.string.order_fetch_dialog_attention))
                .setCancelText(getString(R.string.cancel))
                .setOtherButtons(getString(R.string.force_to_pickup))
                .setLocation(new LatLng(lat, lng))
                .setMapMode(4)
                .setMapZoom(threshold)
                .setMapBundle(new Bundle())
                .setItemClickListener(new BaseDialogHelper(getActivity3()) {
                    @Override
                    public void onDialogItemClick(Object view, int index) {
                        // Index 0 is the force-pickup button; it repeats the fetch with the same
                        // arguments, forced through. Cancel does nothing.
                        if (index == 0) {
                            processPresenter.fetchOrderWithForce(getActivity(), checkPickUp, orderId, taskId, takeMode, lat, lng, source);
                        }
                    }
                }).create()
                .setTouchOutsideCancel(false)
                .show();
    }

    @Override
    public void showMultiFetchList(Order order) {
        OrderHelper.handleOrder(this, order);
    }

    @Override
    public void showGuideLoading() {
        // Asks for confirmation before leaving. Only the destructive confirm button at index 0
        // finishes the screen; close keeps it open.
        new MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.ActionSheet, 0, "showBackPressedTips")
                .setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.cancel_after_shelf_pic))
                .setCancelText(getString(R.string.close))
                .setDestructiveButtons(getString(R.string.confirm))
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object view, int index) {

                        if (index == 0) {
                            ActivityTakePhoto.this.finish();
                        }
                    }
                }).create().show();

    }

    @Override
    public void showGuideError(String error) {
        // The view field is null once the bindings have been cleared, so late calls return without
        // doing anything.
        if (fetchCodeIconView == null) {
            return;
        }

        if (TextUtils.isEmpty(error)) {
            return;
        }

        // The text is parsed as HTML and turned back into plain trimmed text, so markup is
        // dropped. For example, " <b>Code</b> " becomes "Code". The N branch only picks the
        // non-deprecated overload.
        CharSequence charError = error;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            charError = Html.fromHtml(error, Html.FROM_HTML_MODE_LEGACY);
        }else{
            charError = Html.fromHtml(error);
        }
        if (charError != null) {
            error = charError.toString().trim();
        }

        // Text that is empty after stripping and trimming leaves the icon's current text
        // unchanged.
        if (!TextUtils.isEmpty(error)) {
            fetchCodeIconView.setText(error);
        }
    }
}
