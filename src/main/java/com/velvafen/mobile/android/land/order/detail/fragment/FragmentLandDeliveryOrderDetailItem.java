/*
 * Shows the full detail of one land-delivery order and keeps it current. onViewCreated reads the
 * Order that newInstance stored in the arguments and calls bindOrderDetail, which sets the text,
 * colours and visibility of every bound view from that order. When an OrderRefreshEvent arrives
 * over EventBus, the fragment swaps in the new order and runs the same bind again, so each bind
 * step must reset whatever a previous bind may have changed. Click handlers open dialogs and place
 * calls, and they pass income-detail, call-record and countdown work to LandOrderDetailPresenter,
 * whose results come back through the LandOrderDetailView callbacks. Besides the order, the bind
 * steps share the goods adapter, its expanded flag, the gallery adapter and the saved default
 * styles of the remarks block.
 */
package com.velvafen.mobile.android.land.order.detail.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.event.OrderRefreshEvent;
import com.velvafen.mobile.android.land.order.detail.contract.LandOrderDetailView;
import com.velvafen.mobile.android.land.order.detail.presenter.LandOrderDetailPresenter;
import com.velvafen.mobile.android.order.detail.adapter.OrderDetailGalleryAdapter;
import com.velvafen.mobile.android.order.mytask.adapter.OrderDetailsCargoHolder;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.android.pojo.PhoneCallRecords;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.DeliveryContact;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.ActivityImageGallery;
import app.common.permission.PhoneHelper;
import app.common.permission.ContactDialogHelper;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.delivery.view.ListViewForScrollView;
import com.velvafen.mobile.android.view.tag.OrderTagViewFactory;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.view.FlowLayout;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Each bound field is filled by ButterKnife from the layout that getLayoutId returns, and the bind
 * methods assume the fields are set before they run. Most blocks are shown or hidden by plain
 * checks on the order: order_status -1 and 1 hide many sections, and empty strings or lists hide
 * their rows.
 */
public class FragmentLandDeliveryOrderDetailItem extends BaseMvpFragment implements LandOrderDetailView {

    @BindView(R.id.tv_distribute_time)
    TextView tvDistributeTime;
    @BindView(R.id.iv_distribute_time)
    ImageView ivDistributeTime;
    @BindView(R.id.view_order_sign_type)
    View llOrderSignType;
    @BindView(R.id.tv_order_sign_type)
    TextView tvOrderSignType;
    @BindView(R.id.view_order_receiver_sms)
    View llOrderReceiverSms;
    @BindView(R.id.tv_order_receiver_sms)
    TextView tvOrderReceiverSms;
    @BindView(R.id.view_order_receiver_sms_reply)
    View llOrderReceiverSmsReply;
    @BindView(R.id.tv_order_receiver_sms_reply)
    TextView tvOrderReceiverSmsReply;
    @BindView(R.id.view_order_receiver_sms_reply_handle)
    View llOrderReceiverSmsReplyHandle;
    @BindView(R.id.tv_order_receiver_sms_reply_handle)
    TextView tvOrderReceiverSmsReplyHandle;

    @BindView(R.id.view_order_num_mask)
    View vOrderIdMask;

    @BindView(R.id.order_id_layout)
    View orderIdLayout;

    @BindView(R.id.view_goods_num)
    View goodsNumLayout;

    @BindView(R.id.view_goods_weight)
    View goodsWeightLayout;

    @BindView(R.id.tv_shop_name)
    TextView tvShopName;

    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;

    @BindView(R.id.receiver_name)
    EllipsizeTextView tvReceiverName;

    @BindView(R.id.tv_receiver_address)
    EllipsizeTextView tvReceiverAddress;

    @BindView(R.id.remarks_layout)
    View remarksLayout;

    @BindView(R.id.tv_remarks)
    TextView tvRemarks;

    @BindView(R.id.iv_expand_remarks)
    ImageView ivExpandRemarks;

    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;

    @BindView(R.id.tv_goods_weight)
    TextView tvGoodsWeight;

    @BindView(R.id.tv_fetch_code)
    TextView tvFetchCode;

    @BindView(R.id.fetch_code_layout)
    LinearLayout layoutFetchCode;

    @BindView(R.id.first_2_layout)
    View first2Layout;

    @BindView(R.id.second_layout)
    View secondLayout;

    @BindView(R.id.third_layout)
    View thirdLayout;

    @BindView(R.id.sixth_layout)
    View sixthLayout;

    @BindView(R.id.advance_amount_layout)
    View advanceAmountLayout;

    @BindView(R.id.tv_advance_amount)
    TextView tvAdvanceAmount;

    @BindView(R.id.tv_order_number)
    TextView tvOrderNum;

    @BindView(R.id.iv_expand_goods_detail)
    ImageView ivExpandGoodsDetail;
    @BindView(R.id.iv_order_canceled)
    ImageView ivOrderCanceled;

    @BindView(R.id.lv_goods_detail)
    ListViewForScrollView lvGoodsDetail;

    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;

    @BindView(R.id.tv_expect_income)
    TextView tvExpectIncomeInSix;
    @BindView(R.id.tv_income_tag)
    TextView tvIncomeTag;

    @BindView(R.id.tv_need_prepay)
    TextView tvNeedPrepay;

    @BindView(R.id.ll_help_buy_tag)
    View llHelpBuyTag;

    @BindView(R.id.flowlayout_order_tags)
    FlowLayout orderTagsLayout;

    @BindView(R.id.flowlayout_order_tags_mask)
    FlowLayout flOrderTagsMask;

    @BindView(R.id.iv_supplier_phone)
    View vSupplier;

    @BindView(R.id.iv_store_photo)
    View vStorePhoto;

    @BindView(R.id.iv_receiver_phone)
    ImageView vReceiver;

    @BindView(R.id.layout_call_phone_tips)
    View layoutCallPhoneTips;

    @BindView(R.id.v_detail)
    View vDetail;

    @BindView(R.id.layout_warning_tip)
    View layoutWarningTip;

    @BindView(R.id.layout_warning_title)
    View layoutWarningTitle;

    @BindView(R.id.tv_warning_title)
    TextView tvWarningTitle;

    @BindView(R.id.tv_warning_content)
    TextView tvWarningContent;

    @BindView(R.id.layout_sender_call_record)
    View layoutSenderCallRecord;
    @BindView(R.id.layout_receiver_call_record)
    View layoutReceiverCallRecord;
    @BindView(R.id.tv_sender_call_record)
    TextView tvSenderCallRecord;
    @BindView(R.id.iv_sender_call_record)
    ImageView ivSenderCallRecord;
    @BindView(R.id.tv_receiver_call_record)
    TextView tvReceiverCallRecord;
    @BindView(R.id.iv_receiver_call_record)
    ImageView ivReceiverCallRecord;
    @BindView(R.id.ll_call_records)
    View llCallRecords;
    @BindView(R.id.tv_jd_fresh)
    TextView tvJdFresh;
    @BindView(R.id.view_convert_info)
    View rlConvertInfo;
    @BindView(R.id.tv_convert_station_name_value)
    TextView tvConvertStationNameValue;
    @BindView(R.id.tv_convert_station_addr_value)
    TextView tvConvertStationAddrValue;

    /**
     * The presenter is built when the field is initialised and gets this fragment as its view. Its
     * countdown, income and call-record results come back to the LandOrderDetailView methods
     * below.
     */
    LandOrderDetailPresenter presenter = new LandOrderDetailPresenter(this);

    /**
     * Set from the arguments in onViewCreated and replaced by each refresh event. Every bind step
     * and click handler reads it without a null check.
     */
    private Order order;
    /**
     * Built fresh on each bind, and only when the order has goods. onClickCargo swaps its rows
     * between the first two goods and the full list.
     */
    private HolderAdapter<CargoInfo> cargoAdapter;

    /**
     * The full goods list of the current order. cargoAdapter holds either all of it or only its
     * first two entries.
     */
    private List<CargoInfo> goodsList;

    private OrderDetailGalleryAdapter galleryAdapter;

    private boolean isInitialized = false;

    /**
     * False while only the first two goods are listed, true once the full list is shown. It is
     * reset to false whenever a bind finds more than two goods.
     */
    private boolean isGoodsExpanded = false;
    /**
     * Taken from the remarks views before the first bind. A later bind of an ordinary order uses
     * them to undo the pink background and red text that a help-buy or prepay order applied.
     */
    private Drawable remarksDefaultBackground;
    private ColorStateList remarksDefaultTextColors;

    /**
     * Stores the order as a Serializable under "extra_order", the same key onViewCreated reads
     * back. This lets the order survive fragment re-creation from its arguments.
     */
    public static FragmentLandDeliveryOrderDetailItem newInstance(Order order) {
        FragmentLandDeliveryOrderDetailItem item = new FragmentLandDeliveryOrderDetailItem();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_order", order);
        item.setArguments(bundle);
        return item;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_delivery_order_detail_item;
    }

    @Override
    public void onPreCreateView() {
        // Runs the application's fragment component injection on this fragment before the view is
        // built.
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The defaults are captured before bindOrderDetail runs, because that bind may replace
        // this background and text colour.
        remarksDefaultBackground = remarksLayout.getBackground();
        remarksDefaultTextColors = tvRemarks.getTextColors();
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = (Order) bundle.getSerializable("extra_order");
        }

        // The view is bound before the log call, and both read the order taken from the arguments.
        bindOrderDetail();

        // Records event "30017" with the user id, the order id, the current epoch milliseconds and
        // the order status.
        AppLogger.log(
                "30017",
                MapBuilder.create()
                        .put("userId", Transporter.getUserId())
                        .put("orderId", order.getId())
                        .put("time", System.currentTimeMillis())
                        .put("status", order.getOrder_status())
                        .build()
        );
    }

    @OnClick
    public void onClickDistributeTimeDetail() {
        // Orders with status -1 show no distribution-time dialog.
        if (order.getOrder_status() == -1) {
            return;
        }

        FragmentActivity activity = getActivity();
        // The inflated layout goes to the presenter, which returns the view used as the dialog
        // body. The close button is then looked up on this same inflated layout.
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_distribution_time, null);
        View view = presenter.createDistributionTimeView(contentView, order);
        final MultiDialogView multiDialogView = new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "onClickDistributeTimeDetail")
                .setCustomView(view)
                .build()
                .show();

        // The listener is attached after show(), and a tap cancels the dialog that was just built.
        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiDialogView != null) {
                    multiDialogView.cancel();
                }
            }
        });
    }



    @OnClick
    public void onClickCargo() {
        // The expand icon is visible only when the order has more than two goods. So this check
        // makes the toggle do nothing for short lists, and it also means goodsList.get(1) below
        // always has an element.
        if (ivExpandGoodsDetail.getVisibility() != View.VISIBLE) {
            return;
        }
        // For example, with five goods the list starts with rows 0 and 1. The first tap loads all
        // five and shows the shrink icon, and the next tap clears the rows, adds back rows 0 and 1
        // and shows the expand icon again.
        if (!isGoodsExpanded) {
            ivExpandGoodsDetail.setImageResource(R.drawable.shrink_list);
            cargoAdapter.clear();
            cargoAdapter.addData(goodsList);
            cargoAdapter.notifyDataSetChanged();
            isGoodsExpanded = true;
        } else {
            ivExpandGoodsDetail.setImageResource(R.drawable.expand_list);
            cargoAdapter.clear();
            cargoAdapter.addItem(goodsList.get(0));
            cargoAdapter.addItem(goodsList.get(1));
            cargoAdapter.notifyDataSetChanged();
            isGoodsExpanded = false;
        }
    }

    private void bindOrderDetail() {
        // Binding runs from top to bottom in view order: first the contact warning and the time
        // limit, then the sections, tags, income and icons. Every branch both shows and hides its
        // view so that a rebind from a refresh event leaves nothing stale.
        bindWarningTip();
        bindTimeLimit();

        // The detail link is hidden for status 1 and status -1.
        if (order.getOrder_status() == 1
                || order.getOrder_status() == -1) {
            ViewUtils.hide(vDetail);
        } else {
            ViewUtils.show(vDetail);
        }

        // Together with isBuyEmpty, this flag decides first2Layout. That block disappears only
        // when the order is paid, has no positive weight and has neither kind of remarks.
        boolean isAdvanceEmpty;
        if (order.isPayed()) {
            advanceAmountLayout.setVisibility(View.GONE);
            isAdvanceEmpty = true;
        } else {
            advanceAmountLayout.setVisibility(View.VISIBLE);
            isAdvanceEmpty = false;
            // The amount gets a leading ¥ and the whole string is coloured #EA413A.
            // MoneyFormatter.formatMoney decides the number's format.
            String value = "¥" + MoneyFormatter.formatMoney(order.getOrder_value());
            SpannableString ss = MoneyFormatter.colorSpan(value, "#EA413A", value);
            tvAdvanceAmount.setText(ss);
        }

        if (TextUtils.isEmpty(order.getSign_type())) {
            ViewUtils.hide(llOrderSignType);
        } else {
            ViewUtils.show(llOrderSignType);
            tvOrderSignType.setText(order.getSign_type());
        }

        if (TextUtils.isEmpty(order.getConsignee_sms())) {
            ViewUtils.hide(llOrderReceiverSms);
        } else {
            ViewUtils.show(llOrderReceiverSms);
            tvOrderReceiverSms.setText(order.getConsignee_sms());
        }
        if (TextUtils.isEmpty(order.getConsignee_reply_sms())) {
            ViewUtils.hide(llOrderReceiverSmsReply);
        } else {
            ViewUtils.show(llOrderReceiverSmsReply);
            tvOrderReceiverSmsReply.setText(order.getConsignee_reply_sms());
        }
        if (TextUtils.isEmpty(order.getTransporter_status_result_name())) {
            ViewUtils.hide(llOrderReceiverSmsReplyHandle);
        } else {
            ViewUtils.show(llOrderReceiverSmsReplyHandle);
            tvOrderReceiverSmsReplyHandle.setText(order.getTransporter_status_result_name());
        }
        // This flag starts true and turns false when there is a positive weight or any remarks. A
        // weight of 0 or below hides the weight row and leaves the flag unchanged.
        boolean isBuyEmpty = true;

        float goodsWeight = order.getOrder_weight();
        if (goodsWeight > 0) {
            isBuyEmpty = false;
            goodsWeightLayout.setVisibility(View.VISIBLE);
            // The weight is formatted to one decimal with the default locale, so 12.5 becomes
            // "12.5公斤".
            tvGoodsWeight.setText(String.format("%.1f公斤", goodsWeight));
        } else {
            goodsWeightLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(order.getFetch_code())) {
            ViewUtils.hide(layoutFetchCode);
        } else {
            ViewUtils.show(layoutFetchCode);
            tvFetchCode.setText(order.getFetch_code());
        }

        String orderInfo = order.getOrder_info();
        String orderRichInfo = order.getOrder_rich_info();
        if (TextUtils.isEmpty(orderInfo) && TextUtils.isEmpty(orderRichInfo)) {
            remarksLayout.setVisibility(View.GONE);
        } else {
            remarksLayout.setVisibility(View.VISIBLE);
            // Help-buy and prepay orders change the remarks block to a pink background with red
            // text; other orders get the default styles back.
            if (order.isHelpBuyOrder() || order.isPrepay()) {
                llHelpBuyTag.setVisibility(View.VISIBLE);
                tvNeedPrepay.setText(order.isHelpBuyOrder() ? R.string.help_my_buy : R.string.pre_pay);
                remarksLayout.setBackgroundResource(R.drawable.round_corner_pink);
                tvRemarks.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_danger));
            } else {
                llHelpBuyTag.setVisibility(View.GONE);
                remarksLayout.setBackground(remarksDefaultBackground);
                tvRemarks.setTextColor(remarksDefaultTextColors);
            }

            // Rich remarks take priority over plain ones. From Android N the compact HTML mode is
            // used, and older devices fall back to the single-argument Html.fromHtml.
            if (!android.text.TextUtils.isEmpty(orderRichInfo)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvRemarks.setText(Html.fromHtml(orderRichInfo, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tvRemarks.setText(Html.fromHtml(orderRichInfo));
                }
            } else {
                tvRemarks.setText(orderInfo);
            }
            isBuyEmpty = false;
        }
        if (isAdvanceEmpty && isBuyEmpty) {
            first2Layout.setVisibility(View.GONE);
        } else {
            first2Layout.setVisibility(View.VISIBLE);
        }

        tvShopName.setText(order.getSupplier_name());
        tvShopAddress.setText(order.getSupplier_address());

        // When the receiver name is empty or the status is 1, the name view shows the address
        // instead, or an empty string, and the separate address view is hidden. Otherwise the name
        // is limited to one line and the address gets its own view when it is not empty.
        if (android.text.TextUtils.isEmpty(order.getReceiver_name()) || order.getOrder_status() == 1) {
            if (android.text.TextUtils.isEmpty(order.getReceiver_address())) {
                tvReceiverName.setText("");
            } else {
                tvReceiverName.setText(order.getReceiver_address());
            }
            tvReceiverAddress.setVisibility(View.GONE);
        } else {
            tvReceiverName.setMaxLines(1);
            tvReceiverName.setText(order.getReceiver_name());
            if (android.text.TextUtils.isEmpty(order.getReceiver_address())) {
                tvReceiverAddress.setVisibility(View.GONE);
            } else {
                tvReceiverAddress.setVisibility(View.VISIBLE);
                tvReceiverAddress.setText(order.getReceiver_address());
            }
        }

        bindCallPhoneTips();

        bindCallRecords();

        // A new adapter is built on every bind. With more than two goods it starts collapsed with
        // only the first two rows and shows the expand icon. With one or two goods every row is
        // added and the icon is hidden, which also turns onClickCargo into a no-op.
        List<CargoInfo> tmpGoods = order.getGoods_list();
        if (tmpGoods != null && tmpGoods.size() > 0) {
            goodsList = tmpGoods;
            cargoAdapter = new HolderAdapter<>(getActivity(), OrderDetailsCargoHolder.class);
            if (tmpGoods.size() > 2) {
                ivExpandGoodsDetail.setVisibility(View.VISIBLE);
                ivExpandGoodsDetail.setImageResource(R.drawable.expand_list);
                isGoodsExpanded = false;
                cargoAdapter.addItem(tmpGoods.get(0));
                cargoAdapter.addItem(tmpGoods.get(1));
            } else {
                ivExpandGoodsDetail.setVisibility(View.GONE);
                cargoAdapter.addData(tmpGoods);
            }
            lvGoodsDetail.setAdapter(cargoAdapter);
            // Tapping any goods row toggles the list just as the expand icon does.
            lvGoodsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onClickCargo();
                }
            });
            // The goods section appears only when the list is non-null and non-empty, and is
            // hidden otherwise.
            secondLayout.setVisibility(View.VISIBLE);
        } else {
            secondLayout.setVisibility(View.GONE);
        }

        // The photo strip is horizontal. The layout manager is set again on every bind, while the
        // gallery adapter is reused across binds.
        rvPhotos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        List<String> photos = new ArrayList<>();
        // Same-city orders show only their receipt URLs. Other orders fall back to the single
        // photo file path when they have no receipt URLs, and the section is hidden when neither
        // exists.
        if (order.isSameCityOrder()) {
            List<String> receiptList = order.getReceipt_url_list();
            if (receiptList != null && receiptList.size() != 0) {
                thirdLayout.setVisibility(View.VISIBLE);
                photos.addAll(order.getReceipt_url_list());
                showPhotos(photos);
            } else {
                thirdLayout.setVisibility(View.GONE);
            }
        } else {
            if (!CollectionUtils.isEmpty(order.getReceipt_url_list())) {
                thirdLayout.setVisibility(View.VISIBLE);
                photos.addAll(order.getReceipt_url_list());
                showPhotos(photos);
            } else if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                thirdLayout.setVisibility(View.VISIBLE);
                photos.add(order.getPhotoFilePath());
                showPhotos(photos);
            } else {
                thirdLayout.setVisibility(View.GONE);
            }
        }

        // An id of zero or below shows "无" in place of a number.
        if (order.getId() <= 0) {
            tvOrderNum.setText("无");
        } else {
            tvOrderNum.setText(order.getId() + "");
        }
        bindOrderTags();    //订单标签

        // Fresh-order messages are shown only when the fresh type is 1 and a fresh order object
        // exists. The messages are joined with line breaks and no trailing one, so ["a", "b", "c"]
        // shows as "a\nb\nc".
        if (order.getJd_fresh_type() == 1 && order.getJd_fresh_order() != null) {
            if (CollectionUtils.isNotEmpty(order.getJd_fresh_order().getFresh_confirm_message())) {
                ViewUtils.show(tvJdFresh);
                StringBuilder builder = new StringBuilder();
                int size = order.getJd_fresh_order().getFresh_confirm_message().size();
                for (int i = 0; i < size; i++) {
                    builder.append(order.getJd_fresh_order().getFresh_confirm_message().get(i));
                    if (i != size - 1) {
                        builder.append("\n");
                    }
                }
                tvJdFresh.setText(builder.toString());
            } else {
                ViewUtils.hide(tvJdFresh);
                tvJdFresh.setText("");
            }
        } else {
            ViewUtils.hide(tvJdFresh);
        }

        //京东商品编号
        String jdOrderNo = order.getJd_order_no();
        // The goods number row is shown only when the number is non-empty and the status is not 1.
        if (!TextUtils.isEmpty(jdOrderNo) && order.getOrder_status() != 1) {
            tvGoodsNum.setText(jdOrderNo);
            goodsNumLayout.setVisibility(View.VISIBLE);
        } else {
            goodsNumLayout.setVisibility(View.GONE);
        }

        // Expected income is shown by default. When is_order_settled is 1, the label switches to
        // final income and the real income is shown instead.
        double price = order.getExpect_income();
        if (order.getIs_order_settled() == 1) {
            tvIncomeTag.setText(getString(R.string.final_income_colon));
            price = order.getReal_income();
        }
        // If the transporter must not see income, the text is "¥ ***". Otherwise the amount is
        // formatted to two decimals in the default locale, so 12.5 shows as "¥12.50". Either way
        // the string is coloured #EA413A.
        String content = Transporter.get() != null && Transporter.get().needHideIncome() ? " ***" : String.format("%.2f", price);
        String priceStr = "¥" + content;
        SpannableString incomSS = MoneyFormatter.colorSpan(priceStr, "#EA413A", priceStr);
        tvExpectIncomeInSix.setText(incomSS);


        // The canceled mark is shown for status 5 and hidden for any other status.
        if (order.getOrder_status() == 5) {
            ivOrderCanceled.setVisibility(View.VISIBLE);
        } else {
            ivOrderCanceled.setVisibility(View.GONE);
        }

        // Status 1 hides both phone icons. Any other status shows the receiver icon, and shows the
        // supplier icon unless this is a help-buy order.
        if (order.getOrder_status() == 1) {
            vSupplier.setVisibility(View.GONE);
            vReceiver.setVisibility(View.GONE);
        } else {
            if (order.isHelpBuyOrder()) {
                vSupplier.setVisibility(View.GONE);
            } else {
                vSupplier.setVisibility(View.VISIBLE);
            }
            vReceiver.setVisibility(View.VISIBLE);
        }

        // The store-photo icon appears only when there is a picture URL, which onStorePhotoClick
        // loads.
        if (TextUtils.isEmpty(order.getSupplier_pic_url())) {
            vStorePhoto.setVisibility(View.GONE);
        } else {
            vStorePhoto.setVisibility(View.VISIBLE);
        }

        //便利站信息
        if (order.getConvenient_site() == null) {
            rlConvertInfo.setVisibility(View.GONE);
        } else {
            rlConvertInfo.setVisibility(View.VISIBLE);
            tvConvertStationNameValue.setText(order.getConvenient_site().getSite_name());
            tvConvertStationAddrValue.setText(order.getConvenient_site().getSite_addr());
        }

        // The sixth section is hidden only for status -1.
        if (order.getOrder_status() == -1) {
            ViewUtils.hide(sixthLayout);
        } else {
            ViewUtils.show(sixthLayout);
        }
    }

    private void bindTimeLimit() {
        // Any running countdown is cancelled first, so that a rebind never leaves an earlier
        // countdown updating the text.
        presenter.cancelCountDown();
        OrderTimeLimitProtectInfo orderTimeLimitProtectInfo = order.getOrder_time_limit_protect_info();
        // Without protect info, the plain time-limit string is shown. The warning background
        // appears when soon_overtime_flag is 1, and resource 0 removes it for any other value.
        if (orderTimeLimitProtectInfo == null) {
            tvDistributeTime.setText(order.getOrder_time_limit_string());
            if (order.getSoon_overtime_flag() == 1) {
                tvDistributeTime.setBackgroundResource(R.drawable.bg_timeout_warning);
            } else {
                tvDistributeTime.setBackgroundResource(0);
            }
            return;
        }
        int status = orderTimeLimitProtectInfo.getStatus();
        // Status 1 is handled fully by updateDistributeTime and never starts a countdown. For
        // other statuses, a threshold of zero or below shows fixed text, and a positive threshold
        // is handed to the presenter's countdown.
        updateDistributeTime(status, orderTimeLimitProtectInfo.getOrder_waiting_report_time());
        if (1 == status) {
            return;
        }
        int threshold = orderTimeLimitProtectInfo.getThreshold();
        if (threshold <= 0) {
            tvDistributeTime.setText(R.string.more_time_limit_protect);
            return;
        }
        presenter.startCountDown(threshold);
    }

    private void bindOrderTags() {
        // 根据订单状态选择显示标签的区域，另一处隐藏
        View contentView;
        FlowLayout flowlayoutOrderTags;
        int orderStatus = order.getOrder_status();

        // Tags go into the mask area, and the order-id row is hidden, for every status except 1
        // and -1. The one exception is status 2 with need_arrive_shop 1 and is_arrive_shop 0,
        // which uses the normal row. For example, status 3 uses the mask area, and status 2 with
        // an order that still has to reach the shop uses the normal row.
        if (orderStatus != 1 && orderStatus != -1 && (orderStatus != 2 || order.getNeed_arrive_shop() != 1 || order.getIs_arrive_shop() != 0)) {
            contentView = vOrderIdMask;
            flowlayoutOrderTags = flOrderTagsMask;
            orderIdLayout.setVisibility(View.GONE);
        } else {
            contentView = orderIdLayout;
            flowlayoutOrderTags = orderTagsLayout;
            vOrderIdMask.setVisibility(View.GONE);
        }
        // Old tags are removed first so that a rebind does not add the same tags twice.
        flowlayoutOrderTags.removeAllViews();
        // The tag area is hidden only when there are no display tags and all three origin-mark
        // fields are empty.
        if (CollectionUtils.isEmpty(order.getDisplay_tags()) && TextUtils.isEmpty(order.getOrigin_mark())
                && TextUtils.isEmpty(order.getOrigin_mark_icon()) && TextUtils.isEmpty(order.getOrigin_mark_no())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            boolean showOriginTag = false;

            //来源标签
            View originMarkView = OrderTagViewFactory.createOriginMarkView(getActivity(), order.getOrder_status(), order.getOrigin_mark()
                    , order.getOrigin_mark_icon(), order.getOrigin_mark_no());
            // The factory can return null, in which case no origin mark is added. showOriginTag
            // records whether one was added.
            if (originMarkView != null) {
                flowlayoutOrderTags.addView(originMarkView);
                showOriginTag = true;
            }

            //展示标签
            List<Tag> tags = order.getDisplay_tags();
            // With no display tags, only the origin mark, if any, stays in the layout.
            if (CollectionUtils.isEmpty(tags)) {
                return;
            }
            for (int i = 0, len = tags.size(); i < len; i++) {
                Tag tag = tags.get(i);
                // Null tags and tags with id 166 or 999 are never drawn.
                if (tag == null || tag.getId() == 166
                        || tag.getId() == 999) {
                    continue;
                }
                // Tag 49 is never drawn as text. It becomes a 24dp image placed at index 0, and
                // only when no origin mark was added.
                if (tag.getId() == 49) {//京东标签
                    if (!showOriginTag) {
                        ImageView ivTag = (ImageView) View.inflate(getActivity(), R.layout.view_tag_imageview, null);
                        ivTag.setImageResource(R.drawable.platform_jd);
                        ivTag.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px((Context) getActivity(), 24f), DensityUtils.dp2px((Context) getActivity(), 24f)));
                        flowlayoutOrderTags.addView(ivTag, 0);
                    }
                    continue;
                }
                TextView tvTag = (TextView) View.inflate(getActivity(), R.layout.view_tag_v3, null);
                // The tag's colour string is used for both the 1px stroke and the text. mutate()
                // keeps the stroke change from reaching other views that share the drawable. A
                // colour string that fails to parse, or a background that is not a
                // GradientDrawable, ends in applyTagStyle instead.
                try {
                    GradientDrawable drawable = (GradientDrawable) tvTag.getBackground().mutate();
                    drawable.setStroke(1, Color.parseColor(tag.getColor()));
                    tvTag.setTextColor(Color.parseColor(tag.getColor()));
                } catch (Exception e) {
                    applyTagStyle(tvTag, tag);
                }
                // Text tags get a fixed 24dp height, the same size as the image tag.
                tvTag.setHeight(DensityUtils.dp2px((Context) getActivity(), 24f));
                tvTag.setText(tag.getName());
                flowlayoutOrderTags.addView(tvTag);
            }
        }
    }

    @OnClick
    public void onStorePhotoClick() {
        // The picture dialog has no title bar and a window height of 400dp. Glide loads the
        // supplier picture with a placeholder, and the dialog closes from its cancel button or
        // from a touch outside it.
        View contentView = View.inflate(getContext(), R.layout.dialog_shop_pic, null);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				if (dialog != null && dialog.getWindow() != null) {
					dialog.dismiss();
				}
			}
        });
        PhotoView ivDriverPhoto = dialog.findViewById(R.id.iv_shop_pic);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = DensityUtils.dp2px(getContext(), 400.0f);
        window.setAttributes(lp);
        Glide.with(getContext())
                .load(order.getSupplier_pic_url())
                .placeholder(R.drawable.icon_place_holder)
                .into(ivDriverPhoto);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick
    public void onClickSupplierPhone() {
        // Status -1 dials the supplier's raw number directly. Other statuses go through the
        // virtual-number dialog with party code 1, and a successful callback sets tel_flag to 1.
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getSupplier_phone());
        } else {
            ContactDialogHelper.callVirtualPhone(getActivity(), order.getId(), 1, 2, true, () -> markSupplierPhoneCalled());
        }
    }

    /**
     * This changes only the in-memory order. bindCallPhoneTips shows its tip only for tel_flag 2,
     * so the next bind keeps the tip hidden.
     */
    private void markSupplierPhoneCalled() {
        order.setTel_flag(1);
    }

    @OnClick
    public void onClickReceiverPhone() {
        // Same split as the supplier call, but with party code 2 for the receiver.
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getReceiver_phone());
        } else {
            ContactDialogHelper.callVirtualPhone(getActivity(), order.getId(), 2, 2, true, () -> markReceiverPhoneCalled());
        }
        // The tip and the un-contacted icon are cleared as soon as the call is started, whatever
        // the call's outcome.
        ViewUtils.hide(layoutCallPhoneTips);
        vReceiver.setImageResource(R.drawable.icon_contact);
    }

    private void markReceiverPhoneCalled() {
        order.setTel_flag(1);
    }

    @Subscribe
    public void onGetRefreshRequest(OrderRefreshEvent event) {
        order = event.getOrder();
        bindOrderDetail();
    }

    /**
     * Empty strings are removed from the given list in place, using the iterator so the removal is
     * allowed while looping. The adapter is created once and later gets new data, and a tap opens
     * the image gallery at the tapped position with the adapter's current list.
     */
    private void showPhotos(List<String> photos) {
        if (CollectionUtils.isEmpty(photos)) {
            return;
        }
        Iterator<String> it = photos.iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (TextUtils.isEmpty(str)) {
                it.remove();
            }
        }
        if (galleryAdapter == null) {
            galleryAdapter = new OrderDetailGalleryAdapter(getContext(), photos);
            galleryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
                    info.setListPosition(position).setImageList(galleryAdapter.getData());
                    startActivity(ActivityImageGallery.createIntent(getActivity(), info));
                }
            });
            rvPhotos.setAdapter(galleryAdapter);
        } else {
            galleryAdapter.setNewData(photos);
            galleryAdapter.notifyDataSetChanged();
        }
    }

    @OnClick
    public void onClickExpectEarning() {
        // Income detail is not requested for status -1, or when income must be hidden from this
        // transporter.
        if (order.getOrder_status() == -1) {
            return;
        }
        if (Transporter.get() != null && Transporter.get().needHideIncome()) {
            return;
        }
        presenter.requestIncomeDetail(order.getId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is stopped so it no longer writes to the destroyed view. The gallery
        // adapter is dropped so that the next view gets a new one for its own RecyclerView.
        presenter.cancelCountDown();
        galleryAdapter = null;
    }

    @Override
    public void showTimeLimitProtect(boolean isWaitLimitTime, long waitSeconds) {
        if (isWaitLimitTime) {
            tvDistributeTime.setText(String.format(Locale.US, getString(R.string.more_wait_time_limit_protect),
                    waitSeconds));
        } else {
            tvDistributeTime.setText(getString(R.string.more_time_limit_protect));
        }
    }

    @Override
    public void clearTimeLimitThreshold() {
        // With the threshold set to 0, the next bindTimeLimit shows the fixed protect text and
        // does not start another countdown.
        OrderTimeLimitProtectInfo orderTimeLimitProtectInfo = order.getOrder_time_limit_protect_info();
        orderTimeLimitProtectInfo.setThreshold(0);
    }

    public void updateDistributeTime(int status, int waitSeconds) {
        // Status 1 shows the icon and the success colour, and only then is the text set. For any
        // other status the icon is hidden, CS0 is used, and the current text is left as it is.
        ivDistributeTime.setVisibility(1 == status ? View.VISIBLE : View.GONE);
        tvDistributeTime.setTextColor(1 == status
                ? ContextCompat.getColor(getActivity(), R.color.brand_success)
                : ContextCompat.getColor(getActivity(), R.color.CS0));
        if (1 == status) {
            // For a positive wait, waitSeconds times 1000 is passed to TimeUtils.millisToMinutes
            // and the result fills the minute string. For example, 300 seconds gives 300000 ms. A
            // wait of zero or below shows the generic protecting text.
            if (waitSeconds <= 0) {
                tvDistributeTime.setText(R.string.time_limit_protecting);
            } else {
                long minute = TimeUtils.millisToMinutes(waitSeconds * 1000);
                tvDistributeTime.setText(String.format(Locale.US, getString(R.string.time_limit_minute_protecting), minute));
            }
        }
    }


    @OnClick
    public void copyOrderNum() {
        // The id is copied as a decimal string, followed by a fixed success toast.
        MoneyFormatter.copyToClipboard(String.valueOf(order.getId()), getContext());
        ToastUtils.show("复制成功");
    }

    private void bindWarningTip() {
        // Contact type "1" uses the red special-order style and "2" the blue normal-order style.
        // In each, an empty title or content falls back to that style's string resource. Any other
        // type, or a missing contact, hides the tip.
        DeliveryContact deliveryContact = order.getDelivery_contact();
        if (deliveryContact != null) {
            String deliveryContactType = deliveryContact.getDelivery_contact_type();
            String deliveryContactTitle = deliveryContact.getDelivery_contact_title();
            String deliveryContactContent = deliveryContact.getDelivery_contact_content();

            if ("1".equals(deliveryContactType)) { // 红色，特殊单
                ViewUtils.show(layoutWarningTip);

                layoutWarningTip.setBackgroundResource(R.drawable.shape_round_special_order_call_tip_bg);
                layoutWarningTitle.setBackgroundResource(R.drawable.shape_round_solid_r1);
                if (TextUtils.isEmpty(deliveryContactTitle)) {
                    tvWarningTitle.setText(getString(R.string.special_warning_order));
                } else {
                    tvWarningTitle.setText(deliveryContactTitle);
                }

                tvWarningContent.setTextColor(getResources().getColor(R.color.R_1));
                if (TextUtils.isEmpty(deliveryContactContent)) {
                    tvWarningContent.setText(getString(R.string.special_warning_order_tips));
                } else {
                    tvWarningContent.setText(deliveryContactContent);
                }

            } else if ("2".equals(deliveryContactType)) { //蓝色，普通单
                ViewUtils.show(layoutWarningTip);

                layoutWarningTip.setBackgroundResource(R.drawable.shape_round_common_order_call_tip_bg);
                layoutWarningTitle.setBackgroundResource(R.drawable.shape_round_solid_b1);
                if (TextUtils.isEmpty(deliveryContactTitle)) {
                    tvWarningTitle.setText(getString(R.string.normal_warning_order));
                } else {
                    tvWarningTitle.setText(deliveryContactTitle);
                }

                tvWarningContent.setTextColor(getResources().getColor(R.color.B_1));
                if (TextUtils.isEmpty(deliveryContactContent)) {
                    tvWarningContent.setText(getString(R.string.normal_warning_order_tips));
                } else {
                    tvWarningContent.setText(deliveryContactContent);
                }

            } else {
                ViewUtils.hide(layoutWarningTip);
            }
        } else {
            ViewUtils.hide(layoutWarningTip);
        }
    }

    @OnClick
    public void lookUpSenderCallRecord() {
        // Type 1 asks for the sender's call records and type 2 for the receiver's. The presenter
        // answers through showCallRecords.
        presenter.requestCallRecords(order.getId(), 1);
    }

    @OnClick
    public void lookUpReceiverCallRecord() {
        presenter.requestCallRecords(order.getId(), 2);
    }

    @Override
    public void showCallRecords(List<PhoneCallRecords> records, int type) {
        // Results that arrive after the fragment has been detached are dropped.
        if(getActivity() == null) return;
        FragmentPhoneCallRecords fragment = new FragmentPhoneCallRecords();
        fragment.showRecords(getActivity(), records, type);
    }

    private void bindCallPhoneTips() {
        // Only tel_flag 2 shows the call tip and the un-contacted receiver icon. Every other value
        // hides the tip.
        if (order.getTel_flag() == 2) {
            ViewUtils.show(layoutCallPhoneTips);
            vReceiver.setImageResource(R.drawable.icon_un_contact);
        } else {
            ViewUtils.hide(layoutCallPhoneTips);
            vReceiver.setImageResource(R.drawable.icon_contact);
        }
    }

    private void bindCallRecords() {
        // Call records are hidden for status -1. Otherwise each row is enabled, with darker text
        // and arrow, only when its list flag is 1, and for any other flag value it is disabled and
        // drawn in lighter colours.
        if (order.getOrder_status() == -1) {
            ViewUtils.hide(llCallRecords);
            return;
        }

        ViewUtils.show(llCallRecords);
        if (order.getSender_list_flag() == 1) {
            layoutSenderCallRecord.setEnabled(true);
            tvSenderCallRecord.setTextColor(getResources().getColor(R.color.H_2));
            ivSenderCallRecord.setImageResource(R.drawable.arrow_right_gray);
        } else {
            layoutSenderCallRecord.setEnabled(false);
            tvSenderCallRecord.setTextColor(getResources().getColor(R.color.H_5));
            ivSenderCallRecord.setImageResource(R.drawable.arrow_right_gray_light);
        }

        if (order.getConsignee_list_flag() == 1) {
            layoutReceiverCallRecord.setEnabled(true);
            tvReceiverCallRecord.setTextColor(getResources().getColor(R.color.H_2));
            ivReceiverCallRecord.setImageResource(R.drawable.arrow_right_gray);
        } else {
            layoutReceiverCallRecord.setEnabled(false);
            tvReceiverCallRecord.setTextColor(getResources().getColor(R.color.H_5));
            ivReceiverCallRecord.setImageResource(R.drawable.arrow_right_gray_light);
        }
    }

    // 标签颜色解析失败时按标签 id 使用默认样式
    private void applyTagStyle(TextView view, Tag tag) {
        // Tag 259 gets blue, tag 0 red, and tag 15 dark red with a fixed hex colour. Every other
        // id gets the gray style.
        if (tag.getId() == 259) {
            view.setBackgroundResource(R.drawable.bg_round_blue_line_white);
            view.setTextColor(ContextCompat.getColor(getActivity(), R.color.CP0));
        } else if (tag.getId() == 0) {
            view.setBackgroundResource(R.drawable.bg_round_red_line_white);
            view.setTextColor(ContextCompat.getColor(getActivity(), R.color.CS0));
        } else if (tag.getId() == 15) {
            view.setBackgroundResource(R.drawable.bg_round_dark_red_line_white);
            view.setTextColor(Color.parseColor("#C81623"));
        } else {
            view.setBackgroundResource(R.drawable.bg_round_gray_line_white);
            view.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returning true registers this fragment with EventBus, which is what lets
        // onGetRefreshRequest receive refresh events.
        return true;
    }

    @OnClick
    public void onCallPhoneTipsClose() {
        // Only the tip view is hidden and tel_flag is not changed, so a later bind with flag 2
        // shows the tip again.
        layoutCallPhoneTips.setVisibility(View.GONE);
    }
}
