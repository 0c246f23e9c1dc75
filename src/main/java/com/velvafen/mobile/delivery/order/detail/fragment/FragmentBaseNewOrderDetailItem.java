/*
 * Binds a delivery order to the widgets of an order-detail screen and handles taps on them, for
 * two order models, Order and FinalStateOrder, which many methods tell apart with instanceof
 * checks. onViewCreated builds butterKnifeHelper from the fragment's view, and every bind and
 * click method reaches its widgets through it, so none may run before that. The order field holds
 * the bound order for the click handlers and the status-based updaters, while several bind methods
 * take the order as an argument and show or hide rows from its values. Goods and remarks keep
 * their own expand state in fields: bindOrderInfo fills cargoList and cargoAdapter, which
 * toggleCargoList later flips, and bindPaymentExtras posts a layout check that decides whether
 * toggleRemarksExpanded may act.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.BaseOrderDetailActivity;
import com.velvafen.mobile.delivery.order.detail.adapter.OrderDetailGalleryAdapter;
import com.velvafen.mobile.delivery.order.detail.adapter.OrderEarningAdapter;
import com.velvafen.mobile.delivery.order.mytask.adapter.OrderDetailsCargoHolder;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailPhotos;
import com.velvafen.mobile.delivery.pojo.v2.OrderEarningVo;
import com.velvafen.mobile.delivery.pojo.v2.TransferToHallInfo;
import com.velvafen.mobile.delivery.utils.ActivityImageGallery;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;
import uk.co.senab.photoview.PhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.core.click.ClickDebounceUtils;
import app.page.adapter.ModelAdapter;
import app.common.permission.FeeTextFormatter;
import app.common.permission.PhoneHelper;
import app.common.permission.ContactDialogHelper;
import app.common.permission.WorkModeUtils;
import app.exceptionreport.ArrowBubblePopup;
import order.detail.view.FinalStateOrderView;
import order.detail.presenter.FinalStateDetailPresenter;
import order.detail.presenter.OrderTimePresenter;
import app.base.fragment.BaseFragment;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.DistanceFormatter;
import app.util3.AppContextHolder;
import app.util3.ViewUtils;
import app.util3.CollectionUtils;
import app.image.target.ImageRequestBuilder;

/**
 * Abstract base fragment: it holds the bound order and the view state that the remark and goods
 * toggles flip between binds.
 */
public abstract class FragmentBaseNewOrderDetailItem extends BaseFragment {

    /**
     * True while the remarks show in full; toggleRemarksExpanded flips it, and only while the
     * expand icon is visible.
     */
    public boolean remarksExpanded = false;
    /**
     * Read by the click handlers and by updateFreightSubsidyVisibility, updateDistributeTimeColor,
     * bindModifyAddress and bindSignType, most of which dereference it with no null check, so it
     * must hold an order before any of them runs.
     */
    public BaseOrder order;
    /**
     * Passed to bindPhotoGallery; when it is null that method builds a new adapter for rvPhotos
     * but does not store it here, so each such call creates a fresh adapter.
     */
    public OrderDetailGalleryAdapter photoAdapter;
    /**
     * Full goods list from the last bindOrderInfo call that had goods; toggleCargoList refills the
     * adapter from it when expanding and takes its first two items when collapsing.
     */
    public List<CargoInfo> cargoList;
    /**
     * True after toggleCargoList has shown every goods row, false while only the first two rows
     * are shown.
     */
    public boolean cargoExpanded = false;
    /**
     * bindPaymentExtras sets this to true and clears it when it shows the advance amount, the
     * weight or the remarks; the fetch code row does not affect it.
     */
    public boolean extraInfoHidden = true;
    /**
     * Adapter behind lvGoodsDetail; bindOrderInfo replaces it on every call that has goods, and
     * toggleCargoList edits its items in place.
     */
    public ModelAdapter<CargoInfo> cargoAdapter;
    /**
     * Created in onViewCreated from getView(); it is null before that, so every widget access in
     * this class depends on that call having run.
     */
    public OrderDetailButterKnifeHelper butterKnifeHelper;

    /**
     * Runs from a post() queued in bindPaymentExtras, so the remark text has been laid out and
     * getLineCount() reflects the real wrapped lines; before layout a TextView reports zero lines.
     * When the text needs more than one line it shows the expand icon and collapses to one
     * ellipsized line; with one line it leaves the icon as it was.
     */
    private void updateRemarkEllipsis() {
        if (butterKnifeHelper.tvRemarks == null) {
            return;
        }

        if (butterKnifeHelper.tvRemarks.getLineCount() > 1) {
            butterKnifeHelper.ivExpandRemarks.setVisibility(View.VISIBLE);
            butterKnifeHelper.ivExpandRemarks.setImageResource(R.drawable.expand_list);
            butterKnifeHelper.tvRemarks.setMaxLines(1);
            butterKnifeHelper.tvRemarks.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Opens the full-screen gallery on the tapped image with the section's whole image list, then
     * sends a real-time log carrying the order id, the tapped URL and a finished flag of 1.
     */
    private void openImageGallery(OrderDetailGalleryAdapter galleryAdapter, long orderId, BaseQuickAdapter adapter, View view, int position) {
        ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
        galleryInfo.setListPosition(position).setImageList(galleryAdapter.getData());
        startActivity(ActivityImageGallery.newIntent(getActivity(), galleryInfo));

        // The photo sections built by addPhotoSection log finished as 1, while the main gallery
        // listener in bindPhotoGallery sends 0 for the same event id.
        AppLogSender.setRealTimeLog("1006454", EventParams.of("orderId", orderId)
                .put("url", galleryAdapter.getData().get(position))
                .put("finished", 1)
                .getParams());
    }

    /**
     * Only Order and FinalStateOrder are handled; for any other type, or null, nothing is bound.
     * Both branches fill the same shop, receiver, goods and order-number widgets, but only the
     * Order branch shows struck-through old addresses and receipt photos, and only the
     * FinalStateOrder branch builds the per-section common photos.
     */
    public <T> void bindOrderInfo(boolean isCommonOrderMerged, T order) {
        if (order instanceof Order) {
            Order this_order = (Order) order;
            // A merged order hides first2Layout; every other call shows it again, so rebinding
            // with a different flag restores it.
            if (isCommonOrderMerged) {
                butterKnifeHelper.first2Layout.setVisibility(View.GONE);
            } else {
                butterKnifeHelper.first2Layout.setVisibility(View.VISIBLE);
            }

            butterKnifeHelper.tvShopName.setText(this_order.getSupplier_name());


            // When the update info carries a non-empty old sender address, the old address is
            // drawn struck through above the current one, both at 15 sp; otherwise only the
            // current address is shown.
            if (this_order.getUpdateOrderInfo() != null && DistanceFormatter.hasContent(this_order.getUpdateOrderInfo().getOldSenderAddress())) {
                setStrikethroughAddress(butterKnifeHelper.tvShopAddress, this_order.getUpdateOrderInfo().getOldSenderAddress(), 15, this_order.getSupplier_address(),
                        15);
            } else {
                butterKnifeHelper.tvShopAddress.setText(this_order.getSupplier_address());
            }
            // With no receiver name, or at status 1, the name view shows the receiver address
            // instead (or clears itself when that is empty) and the separate address view is
            // hidden. For example, status 1 with name "A" and address "B" puts "B" in
            // tvReceiverName.
            if (TextUtils.isEmpty(this_order.getReceiver_name()) ||
                    this_order.getOrder_status() == 1) {
                if (TextUtils.isEmpty(this_order.getReceiver_address())) {
                    butterKnifeHelper.tvReceiverName.setText("");
                } else {
                    butterKnifeHelper.tvReceiverName.setText(this_order.getReceiver_address());
                }
                butterKnifeHelper.tvReceiverAddress.setVisibility(View.GONE);
            } else {
                // The one-line limit is applied only in this branch; the other branch leaves the
                // name view's max lines as they were.
                butterKnifeHelper.tvReceiverName.setMaxLines(1);
                butterKnifeHelper.tvReceiverName.setText(this_order.getReceiver_name());
                if (TextUtils.isEmpty(this_order.getReceiver_address())) {
                    butterKnifeHelper.tvReceiverAddress.setVisibility(View.GONE);
                } else {
                    butterKnifeHelper.tvReceiverAddress.setVisibility(View.VISIBLE);
                    // Same struck-through old-versus-new layout as the sender, applied only when
                    // the receiver address row is shown.
                    if (this_order.getUpdateOrderInfo() != null && DistanceFormatter.hasContent(this_order.getUpdateOrderInfo().getOldReceiverAddress())) {
                        setStrikethroughAddress(butterKnifeHelper.tvReceiverAddress, this_order.getUpdateOrderInfo().getOldReceiverAddress(), 15, this_order.getReceiver_address(),
                                15);
                    } else {
                        butterKnifeHelper.tvReceiverAddress.setText(this_order.getReceiver_address());
                    }
                }
            }
            // A non-null, non-empty list replaces the adapter. With more than two items only items
            // 0 and 1 are added and the expand icon is shown; for example, five goods show two
            // rows until toggleCargoList adds all five. Two or fewer go in whole, with no icon.
            List<CargoInfo> itemList = this_order.getGoods_list();
            if (itemList != null && itemList.size() > 0) {
                cargoList = itemList;
                cargoAdapter = new ModelAdapter<>(getActivity(), R.layout.new_order_detail_cargo_item, OrderDetailsCargoHolder.class);
                if (itemList.size() > 2) {
                    butterKnifeHelper.ivExpandGoodsDetail.setVisibility(View.VISIBLE);
                    cargoAdapter.addItem(itemList.get(0));
                    cargoAdapter.addItem(itemList.get(1));
                } else {
                    butterKnifeHelper.ivExpandGoodsDetail.setVisibility(View.GONE);
                    cargoAdapter.addItems(itemList);
                }
                butterKnifeHelper.lvGoodsDetail.setAdapter(cargoAdapter);
                // A tap on any row toggles the whole list through onClickCargo. isFastClick drops
                // rapid repeats, and the toggle does nothing while the expand icon is hidden, so
                // short lists never change.
                butterKnifeHelper.lvGoodsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        if (ClickDebounceUtils.isFastClick()) return;
                        onClickCargo();
                    }
                });
                butterKnifeHelper.secondLayout.setVisibility(View.VISIBLE);
            } else {
                butterKnifeHelper.secondLayout.setVisibility(View.GONE);
            }

            // The horizontal layout manager is set on every call, even when no photos end up being
            // shown.
            butterKnifeHelper.rvPhotos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            List<String> picUrl = new ArrayList<>();
            // Same-city orders show only the receipt URL list. Other orders fall back to the
            // single photo file path when the receipt list is empty; for example, no receipts and
            // a path "p" give a one-image gallery.
            if (this_order.isSameCityOrder()) {
                List<String> receipt_url_list = this_order.getReceipt_url_list();
                if (receipt_url_list == null || receipt_url_list.size() == 0) {
                    butterKnifeHelper.thirdLayout.setVisibility(View.GONE);
                } else {
                    butterKnifeHelper.thirdLayout.setVisibility(View.VISIBLE);
                    picUrl.addAll(this_order.getReceipt_url_list());
                    // picUrl is a new ArrayList filled by copying, so the empty-URL removal inside
                    // bindPhotoGallery does not touch the order's own list.
                    bindPhotoGallery(picUrl, photoAdapter, this_order.getId());
                }
            } else {
                if (!CollectionUtils.isEmpty(this_order.getReceipt_url_list())) {
                    butterKnifeHelper.thirdLayout.setVisibility(View.VISIBLE);
                    picUrl.addAll(this_order.getReceipt_url_list());
                    bindPhotoGallery(picUrl, photoAdapter, this_order.getId());
                } else if (!TextUtils.isEmpty(this_order.getPhotoFilePath())) {
                    butterKnifeHelper.thirdLayout.setVisibility(View.VISIBLE);
                    picUrl.add(this_order.getPhotoFilePath());
                    bindPhotoGallery(picUrl, photoAdapter, this_order.getId());
                } else {
                    butterKnifeHelper.thirdLayout.setVisibility(View.GONE);
                }
            }

            // The Order branch always hides the common photo sections; only FinalStateOrder builds
            // them.
            butterKnifeHelper.llCommonPhotos.setVisibility(View.GONE);

            // An id of zero or below shows the fixed placeholder text instead of a number; any
            // positive id is shown as its decimal string.
            if (this_order.getId() <= 0) {
                butterKnifeHelper.tvOrderNum.setText("无");
            } else {
                butterKnifeHelper.tvOrderNum.setText(this_order.getId() + "");
            }
        } else if (order instanceof FinalStateOrder) {
            if (isCommonOrderMerged) {
                butterKnifeHelper.first2Layout.setVisibility(View.GONE);
            } else {
                butterKnifeHelper.first2Layout.setVisibility(View.VISIBLE);
            }
            butterKnifeHelper.tvShopName.setText(((FinalStateOrder) order).getSupplier_name());
            butterKnifeHelper.tvShopAddress.setText(((FinalStateOrder) order).getSupplier_address());
            if (TextUtils.isEmpty(((FinalStateOrder) order).getReceiver_name()) ||
                    ((FinalStateOrder) order).getOrder_status() == 1) {
                if (TextUtils.isEmpty(((FinalStateOrder) order).getReceiver_address())) {
                    butterKnifeHelper.tvReceiverName.setText("");
                } else {
                    butterKnifeHelper.tvReceiverName.setText(((FinalStateOrder) order).getReceiver_address());
                }
                butterKnifeHelper.tvReceiverAddress.setVisibility(View.GONE);
            } else {
                butterKnifeHelper.tvReceiverName.setMaxLines(1);
                butterKnifeHelper.tvReceiverName.setText(((FinalStateOrder) order).getReceiver_name());
                if (TextUtils.isEmpty(((FinalStateOrder) order).getReceiver_address())) {
                    butterKnifeHelper.tvReceiverAddress.setVisibility(View.GONE);
                } else {
                    butterKnifeHelper.tvReceiverAddress.setVisibility(View.VISIBLE);
                    butterKnifeHelper.tvReceiverAddress.setText(((FinalStateOrder) order).getReceiver_address());
                }
            }
            // Same goods rule as the Order branch: more than two items start collapsed to the
            // first two with the expand icon shown.
            List<CargoInfo> itemList = ((FinalStateOrder) order).getGoods_list();
            if (itemList != null && itemList.size() > 0) {
                cargoList = itemList;
                cargoAdapter = new ModelAdapter<>(getActivity(), R.layout.new_order_detail_cargo_item, OrderDetailsCargoHolder.class);
                if (itemList.size() > 2) {
                    butterKnifeHelper.ivExpandGoodsDetail.setVisibility(View.VISIBLE);
                    cargoAdapter.addItem(itemList.get(0));
                    cargoAdapter.addItem(itemList.get(1));
                } else {
                    butterKnifeHelper.ivExpandGoodsDetail.setVisibility(View.GONE);
                    cargoAdapter.addItems(itemList);
                }
                butterKnifeHelper.lvGoodsDetail.setAdapter(cargoAdapter);
                butterKnifeHelper.lvGoodsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        if (ClickDebounceUtils.isFastClick()) return;
                        onClickCargo();
                    }
                });
                butterKnifeHelper.secondLayout.setVisibility(View.VISIBLE);
            } else {
                butterKnifeHelper.secondLayout.setVisibility(View.GONE);
            }
            // Same id rule as the Order branch: non-positive ids show the placeholder text.
            if (((FinalStateOrder) order).getId() <= 0) {
                butterKnifeHelper.tvOrderNum.setText("无");
            } else {
                butterKnifeHelper.tvOrderNum.setText(((FinalStateOrder) order).getId() + "");
            }
            //通用拍照
            List<OrderDetailPhotos> orderPicDetails = ((FinalStateOrder) order).getOrderPicDetails();
            // The container is emptied first so a rebind does not stack duplicate sections; then
            // each OrderDetailPhotos entry adds one section in list order, and addPhotoSection
            // skips entries whose URL list is empty.
            if (CollectionUtils.isNotEmpty(orderPicDetails)) {
                butterKnifeHelper.llCommonPhotos.removeAllViews();
                butterKnifeHelper.llCommonPhotos.setVisibility(View.VISIBLE);
                // 遍历
                for (OrderDetailPhotos orderDetailPhoto : orderPicDetails) {
                    addPhotoSection(orderDetailPhoto.getPicUrlList(), orderDetailPhoto.getPicDesc(), ((FinalStateOrder) order).getId());
                }
            } else {
                butterKnifeHelper.llCommonPhotos.setVisibility(View.GONE);
            }

            //隐藏三单合一view
            butterKnifeHelper.thirdLayout.setVisibility(View.GONE);
        }
    }


    @OnClick
    public void onClickRemarks() {
        // Shares its logic with any caller of toggleRemarksExpanded.
        toggleRemarksExpanded();
    }

    public void toggleRemarksExpanded() {
        // The icon is visible only after updateRemarkEllipsis found more than one line, so
        // single-line remarks never toggle.
        if (butterKnifeHelper.ivExpandRemarks.getVisibility() == View.VISIBLE) {
            if (!remarksExpanded) {
                butterKnifeHelper.ivExpandRemarks.setImageResource(R.drawable.shrink_list);
                // 100 lines acts as the expanded cap; collapsing returns to one line, and the end
                // ellipsis set earlier stays in place.
                butterKnifeHelper.tvRemarks.setMaxLines(100);
                remarksExpanded = true;
            } else {


                butterKnifeHelper.ivExpandRemarks.setImageResource(R.drawable.expand_list);
                butterKnifeHelper.tvRemarks.setMaxLines(1);
                remarksExpanded = false;
            }
        }
    }

    @OnClick
    public void copyOrderNum() {
        // Copies the id of the order held in the field.
        copyOrderNumber(order);
    }

    /**
     * A null order returns silently, and types other than Order and FinalStateOrder neither copy
     * nor toast. Otherwise the id is copied as its decimal string and a success toast is shown.
     */
    public <T> void copyOrderNumber(T order) {
        if (order == null) {
            return;
        }
        if (order instanceof Order) {
            DistanceFormatter.copyToClipboard(String.valueOf((((Order) order).getId())), getContext());
            DDToast.showToast("复制成功");
        } else if (order instanceof FinalStateOrder) {
            DistanceFormatter.copyToClipboard(String.valueOf(((FinalStateOrder) order).getId()), getContext());
            DDToast.showToast("复制成功");
        }
    }

    /**
     * True only for an Order or FinalStateOrder at status -1; null and any other type give false,
     * since instanceof is false for null.
     */
    public final <T> boolean isOrderCanceled(T order) {
        if ((order instanceof Order) && ((Order) order).getOrder_status() == -1) {
            return true;
        } else
            return (order instanceof FinalStateOrder) && ((FinalStateOrder) order).getOrder_status() == -1;
    }

    /**
     * Builds a titleless dialog from dialog_shop_pic, fixes its window height at 400 dp, and loads
     * the supplier picture into a zoomable PhotoView with a placeholder. Only Order and
     * FinalStateOrder supply a picture URL.
     */
    public <T> void showShopPhotoDialog(T order) {
        final Dialog shopPicDialog;
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View imgEntryView = mInflater.inflate(R.layout.dialog_shop_pic, null);
        shopPicDialog = new Dialog(getContext());
        shopPicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shopPicDialog.setContentView(imgEntryView);

        shopPicDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // isRepeatClick drops repeated taps on the same view; the window check makes sure
                // the dialog is still attached before it is dismissed.
                if (ClickDebounceUtils.isRepeatClick(arg0)) return;
                if (shopPicDialog != null && shopPicDialog.getWindow() != null) {
                    shopPicDialog.dismiss();
                }
            }
        });

        PhotoView shopPic = (PhotoView) shopPicDialog.findViewById(R.id.iv_shop_pic);
        Window dialogWindow = shopPicDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the height is changed; the width stays at whatever the window's attributes already
        // hold.
        lp.height = DisplayUtils.dp2px(getContext(), 400);
        dialogWindow.setAttributes(lp);

        String url = "";
        if (order instanceof Order) {
            url = ((Order) order).getSupplier_pic_url();
        } else if (order instanceof FinalStateOrder) {
            url = ((FinalStateOrder) order).getSupplier_pic_url();
        }

        new ImageRequestBuilder()
                .context(getContext())
                .url(url)
                .placeholder(R.drawable.icon_place_holder)
                .into(shopPic);

        // Taps outside the dialog also close it, in addition to the cancel button.
        shopPicDialog.setCanceledOnTouchOutside(true);
        shopPicDialog.show();
    }

    @OnClick
    public void onStorePhotoClick() {
        showShopPhotoDialog(order);
    }

    @OnClick
    public void onClickSupplierPhone() {
        // The click is logged with type 1 before any branch, whatever the status.
        logPhoneClick(order.getId(), 1, order.getOrder_status());
        // At status -1 the supplier number is dialled directly; any other status goes through the
        // contact dialog flow for contact type 1, chosen by the concrete order class.
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getSupplier_phone());
        } else {
            if (order instanceof Order) {
                ContactDialogHelper.showFinishContactFlow(true,getActivity(), 1, (Order) order);
            } else if (order instanceof FinalStateOrder) {
                ContactDialogHelper.showFinalStateContactFlow(getActivity(), 1, (FinalStateOrder) order);
            }
        }
    }

    @OnClick
    public void onClickReceiverPhone() {
        // Logged with type 2, matching the contact type used by the flows below.
        logPhoneClick(order.getId(), 2, order.getOrder_status());
        // Same split as the supplier call: status -1 dials the receiver number directly, other
        // statuses open the contact flow for type 2.
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getReceiver_phone());
        } else {
            if (order instanceof Order) {
                ContactDialogHelper.showFinishContactFlow(true,getActivity(), 2, (Order) order);
            } else if (order instanceof FinalStateOrder) {
                ContactDialogHelper.showFinalStateContactFlow(getActivity(), 2, (FinalStateOrder) order);
            }
        }
    }

    /**
     * Fills the bubble with the order's over-distance text parsed as HTML, using compact mode on
     * API 24 and above and the older parser below that. An empty text leaves the layout's own
     * content. Tapping the text closes the bubble, and showWithArrow anchors it to tvView.
     */
    public <T> void showBubbleAbove(TextView tvView, final int popupType, T order) {
        final ArrowBubblePopup popup = new ArrowBubblePopup(tvView.getContext());
        View arrowView = View.inflate(getActivity(), R.layout.view_bubble_arrow_top_new, null);
        // ArrowBubblePopup has its own arrow layout (view_bubble_arrow_top_v2), so arrowView is not shown.
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isRepeatClick(v)) return;
                popup.dismiss();
            }
        });
        // collect_real_pay_popup supplies the bubble body; tvContent receives the text and the
        // dismiss-on-tap listener.
        View contentView = View.inflate(tvView.getContext(), R.layout.collect_real_pay_popup, null);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
        // getOverDistanceDesc returns the same text whatever popupType is passed.
        String msg = getOverDistanceDesc(order, popupType);
        if (!TextUtils.isEmpty(msg)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvContent.setText(Html.fromHtml(msg));
            }
        }
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isRepeatClick(v)) return;
                popup.dismiss();
            }
        });
        popup.addContentView(contentView);
        popup.showWithArrow(tvView);
    }

    /**
     * Same content and dismiss behaviour as showBubbleAbove, but shown through showWhenMeasured
     * with offsets converted from 2 dp and 32 dp.
     */
    public <T> void showBubbleBelow(TextView tvView, final int popupType, T order) {
        final ArrowBubblePopup popup = new ArrowBubblePopup(tvView.getContext());
        View arrowView = View.inflate(tvView.getContext(), R.layout.view_bubble_arrow_down_new, null);
        // ArrowBubblePopup has its own arrow layout (view_bubble_arrow_top_v2), so arrowView is not shown.
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isRepeatClick(v)) return;
                popup.dismiss();
            }
        });
        View contentView = View.inflate(tvView.getContext(), R.layout.collect_real_pay_popup, null);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);

        String msg = getOverDistanceDesc(order, popupType);
        if (!TextUtils.isEmpty(msg)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvContent.setText(Html.fromHtml(msg));
            }
        }

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //点击区域弹窗消失
                if (ClickDebounceUtils.isRepeatClick(v)) return;
                popup.dismiss();
            }
        });
        popup.addContentView(contentView);
        // The dp values are converted with requireActivity(), which throws if the fragment is no
        // longer attached to an activity.
        popup.showWhenMeasured(tvView, true, DisplayUtils.dp2px(requireActivity(), 2), DisplayUtils.dp2px(requireActivity(), 32));
    }

    @OnClick
    public void onClickCargo() {
        // Works on the fields that the last bindOrderInfo call set up.
        toggleCargoList(cargoAdapter, cargoList);
    }

    public void toggleCargoList(ModelAdapter<CargoInfo> adapter, List<CargoInfo> list) {
        // The icon is made visible only for lists of more than two items, which guarantees that
        // get(0) and get(1) exist when collapsing.
        if (butterKnifeHelper.ivExpandGoodsDetail.getVisibility() == View.VISIBLE) {
            //没有展开
            if (!cargoExpanded) {
                butterKnifeHelper.ivExpandGoodsDetail.setImageResource(R.drawable.shrink_list);
                // Each direction clears the adapter, refills it and calls notifyDataSetChanged so
                // the ListView redraws with the new row count.
                adapter.clear();
                adapter.addItems(list);
                adapter.notifyDataSetChanged();
                cargoExpanded = true;
            } else {
                //已经展开
                butterKnifeHelper.ivExpandGoodsDetail.setImageResource(R.drawable.expand_list);
                adapter.clear();
                adapter.addItem(list.get(0));
                adapter.addItem(list.get(1));
                adapter.notifyDataSetChanged();
                cargoExpanded = false;
            }
        }
    }

    /**
     * Any BaseOrder yields its over-distance description; any other value, including null, yields
     * an empty string. popupType is not consulted.
     */
    public final <T> String getOverDistanceDesc(T order, int popupType) {
        if (order instanceof BaseOrder) {
            return ((BaseOrder) order).getOver_distance_desc();
        }
        return "";
    }

    public void showFreightSubsidyBubble(BaseOrder order) {
        // With a BaseOrderDetailActivity host whose panel state is 3 the bubble opens above the
        // label; any other state or host opens it below.
        if (this.requireActivity() instanceof BaseOrderDetailActivity &&
                ((BaseOrderDetailActivity) this.requireActivity()).getCurrentPanelState() == 3) {
            showBubbleAbove(butterKnifeHelper.tvDetailFreightSubsidy, 0, order);
        } else {
            showBubbleBelow(butterKnifeHelper.tvDetailFreightSubsidy, 0, order);
        }
    }

    @OnClick
    public void tvDetailFreightSubsidyOnclick() {
        // Uses the order held in the field.
        showFreightSubsidyBubble(order);
    }

    public void updateFreightSubsidyVisibility() {
        // The subsidy label is visible only when there is a description, which is the text its
        // bubble would show.
        if (TextUtils.isEmpty(order.getOver_distance_desc())) {
            butterKnifeHelper.tvDetailFreightSubsidy.setVisibility(View.GONE);
        } else {
            butterKnifeHelper.tvDetailFreightSubsidy.setVisibility(View.VISIBLE);
        }
    }

    public final void bindRewardInfo(BaseOrder order) {
        // Income is masked when the order hides its price or the current Transporter asks to hide
        // income; a null Transporter counts as not hiding.
        boolean needHideIncome = order.isHidePrice()
                || (Transporter.get() != null && Transporter.get().needHideIncome());
        // A non-null earning object whose fee-item-page flag is true selects the newer layout and
        // hides the legacy reward container; otherwise the legacy layout is used.
        if (order.getOrderEarningNew() != null && order.getOrderEarningNew().getFeeItemPageNew()) {
            butterKnifeHelper.rlRewardContainer.setVisibility(View.GONE);
            butterKnifeHelper.tvRewardTip.setVisibility(View.GONE);
            //是否获得过首岗单奖励
            if (DistanceFormatter.isValidAmount(order.getFirstOrderReward())) {
                butterKnifeHelper.clFirstRewardContainer.setVisibility(View.VISIBLE);
                butterKnifeHelper.tvFirstRewardInfo.setText(needHideIncome ? "¥ ***" : ("¥" + order.getFirstOrderReward()));
                // A missing or empty description leaves the description view's visibility
                // unchanged here.
                if (order.getFirstOrderRewardDesc() != null && !order.getFirstOrderRewardDesc().isEmpty()) {
                    butterKnifeHelper.tvFirstRewardDesc.setVisibility(View.VISIBLE);
                    butterKnifeHelper.tvFirstRewardDesc.setText(order.getFirstOrderRewardDesc());
                }
                // At statuses 5, 10 and 41 with a non-empty description, the description replaces
                // the amount text in grey and the separate description view is hidden. For
                // example, reward 3, description "d" and status 10 show "d" in grey.
                if (order.getOrder_status() == 5 || order.getOrder_status() == 10 || order.getOrder_status() == 41) {
                    if (order.getFirstOrderRewardDesc() != null && !order.getFirstOrderRewardDesc().isEmpty()) {
                        butterKnifeHelper.tvFirstRewardDesc.setVisibility(View.GONE);
                        butterKnifeHelper.tvFirstRewardInfo.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_CCCCCC));
                        butterKnifeHelper.tvFirstRewardInfo.setText(order.getFirstOrderRewardDesc());
                    }
                }

            } else {
                butterKnifeHelper.clFirstRewardContainer.setVisibility(View.GONE);
                butterKnifeHelper.tvFirstRewardDesc.setVisibility(View.GONE);
            }
        }
        //旧逻辑兜底
        else {
            if (DistanceFormatter.isValidAmount(order.getFirstOrderReward())) {
                butterKnifeHelper.rlRewardContainer.setVisibility(View.VISIBLE);
                butterKnifeHelper.tvRewardTip.setVisibility(View.VISIBLE);
                // The label switches to the final-reward string at status 4 and to the
                // expected-reward string otherwise; the amount gets "¥ " with a space in this
                // layout.
                int order_status = order.getOrder_status();
                butterKnifeHelper.tvRewardTag.setText(AppContextHolder.getContext().getString(order_status == 4 ? R.string.final_reward_income_colon :
                        R.string.except_reward_income_colon));
                butterKnifeHelper.tvExceptRewardInSix.setText(needHideIncome ? "¥ ***" : ("¥ " + order.getFirstOrderReward()));
                butterKnifeHelper.tvRewardTip.setText(order.getFirstOrderRewardDesc());
            } else {
                butterKnifeHelper.rlRewardContainer.setVisibility(View.GONE);
                butterKnifeHelper.tvRewardTip.setVisibility(View.GONE);
            }
        }
    }

    public final void bindIncomeInfo(BaseOrder order) {
        // Same masking rule as bindRewardInfo.
        boolean needHideIncome = order.isHidePrice()
                || (Transporter.get() != null && Transporter.get().needHideIncome());
        // The newer layout lists earning items in rvIncome and hides sixthLayout; the legacy
        // branch builds a single spanned income line in sixthLayout instead.
        if (order.getOrderEarningNew() != null && order.getOrderEarningNew().getFeeItemPageNew()) {
            ViewUtils.gone(butterKnifeHelper.sixthLayout);
            if (order.getOrder_status() == -1) {
                ViewUtils.gone(butterKnifeHelper.seventhLayout);
            } else {
                ViewUtils.visible(butterKnifeHelper.seventhLayout);
            }

            // A settled flag of 1 labels the total as real income; any other value labels it as
            // expected income.
            if (order.getIs_order_settled() == 1) {
                butterKnifeHelper.tvIncomeTagNew.setText(R.string.order_real_income);
            } else {
                butterKnifeHelper.tvIncomeTagNew.setText(R.string.order_expect_income);
            }
            OrderEarningAdapter earningAdapter = new OrderEarningAdapter();
            // When masked, the adapter receives null instead of the item list and the total shows
            // "¥ ***".
            earningAdapter.setNewData(needHideIncome ? null : order.getOrderEarningNew().getEarningItems());
            butterKnifeHelper.rvIncome.setAdapter(earningAdapter);
            butterKnifeHelper.tvIncomeTotalNew.setText(needHideIncome ? "¥ ***" : (order.getOrderEarningNew().getTotalFee()));
        } else {
            // Expected income is replaced by real income once the settled flag is 1. %.2f gives
            // two decimals, so 12.5 becomes "¥ 12.50"; String.format uses the default locale, so
            // the decimal mark follows the device.
            double expect_income = order.getExpect_income();
            if (order.getIs_order_settled() == 1) {
                butterKnifeHelper.tvIncomeTag.setText(getString(R.string.final_income_colon));
                expect_income = order.getReal_income();
            }
            String incomeAmount = needHideIncome ? " ***" : " " + String.format("%.2f", expect_income);
            final String exampleString = "¥" + incomeAmount;
            SpannableString ssIncome = DistanceFormatter.colorize(exampleString, "#EA413A", exampleString);
            SpannableString ssRealFee = null;
            // The suffix comes from the real-fee list, set at 12 sp, when that list is non-empty.
            // Otherwise it comes from a transfer order of type 2 whose fee is non-empty and not
            // "0", shown in parentheses in grey.
            if (order.getReal_fee_desc_list() != null && !order.getReal_fee_desc_list().isEmpty()) {
                SpannableStringBuilder realFee = FeeTextFormatter.buildRealFeeSpan(order.getReal_fee_desc_list());
                realFee.setSpan(new AbsoluteSizeSpan(12, true), 0, realFee.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ssRealFee = SpannableString.valueOf(realFee);
            } else {
                TransferToHallInfo transferToHallOrderInfo = order.getTransferToHallOrderInfo();
                // getTransferOrderType() is checked for null before the == 2 comparison unboxes
                // it, which would otherwise throw.
                if (transferToHallOrderInfo != null
                        && transferToHallOrderInfo.getTransferOrderType() != null
                        && transferToHallOrderInfo.getTransferOrderType() == 2) {
                    String transferFee = transferToHallOrderInfo.getTransferFee();
                    if (!TextUtils.isEmpty(transferFee) && transferFee != null && !transferFee.equals("0")) {
                        SpannableStringBuilder transferFeeBuilder = new SpannableStringBuilder();
                        transferFeeBuilder.append("(");
                        transferFeeBuilder.append(FeeTextFormatter.buildTransferAddFeeSpan(transferFee, "#666666"));
                        transferFeeBuilder.append(")");
                        ssRealFee = SpannableString.valueOf(transferFeeBuilder);
                    }
                }
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(ssIncome);
            // The fee suffix is dropped whenever income is masked, so only "¥ ***" remains.
            if (ssRealFee != null && !needHideIncome) {
                spannableStringBuilder.append(ssRealFee);
            }
            butterKnifeHelper.tvExpectIncomeInSix.setText(spannableStringBuilder);
            // Status -1 hides the whole legacy income row.
            if (order.getOrder_status() == -1) {
                ViewUtils.gone(butterKnifeHelper.sixthLayout);
            } else {
                ViewUtils.visible(butterKnifeHelper.sixthLayout);
            }
        }
    }

    public void bindPhotoGallery(List<String> picUri, OrderDetailGalleryAdapter photoAdapter, long orderId) {
        // Null or empty input returns before anything is changed, so any images already in the
        // gallery stay.
        if (CollectionUtils.isEmpty(picUri)) {
            return;
        }

        //移除空的图片地址
        Iterator<String> iterator = picUri.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next())) {
                iterator.remove();
            }
        }
        // With no adapter passed, a new one with a tap-to-gallery listener is set on rvPhotos;
        // with an adapter passed, its data is replaced and redrawn.
        if (photoAdapter == null) {
            final OrderDetailGalleryAdapter galleryAdapter = new OrderDetailGalleryAdapter(getContext(), picUri);
            galleryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
                    galleryInfo.setListPosition(position).setImageList(galleryAdapter.getData());
                    startActivity(ActivityImageGallery.newIntent(getActivity(), galleryInfo));

                    // Logs the same event id as openImageGallery, but with finished set to 0.
                    AppLogSender.setRealTimeLog("1006454", EventParams.of("orderId", orderId)
                            .put("url", galleryAdapter.getData().get(position))
                            .put("finished", 0)
                            .getParams());
                }
            });
            butterKnifeHelper.rvPhotos.setAdapter(galleryAdapter);
        } else {
            photoAdapter.setNewData(picUri);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is the view just created, so the helper can bind the widgets; everything that
        // reads butterKnifeHelper depends on this line.
        butterKnifeHelper = new OrderDetailButterKnifeHelper(getView());
    }

    /**
     * 获取订单计时相关控件
     *
     * @param order 实体类
     * @return view
     */
    public final <T, S> View createDistributionTimeView(S presenter, View v, T
            order) {
        // The presenter argument is used only as a type check before a static call: Order must
        // come with OrderTimePresenter and FinalStateOrder with FinalStateDetailPresenter. Any
        // other pairing returns a blank View.
        if (order instanceof Order && presenter instanceof OrderTimePresenter) {
            return OrderTimePresenter.bindOrderTimes(v, (Order) order);
        } else if (order instanceof FinalStateOrder && presenter instanceof FinalStateDetailPresenter) {
            return FinalStateDetailPresenter.bindTimeViews(v, ((FinalStateOrder) order));
        } else {
            return new View(getActivity());
        }
    }

    public <T, S> void showDistributionTimeDialog(T order, final S presenter) {
        // isOrderCanceled is true only for status -1, so that status never opens the dialog.
        if (isOrderCanceled(order)) {
            return; //订单被解除/取消时，状态不展示
        }
        FragmentActivity context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_distribution_time, null);
        // The inflated dialog layout is handed to the presenter helper, and the View it returns
        // becomes the dialog's custom content.
        View timeView = createDistributionTimeView(presenter, view, order);
        final MultiDialogView dialog = new MultiDialogView.Builder(
                context, MultiDialogView.Style.Alert,
                0,
                "onClickDistributeTimeDetail")
                .setCustomView(timeView)
                .create()
                .show();
        // The close button is looked up in the inflated layout and dismisses the dialog, with
        // repeated taps dropped.
        view.findViewById(R.id.tv_close)
                .setOnClickListener((View v) -> {
                    if (ClickDebounceUtils.isRepeatClick(v)) return;
                    if (dialog != null)
                        dialog.dismiss();
                });
    }

    public void updateDistributeTimeColor() {
        // Statuses 9 and 40 colour the time orange and 10 and 41 colour it grey. Any other status
        // uses the time-limit text: red when it contains "超时", a second red for early-finished
        // orders, and orange otherwise. For example, status 3 with "超时" in the text gives
        // red_ea413a.
        switch (order.getOrder_status()) {
            case 9:
            case 40:
                butterKnifeHelper.tvDistributeTime.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_ff7d00));
                break;
            case 10:
            case 41:
                butterKnifeHelper.tvDistributeTime.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_999999));
                break;
            default:
                // An empty time-limit text leaves the colour as it was.
                if (!TextUtils.isEmpty(order.getOrder_time_limit_string())) {
                    if (order.getOrder_time_limit_string().contains("超时")) {
                        butterKnifeHelper.tvDistributeTime.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(),R.color.red_ea413a));
                    } else if (order.isEarlyFinished()) {
                        //早送达
                        butterKnifeHelper.tvDistributeTime.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(),R.color.red_ff3729));
                    } else {
                        //非早送达
                        butterKnifeHelper.tvDistributeTime.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(),R.color.orange_ff7d00));
                    }
                }
                break;
        }
    }

    public <T> void bindOfflineTime(T order) {
        // Only offline states 1, 2 and 3 are handled; any other state, or an order of another
        // type, leaves the time view alone.
        if(order instanceof Order) {
            if(((Order) order).getOfflineState() == 1 || ((Order) order).getOfflineState() == 2 || ((Order)order).getOfflineState() == 3) {
                try {
                    // The grey colour is set before anything that can throw, so a failure such as
                    // missing offline info keeps the grey but leaves the old text.
                    butterKnifeHelper.tvDistributeTime.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                    // ct is taken as seconds; the long literal keeps the multiply in long
                    // arithmetic. SimpleDateFormat uses the device time zone, so ct 0 prints
                    // "00:00" only on a UTC device.
                    Date date = new Date(((Order) order).getOrderOfflineInfo().orderOfflineDataEntity.getCt() * 1000L);
                    String data = df.format(date);
                    // Each state appends its own fixed suffix after the HH:mm time.
                    if(((Order) order).getOfflineState() == 1) {
                        butterKnifeHelper.tvDistributeTime.setText(data + "离线送达");
                    } else if(((Order) order).getOfflineState() == 2) {
                        butterKnifeHelper.tvDistributeTime.setText(data +"离线到达取货点");
                    } else if(((Order) order).getOfflineState() == 3) {
                        butterKnifeHelper.tvDistributeTime.setText(data +"离线取货");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (order instanceof FinalStateOrder) {
            // Same state handling, colour and time formatting as the Order branch.
            if(((FinalStateOrder) order).getOfflineState() == 1 || ((FinalStateOrder) order).getOfflineState() == 2 || ((FinalStateOrder)order).getOfflineState() == 3) {
                try {
                    butterKnifeHelper.tvDistributeTime.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_666666));
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                    Date date = new Date(((FinalStateOrder) order).getOrderOfflineInfo().orderOfflineDataEntity.getCt() * 1000L);
                    String data = df.format(date);
                    if(((FinalStateOrder) order).getOfflineState() == 1) {
                        butterKnifeHelper.tvDistributeTime.setText(data + "离线送达");
                    } else if(((FinalStateOrder) order).getOfflineState() == 2) {
                        butterKnifeHelper.tvDistributeTime.setText(data +"离线到达取货点");
                    } else if(((FinalStateOrder) order).getOfflineState() == 3) {
                        butterKnifeHelper.tvDistributeTime.setText(data +"离线取货");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void bindModifyAddress() {
        // Only an Order can show the address-change block; other types return without touching its
        // container.
        if(!(order instanceof Order)) return;
        Order modifiedOrder = ((Order) order);
        // No update info hides the whole block; otherwise the title, content and delay tip below
        // are each hidden when their own text is empty.
        if(modifiedOrder.getUpdateOrderInfo() == null) {
            butterKnifeHelper.modifyAddressContainer.setVisibility(View.GONE);
            return;
        } else {
            butterKnifeHelper.modifyAddressContainer.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(modifiedOrder.getUpdateOrderInfo().getUpdateOrderInfoTitle())) {
            butterKnifeHelper.modifyAddressTitle.setVisibility(View.GONE);
        } else {
            butterKnifeHelper.modifyAddressTitle.setVisibility(View.VISIBLE);
            butterKnifeHelper.modifyAddressTitle.setText(modifiedOrder.getUpdateOrderInfo().getUpdateOrderInfoTitle());
        }

        if(TextUtils.isEmpty(modifiedOrder.getUpdateOrderInfo().getTimeAndFeeTile())) {
            butterKnifeHelper.modifyAddressContent.setVisibility(View.GONE);
        } else {
            // The time-and-fee text is parsed as HTML, in compact mode on API 24 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                butterKnifeHelper.modifyAddressContent.setText(Html.fromHtml(modifiedOrder.getUpdateOrderInfo().getTimeAndFeeTile(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                butterKnifeHelper.modifyAddressContent.setText(Html.fromHtml(modifiedOrder.getUpdateOrderInfo().getTimeAndFeeTile()));
            }
            butterKnifeHelper.modifyAddressContent.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(modifiedOrder.getUpdateOrderInfo().getDelayTimeTitle())) {
            butterKnifeHelper.modifyAddressTip.setVisibility(View.GONE);
        } else {
            butterKnifeHelper.modifyAddressTip.setVisibility(View.VISIBLE);
            butterKnifeHelper.modifyAddressTip.setText(modifiedOrder.getUpdateOrderInfo().getDelayTimeTitle());
        }
    }

    public void addPhotoSection(List<String> photoList, String photoTitle, long orderId) {
        // A null or empty list adds nothing. Otherwise one section is inflated, its inner ll_third
        // forced visible and a horizontal gallery set up, and it is appended to llCommonPhotos
        // after any sections already there.
        if (CollectionUtils.isNotEmpty(photoList)) {
            View photoView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_detail_goods_photo, null);
            photoView.findViewById(R.id.ll_third).setVisibility(View.VISIBLE);
            RecyclerView rvPhotos = (RecyclerView) photoView.findViewById(R.id.rv_photos);
            TextView tvSectionTitle = (TextView) photoView.findViewById(R.id.tv_detail_goods_photo_title);
            rvPhotos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            OrderDetailGalleryAdapter photoAdapter = new OrderDetailGalleryAdapter(getContext(), photoList);
            // Each section gets its own adapter, so a tap opens the gallery with that section's
            // images only.
            photoAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                        openImageGallery(photoAdapter, orderId, adapter, view, position);
                    }
            );
            rvPhotos.setAdapter(photoAdapter);
            tvSectionTitle.setText(photoTitle);
            butterKnifeHelper.llCommonPhotos.addView(photoView);
        }
    }

    /**
     * 设置地址显示
     */
    public final void setStrikethroughAddress(TextView tv, String strL, int sizeL,
                                         String strR, int sizeR) {
        // Builds two lines: strL struck through in grey at sizeL sp, then a newline, then strR at
        // sizeR sp (the true flag makes the sizes density-independent). For example, "Old St" and
        // "New St" give a struck "Old St" above "New St".
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString t = new SpannableString(strL);
        t.setSpan(new StrikethroughSpan(), 0, strL.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        t.setSpan(new AbsoluteSizeSpan(sizeL, true), 0, strL.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        t.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_999999)), 0, strL.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString r = new SpannableString(strR);
        r.setSpan(new AbsoluteSizeSpan(sizeR, true), 0, strR.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(t);
        stringBuilder.append("\n");
        stringBuilder.append(r);
        tv.setText(stringBuilder);
    }

    /**
     * 绑定货号，如果没有货号则隐藏
     *
     * @param order 实体依赖
     */
    public final void bindGoodsNumber(BaseOrder order) {
        // The goods number shows only when it is non-empty and the status is not 1.
        String goodsNo = order.getJd_order_no();
        if (!TextUtils.isEmpty(goodsNo) && order.getOrder_status() != 1) {
            butterKnifeHelper.tvGoodsNum.setText(goodsNo);
            butterKnifeHelper.goodsNumLayout.setVisibility(View.VISIBLE);
        } else {
            butterKnifeHelper.goodsNumLayout.setVisibility(View.GONE);
        }
    }

    public void logOrderStatusExposure(long orderId, int orderStatus) {
        // Sends the order id and status under a fixed event id; nothing in this class calls it.
        AppLogSender.setRealTimeLog("1006266", EventParams.of("orderId", orderId)
                .put("orderStatus", orderStatus)
                .getParams());
    }

    public void logPhoneClick(long orderId, int typeId, int orderStatus) {
        // Callers pass typeId 1 for the supplier call and 2 for the receiver call.
        AppLogSender.setRealTimeLog("1006265", EventParams.of("orderId", orderId)
                .put("typeId", typeId)
                .put("orderStatus", orderStatus)
                .getParams());
    }

    public void bindPaymentExtras(BaseOrder order) {
        //货币化客单分与预计完成时间

        if (WorkModeUtils.isCrowdOrFullTimeMode() && order.getExpectDadaScoreVo() != null && !TextUtils.isEmpty(order.getExpectDadaScoreVo().getExpectDadaScore())) {
            butterKnifeHelper.llExponentialScore.setVisibility(View.VISIBLE);
            butterKnifeHelper.exponentialScoreView.bindScore(order.getExpectDadaScoreVo());
        } else {
            butterKnifeHelper.llExponentialScore.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(order.getCustomerExpectFinishTime())) {
            butterKnifeHelper.llExpectFinishTimeContainer.setVisibility(View.GONE);
        } else {
            butterKnifeHelper.llExpectFinishTimeContainer.setVisibility(View.VISIBLE);
            butterKnifeHelper.tvExpectFinishTime.setText(order.getCustomerExpectFinishTime());
        }

        // Reset before the checks below so each bind reflects only the current order's rows.
        extraInfoHidden = true;

        // Unpaid orders show the order value as "¥" plus formatMoney's output, coloured #EA413A.
        if (order.isPayed()) {
            butterKnifeHelper.advanceAmountLayout.setVisibility(View.GONE);
        } else {
            final String exampleStr = "¥" + DistanceFormatter.formatMoney(order.getOrder_value());
            SpannableString sbStr = DistanceFormatter.colorize(exampleStr, "#EA413A", exampleStr);
            butterKnifeHelper.tvAdvanceAmount.setText(sbStr);
            butterKnifeHelper.advanceAmountLayout.setVisibility(View.VISIBLE);
            extraInfoHidden = false;
        }

        float orderWeight = order.getOrder_weight();
        // The weight row shows only for a weight above zero, to one decimal place, so 2.25 becomes
        // "2.3公斤".
        if (orderWeight > 0f) {
            butterKnifeHelper.goodsWeightLayout.setVisibility(View.VISIBLE);
            butterKnifeHelper.tvGoodsWeight.setText(String.format("%.1f公斤", orderWeight));
            extraInfoHidden = false;
        } else {
            butterKnifeHelper.goodsWeightLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(order.getFetch_code())) {
            ViewUtils.gone(butterKnifeHelper.layoutFetchCode);
        } else {
            ViewUtils.visible(butterKnifeHelper.layoutFetchCode);
            butterKnifeHelper.tvFetchCode.setText(order.getFetch_code());
        }

        // Remarks hide only when both the plain and the rich text are empty; when the rich text is
        // present it wins and is parsed as HTML.
        if (TextUtils.isEmpty(order.getOrder_info())
                && TextUtils.isEmpty(order.getOrder_rich_info())) {
            butterKnifeHelper.remarksLayout.setVisibility(View.GONE);
        } else {
            butterKnifeHelper.remarksLayout.setVisibility(View.VISIBLE);
            // Help-buy and prepay orders get the tag, a pink background and red remark text; the
            // tag names help-buy when that flag is set and prepay otherwise.
            if (order.isHelpBuyOrder() || order.isPrepay()) {
                butterKnifeHelper.llHelpBuyTag.setVisibility(View.VISIBLE);
                butterKnifeHelper.tvNeedPrepay.setText(order.isHelpBuyOrder() ? R.string.help_my_buy
                        : R.string.pre_pay);
                butterKnifeHelper.remarksLayout.setBackgroundResource(
                        R.drawable.round_corner_pink);
                butterKnifeHelper.tvRemarks.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_ea413a));
            }
            if (TextUtils.isEmpty(order.getOrder_rich_info())) {
                butterKnifeHelper.tvRemarks.setText(order.getOrder_info());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    butterKnifeHelper.tvRemarks.setText(Html.fromHtml(order.getOrder_rich_info(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    butterKnifeHelper.tvRemarks.setText(Html.fromHtml(order.getOrder_rich_info()));
                }
            }

            // Posted so the line count is read after layout; updateRemarkEllipsis then collapses
            // multi-line remarks to one line.
            butterKnifeHelper.tvRemarks.post(() -> updateRemarkEllipsis());
            extraInfoHidden = false;
        }
    }

    /**
     * 绑定签收类型
     */
    public void bindSignType() {
        // An empty sign type hides the row; otherwise the text is shown as given.
        if (TextUtils.isEmpty(order.getSign_type())) {
            ViewUtils.gone(butterKnifeHelper.llOrderSignType);
        } else {
            ViewUtils.visible(butterKnifeHelper.llOrderSignType);
            butterKnifeHelper.tvOrderSignType.setText(order.getSign_type());
        }
    }

    public void bindOrderDetail(BaseOrder order) {
        // This method runs only the reward, income and goods-number binders; the other bind
        // methods of this class are separate calls.
        bindRewardInfo(order);
        //显示订单金额等
        bindIncomeInfo(order);
        //货号
        bindGoodsNumber(order);


        // The cancelled mark is shown for status 5 and hidden for any other status.
        if (order.getOrder_status() == 5) {
            butterKnifeHelper.ivOrderCanceled.setVisibility(View.VISIBLE);
        } else {
            butterKnifeHelper.ivOrderCanceled.setVisibility(View.GONE);
        }

        // The supplier call button follows the order's own flag.
        if (order.isShowSupplierCall()) {
            butterKnifeHelper.vSupplier.setVisibility(View.VISIBLE);
        } else {
            butterKnifeHelper.vSupplier.setVisibility(View.GONE);
        }

        // The receiver call button shows when either flag is set and hides only when both are
        // false.
        if (order.isFinishedXHourBefore()) {
            butterKnifeHelper.vReceiver.setVisibility(View.VISIBLE);
        } else if (order.isShowReceiverCall()) {
            butterKnifeHelper.vReceiver.setVisibility(View.VISIBLE);
        } else {
            butterKnifeHelper.vReceiver.setVisibility(View.GONE);
        }


        // The store photo entry shows only when a supplier picture URL exists, which is the URL
        // showShopPhotoDialog loads.
        if (TextUtils.isEmpty(order.getSupplier_pic_url())) {
            butterKnifeHelper.vStorePhoto.setVisibility(View.GONE);
        } else {
            butterKnifeHelper.vStorePhoto.setVisibility(View.VISIBLE);
        }
        // A convenient site shows its name and address; null hides the row.
        if (order.getConvenient_site() == null) {
            butterKnifeHelper.rlConvertInfo.setVisibility(View.GONE);
        } else {
            butterKnifeHelper.rlConvertInfo.setVisibility(View.VISIBLE);
            butterKnifeHelper.tvConvertStationNameValue.setText(order.getConvenient_site().getSite_name());
            butterKnifeHelper.tvConvertStationAddrValue.setText(order.getConvenient_site().getSite_addr());
        }

        // A non-empty fee-change message is shown as given; otherwise the notice is hidden.
        if (!TextUtils.isEmpty(order.getDelivery_fee_change_msg())) {
            ViewUtils.visible(butterKnifeHelper.freightChangeNotice);
            butterKnifeHelper.freightChangeNotice.setText(order.getDelivery_fee_change_msg());
        } else {
            ViewUtils.gone(butterKnifeHelper.freightChangeNotice);
        }
    }

}
