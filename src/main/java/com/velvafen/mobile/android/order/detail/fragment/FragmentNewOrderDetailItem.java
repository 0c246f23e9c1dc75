/*
 * Renders the detail page for one order. The order arrives serialized in the fragment arguments
 * and is read in onViewCreated. refreshViews then sets the text, colors and visibility of every
 * section from that order. The same pass runs again whenever an OrderRefreshEvent arrives over
 * EventBus, replacing the held order, so a view keeps its state from an earlier pass unless the
 * current branch sets it again. The distribute-time line is shared between updateDistributeTime
 * and OrderDetailPresenter, which is built with this fragment as its view and is reset before each
 * refresh and when the view is destroyed.
 */
package com.velvafen.mobile.android.order.detail.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.event.OrderRefreshEvent;
import com.velvafen.mobile.android.order.detail.adapter.OrderDetailGalleryAdapter;
import com.velvafen.mobile.android.order.detail.contract.OrderDetailItemView;
import com.velvafen.mobile.android.order.detail.presenter.OrderDetailPresenter;
import com.velvafen.mobile.android.order.mytask.adapter.OrderDetailsCargoHolder;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.ActivityImageGallery;
import app.common.permission.PhoneHelper;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.velvafen.mobile.android.common.utils.CallHelper;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.delivery.view.ListViewForScrollView;
import com.velvafen.mobile.android.view.tag.OrderTagViewFactory;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewUtils;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.view.FlowLayout;
import uk.co.senab.photoview.PhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OrderDetailItemView so the presenter, which is given this fragment at construction,
 * can write back into the distribute-time views; getLayoutId supplies the layout this fragment
 * uses.
 */
public class FragmentNewOrderDetailItem extends BaseMvpFragment implements OrderDetailItemView {

    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_expect_income_in_six)
    TextView tvExpectIncomeInSix;
    @BindView(R.id.rl_six)
    View sixthLayout;
    @BindView(R.id.tv_income_tag)
    TextView tvIncomeTag;
    @BindView(R.id.tv_advance_amount)
    TextView tvAdvanceAmount;
    //订单流水号布局
    @BindView(R.id.ll_order_num_mask)
    View vOrderIdMask;
    /**
     * orderIdLayout and vOrderIdMask are alternatives: refreshOrderTags always hides one of them
     * and uses the other together with its own tag FlowLayout.
     */
    @BindView(R.id.ll_order_num)
    View orderIdLayout;
    //订单标签布局
    @BindView(R.id.order_tags_layout)
    FlowLayout orderTagsLayout;
    /**
     * Tag container paired with vOrderIdMask; orderTagsLayout is the one paired with
     * orderIdLayout.
     */
    @BindView(R.id.fl_order_tags_mask)
    FlowLayout flOrderTagsMask;
    /**
     * Visible only for unpaid orders, where it shows the highlighted order value.
     */
    @BindView(R.id.advance_amount_layout)
    View advanceAmountLayout;
    //需代付标签
    @BindView(R.id.ll_help_buy_tag)
    View llHelpBuyTag;
    @BindView(R.id.tv_need_prepay)
    TextView tvNeedPrepay;
    @BindView(R.id.iv_distribute_time)
    ImageView ivDistributeTime;
    @BindView(R.id.tv_distribute_time)
    TextView tvDistributeTime;
    @BindView(R.id.ll_sign_type)
    View llOrderSignType;
    @BindView(R.id.tv_sign_type)
    TextView tvOrderSignType;
    @BindView(R.id.tv_receiver_name)
    EllipsizeTextView tvReceiverName;
    @BindView(R.id.tv_receiver_address)
    EllipsizeTextView tvReceiverAddress;
    @BindView(R.id.tv_fetch_code)
    TextView tvFetchCode;
    @BindView(R.id.ll_fetch_code)
    LinearLayout layoutFetchCode;
    @BindView(R.id.remarks_layout)
    View remarksLayout;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.iv_expand_remarks)
    ImageView ivExpandRemarks;
    @BindView(R.id.ll_second)
    View secondLayout;
    @BindView(R.id.ll_first_2)
    View first2Layout;
    @BindView(R.id.ll_third)
    View thirdLayout;
    @BindView(R.id.ll_goods_weight)
    View goodsWeightLayout;
    @BindView(R.id.tv_goods_weight)
    TextView tvGoodsWeight;
    @BindView(R.id.ll_goods_num)
    View goodsNumLayout;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.iv_expand_goods_detail)
    ImageView ivExpandGoodsDetail;
    @BindView(R.id.item_goodsdetail_list)
    ListViewForScrollView lvGoodsDetail;
    /**
     * Shown only when the order status is 5.
     */
    @BindView(R.id.iv_close)
    ImageView ivOrderCanceled;
    //商家信息布局
    @BindView(R.id.supplier)
    View vSupplier;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    //顾客信息布局
    @BindView(R.id.receiver)
    View vReceiver;

    /**
     * Hidden when the order status is 1 or -1, shown for every other status.
     */
    @BindView(R.id.first_layout)
    View vDetail;
    @BindView(R.id.ll_store_photo)
    View vStorePhoto;
    /**
     * Laid out horizontally on each refresh and filled through galleryAdapter by
     * showReceiptPhotos.
     */
    @BindView(R.id.rv_photos)
    RecyclerView rvPhotos;   //小票图片
    @BindView(R.id.rl_convert_info)
    View rlConvertInfo;
    @BindView(R.id.convert_station_name_value)
    TextView tvConvertStationNameValue; //便利店门店名称
    @BindView(R.id.convert_station_addr_value)
    TextView tvConvertStationAddrValue; //便利店门店地址

    @BindView(R.id.tv_expected_delivery_time)
    TextView tvExpectedDeliveryTime;

    /**
     * Replaced wholesale by onGetRefreshRequest, so click handlers always act on the most recently
     * rendered order.
     */
    private Order order;

    /**
     * Created at field initialization with this fragment as its view, before any bound view
     * exists.
     */
    OrderDetailPresenter orderDetailPresenter = new OrderDetailPresenter(this);

    /**
     * Built lazily on the first non-empty photo list, reused on later refreshes, and cleared in
     * onDestroyView.
     */
    private OrderDetailGalleryAdapter galleryAdapter;
    /**
     * True while the remarks text is allowed up to 100 lines; toggled only by onClickRemarks.
     */
    private boolean remarksExpanded = false;
    /**
     * Captured in onViewCreated before refreshViews can alter them, so remarks that are neither
     * help-buy nor prepay can be restored to the layout's own look.
     */
    private Drawable remarksDefaultBackground;
    private ColorStateList remarksDefaultTextColors;
    /**
     * Reset to false on every refresh that has goods, matching the fresh adapter that starts out
     * collapsed.
     */
    private boolean goodsExpanded = false;
    private HolderAdapter<CargoInfo> cargoAdapter;
    /**
     * Keeps the order's full goods list so onClickCargo can refill the adapter without re-reading
     * the order.
     */
    private List<CargoInfo> goodsList;


    /**
     * Stores the order under "extra_order", the same key onViewCreated reads back.
     */
    public static FragmentNewOrderDetailItem newInstance(Order order) {
        FragmentNewOrderDetailItem fragment = new FragmentNewOrderDetailItem();

        Bundle args = new Bundle();
        args.putSerializable("extra_order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_order_detail_item;
    }

    /**
     * Dependency injection runs here, before the view is created.
     */
    @Override
    public void onPreCreateView() {
        DadaApplication.getInstance()
                .getFragmentComponent()
                .inject(this);
    }

    /**
     * Enables EventBus delivery, which is how onGetRefreshRequest receives refreshed orders.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must happen before refreshViews, which may replace the background and text color for
        // prepay remarks.
        remarksDefaultBackground = remarksLayout.getBackground();
        remarksDefaultTextColors = tvRemarks.getTextColors();

        Bundle args = getArguments();
        if (args != null) {
            order = (Order) args.getSerializable("extra_order");
        }

        // Renders all sections once the arguments have been read.
        refreshViews();
    }

    @OnClick(R.id.iv_distribute_time)
    public void onClickDistributeTimeDetail() {
        // Orders with status -1 get no distribution-time dialog.
        if (order.getOrder_status() == -1) return;

        FragmentActivity activity = getActivity();
        View dView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_distribution_time, null);
        // The presenter fills the inflated dialog layout from the current order and returns the
        // view to embed.
        View distributeView = orderDetailPresenter.createDistributeView(dView, order);

        final MultiDialogView multiDialog = new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "onClickDistributeTimeDetail")
                .setCustomView(distributeView)
                .build()
                .show();

        // The close button lives in the inflated layout dView, so it is looked up there after the
        // dialog is shown.
        View closeView = dView.findViewById(R.id.tv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multiDialog != null) {
                    multiDialog.cancel();
                }
            }
        });

    }

    @OnClick(R.id.remarks_layout)
    public void onClickRemarks() {
        // The expand icon is visible only when the remarks wrapped beyond one line, so taps on
        // short remarks do nothing.
        if (ivExpandRemarks.getVisibility() == View.VISIBLE) {
            if (!remarksExpanded) {
                ivExpandRemarks.setImageResource(R.drawable.shrink_list);
                // 100 lines serves as the expanded limit; collapsing returns to a single line.
                tvRemarks.setMaxLines(100);
                remarksExpanded = true;
            } else {
                ivExpandRemarks.setImageResource(R.drawable.expand_list);
                tvRemarks.setMaxLines(1);
                remarksExpanded = false;
            }
        }
    }


    @OnClick(R.id.ll_goods_detail_title)
    public void onClickCargo() {
        // The expand icon is shown only when refreshViews found more than two goods, so the
        // collapse branch has items at indexes 0 and 1 to read.
        if (ivExpandGoodsDetail.getVisibility() == View.VISIBLE) {
            if (!goodsExpanded) {
                ivExpandGoodsDetail.setImageResource(R.drawable.shrink_list);
                // Expanding clears the adapter and loads the whole list.
                cargoAdapter.clear();
                cargoAdapter.setItems(goodsList);
                cargoAdapter.notifyDataSetChanged();
                goodsExpanded = true;
            } else {
                ivExpandGoodsDetail.setImageResource(R.drawable.expand_list);
                cargoAdapter.clear();
                // Collapsing restores the first two items, the same subset refreshViews shows
                // initially.
                cargoAdapter.addItem(goodsList.get(0));
                cargoAdapter.addItem(goodsList.get(1));
                cargoAdapter.notifyDataSetChanged();
                goodsExpanded = false;
            }
        }
    }

    /**
     * Rebuilds every section from the current order; it is called from onViewCreated and again on
     * each refresh event, so each section sets its visibility in both branches.
     */
    private void refreshViews() {
        // Distribute time is drawn first, and the presenter state is reset inside that call.
        updateDistributeTime();

        //部分TextView显示隐藏(不包括商户/顾客信息)

        //预计配送耗时
        if ((!WorkModeHelper.isWorkModeEnabled()) && (2 == order.getOrder_status() || 3 == order.getOrder_status())) {
            ViewUtils.show(tvExpectedDeliveryTime);
            // accept_time is in seconds and demand_deliver_time in minutes; for example,
            // accept_time 1000 and demand 30 give (1000 + 1800) * 1000 = 2,800,000 ms for the
            // Date. This line is shown only outside work mode and for statuses 2 or 3.
            String demand_arrive_time = getContext().getString(R.string.order_expected_delivery_time) +
                    TimeUtils.timeFormat.format(new Date((order.getAccept_time() + 60 * order.getDemand_deliver_time()) * 1000L));
            tvExpectedDeliveryTime.setText(demand_arrive_time);
        } else {
            ViewUtils.hide(tvExpectedDeliveryTime);
        }

        // Statuses 1 and -1 hide the detail block; other statuses show it.
        if (order.getOrder_status() == 1 || order.getOrder_status() == -1) {
            ViewUtils.hide(vDetail);
        } else {
            ViewUtils.show(vDetail);
        }
        // Stays true only if amount, weight and remarks all end up hidden; it then hides
        // first2Layout. Sign type and fetch code do not affect it.
        boolean isGone = true;


        //订单金额
        if (order.isPayed()) {
            advanceAmountLayout.setVisibility(View.GONE);
            isGone = true;
        } else {
            // The whole cost string is passed as the highlighted part, so it is drawn entirely in
            // the given color.
            String costStr = "¥" + MoneyFormatter.format(order.getOrder_value());
            String prepayColor = "#EA413A";
            SpannableString spannableString = MoneyFormatter.highlight(costStr, prepayColor, costStr);
            tvAdvanceAmount.setText(spannableString);
            advanceAmountLayout.setVisibility(View.VISIBLE);
            isGone = false;
        }

        //签收类型
        if (!TextUtils.isEmpty(order.getSign_type())){
            ViewUtils.show(llOrderSignType);
            tvOrderSignType.setText(order.getSign_type());
        }else {
            ViewUtils.hide(llOrderSignType);
        }

        //订单重量
        float orderWeight = order.getOrder_weight();
        // Weight counts only when positive; zero or negative weight hides the row.
        if (orderWeight > 0) {
            isGone = false;
            goodsWeightLayout.setVisibility(View.VISIBLE);
            // One decimal place, for example 3.14f is shown as "3.1公斤".
            tvGoodsWeight.setText(String.format("%.1f公斤", orderWeight));
        } else {
            goodsWeightLayout.setVisibility(View.GONE);
        }

        //取货码
        if(TextUtils.isEmpty(order.getFetch_code())){
            ViewUtils.hide(layoutFetchCode);
        }else {
            ViewUtils.show(layoutFetchCode);
            tvFetchCode.setText(order.getFetch_code());
        }

        //代付费、备注
        String remarks = order.getOrder_info();
        // Empty remarks hide the whole remarks block, including any help-buy tag.
        if (TextUtils.isEmpty(remarks)) {
            remarksLayout.setVisibility(View.GONE);
        } else {
            isGone = false;
            // Help-buy takes precedence for the tag text; both help-buy and prepay orders get the
            // pink background and danger-colored text.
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
            remarksLayout.setVisibility(View.VISIBLE);
            tvRemarks.setText(remarks);
            // Posted so getLineCount runs after layout has measured the text; remarks that wrap
            // past one line collapse to one line and show the expand icon.
            tvRemarks.post(new Runnable() {
                @Override
                public void run() {
                    if (tvRemarks != null && tvRemarks.getLineCount() > 1) {
                        ivExpandRemarks.setVisibility(View.VISIBLE);
                        ivExpandRemarks.setImageResource(R.drawable.expand_list);
                        tvRemarks.setMaxLines(1);
                    }
                }
            });
        }

        //如果金额，重量，备注都为空，隐藏该OrderDetail框
        if (isGone) {
            // Hides the detail box when the paid amount, weight and remarks rows are all hidden.
            first2Layout.setVisibility(View.GONE);
        } else {
            first2Layout.setVisibility(View.VISIBLE);
        }

        //商家信息
        tvShopName.setText(order.getSupplier_name());
        tvShopAddress.setText(order.getSupplier_address());

        //收货信息
        if (!TextUtils.isEmpty(order.getReceiver_name()) && order.getOrder_status() != 1) {
            // With a name present and a status other than 1, the name is shown on one line and the
            // address goes to its own view.
            tvReceiverName.setMaxLines(1);
            tvReceiverName.setText(order.getReceiver_name());
            if (TextUtils.isEmpty(order.getReceiver_address())) {
                tvReceiverAddress.setVisibility(View.GONE);
            } else {
                tvReceiverAddress.setVisibility(View.VISIBLE);
                tvReceiverAddress.setText(order.getReceiver_address());
            }
        } else {
            // Otherwise the name view shows the address, or nothing if that is empty, and the
            // separate address view is hidden.
            if (TextUtils.isEmpty(order.getReceiver_address())) {
                tvReceiverName.setText("");
            } else {
                tvReceiverName.setText(order.getReceiver_address());
            }
            tvReceiverAddress.setVisibility(View.GONE);
        }


        // 商品详细信息
        List<CargoInfo> goods_list = order.getGoods_list();
        // A null or empty goods list hides the whole goods section.
        if (goods_list != null && goods_list.size() > 0) {
            goodsList = goods_list;
            goodsExpanded = false;
            // A new adapter is built on each refresh. More than two goods start collapsed to the
            // first two, with the expand icon shown.
            cargoAdapter = new HolderAdapter<>(getActivity(), OrderDetailsCargoHolder.class);
            if (goods_list.size() > 2) {
                ivExpandGoodsDetail.setVisibility(View.VISIBLE);
                ivExpandGoodsDetail.setImageResource(R.drawable.expand_list);
                cargoAdapter.addItem(goods_list.get(0));
                cargoAdapter.addItem(goods_list.get(1));
            } else {
                ivExpandGoodsDetail.setVisibility(View.GONE);
                cargoAdapter.setItems(goods_list);
            }
            lvGoodsDetail.setAdapter(cargoAdapter);
            // Tapping any goods row toggles the list the same way as tapping the title.
            lvGoodsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onClickCargo();
                }
            });
            secondLayout.setVisibility(View.VISIBLE);
        } else {
            secondLayout.setVisibility(View.GONE);
        }
        //小票照片
        rvPhotos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Built as a fresh list, so showReceiptPhotos can remove blank entries without touching
        // the order's own list.
        List<String> receiptPhotos = new ArrayList<>();
        // Same-city orders show only receipt URLs. Other orders can also fall back to a single
        // local photo path.
        if (order.isSameCityOrder()) {
            List<String> orderReceiptUrls = order.getReceipt_url_list();
            if (orderReceiptUrls == null || orderReceiptUrls.size() == 0) {
                thirdLayout.setVisibility(View.GONE);
            } else {
                thirdLayout.setVisibility(View.VISIBLE);
                receiptPhotos.addAll(order.getReceipt_url_list());
                showReceiptPhotos(receiptPhotos);
            }
        } else {
            if (!CollectionUtils.isEmpty(order.getReceipt_url_list())) {
                thirdLayout.setVisibility(View.VISIBLE);
                receiptPhotos.addAll(order.getReceipt_url_list());
                showReceiptPhotos(receiptPhotos);
            } else if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                // Used only when there are no receipt URLs; the local photo path becomes the only
                // gallery item.
                thirdLayout.setVisibility(View.VISIBLE);
                receiptPhotos.add(order.getPhotoFilePath());
                showReceiptPhotos(receiptPhotos);
            } else {
                thirdLayout.setVisibility(View.GONE);
            }
        }

        //订单号

        if (order.getId() <= 0) {
            // Non-positive ids are shown as "无" instead of a number.
            tvOrderNum.setText("无");
        } else {
            tvOrderNum.setText(order.getId() + "");
        }
        //订单标签
        refreshOrderTags();

        //处理京东单号显示
        String jdNum = order.getJd_order_no();
        // The number row is hidden when the number is empty or the status is 1.
        if (TextUtils.isEmpty(jdNum) || order.getOrder_status() == 1) {
            goodsNumLayout.setVisibility(View.GONE);
        } else {//显示京东单号
            tvGoodsNum.setText(jdNum);
            goodsNumLayout.setVisibility(View.VISIBLE);
        }

        //收入信息
        double income = order.getExpect_income();
        // Settled orders switch the label and show the real income instead of the expected income.
        if (order.getIs_order_settled() == 1) {
            tvIncomeTag.setText(getString(R.string.final_income_colon));
            income = order.getReal_income();
        }
        // When the transporter must hide income, the amount is masked, and onClickExpectEarning
        // also refuses to load it.
        boolean isHideIncome = Transporter.get() != null && Transporter.get().needHideIncome();
        String incomeValueString = isHideIncome ? " ***"
                : String.format("%.2f", income);
        // For example, an income of 12.5 becomes "¥12.50", and a masked amount becomes "¥ ***".
        String totalMoneyString = "¥" + incomeValueString;
        String prepayColor = "#EA413A";
        SpannableString spannableString = MoneyFormatter.highlight(totalMoneyString, prepayColor, totalMoneyString);
        tvExpectIncomeInSix.setText(spannableString);

        //业务状态标志
        if (order.getOrder_status() == 5) {
            ivOrderCanceled.setVisibility(View.VISIBLE);
        } else {
            ivOrderCanceled.setVisibility(View.GONE);
        }

        //关闭拨打电话按钮
        if (order.getOrder_status() == 1) {
            // Status 1 hides both contact sections. Otherwise the receiver section is shown and
            // the supplier section is hidden only for help-buy orders.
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

        //商家照片显示
        if (TextUtils.isEmpty(order.getSupplier_pic_url())) {
            // The photo entry appears only with a supplier picture URL, which onStorePhotoClick
            // then loads.
            vStorePhoto.setVisibility(View.GONE);
        } else {
            vStorePhoto.setVisibility(View.VISIBLE);
        }


        //便利店信息
        if (order.getConvenient_site() == null) {
            // Name and address are read from the same site object, so the block is shown only when
            // that object exists.
            rlConvertInfo.setVisibility(View.GONE);
        } else {
            rlConvertInfo.setVisibility(View.VISIBLE);
            tvConvertStationNameValue.setText(order.getConvenient_site().getSite_name());
            tvConvertStationAddrValue.setText(order.getConvenient_site().getSite_addr());
        }

        // Hidden for status -1, matching the click handlers that ignore that status.
        if (order.getOrder_status() == -1){
            ViewUtils.hide(sixthLayout);
        }else {
            ViewUtils.show(sixthLayout);
        }

    }

    /**
     * Picks one source for the distribute-time text. Offline states come first, then the plain
     * status text when there is no protect info, then the protect status and its threshold.
     */
    private void updateDistributeTime() {
        // Clears presenter state left by the previous order before new timing is applied.
        orderDetailPresenter.reset();
        //刷新离线达人等待配送时间信息or离线达人订单配送状态
        if (order.getOfflineState() == 1 || order.getOfflineState() == 2 || order.getOfflineState() == 3) {
            try {
                tvDistributeTime.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
                // ct is in seconds; ct 3600 becomes Date(3,600,000 ms), formatted as hours and
                // minutes in the device time zone.
                String time = (new SimpleDateFormat("HH:mm")).format(new Date(order.getOrderOfflineInfo().orderOfflineDataEntity.getCt() * 1000L));
                if (order.getOfflineState() == 1) {
                    tvDistributeTime.setText(time + "离线送达");
                } else if (order.getOfflineState() == 2) {
                    tvDistributeTime.setText(time + "离线到达取货点");
                } else if (order.getOfflineState() == 3) {
                    tvDistributeTime.setText(time + "离线取货");
                }
                // A successful offline label ends the method, so the time-limit logic never
                // overwrites it.
                return;
            } catch (Exception ex) {
                // Any failure while reading the offline info falls through to the time-limit
                // display below instead of leaving the text unset.
                ex.printStackTrace();
            }
        }
        // 刷新时限保护相关信息
        OrderTimeLimitProtectInfo cfg = order.getOrder_time_limit_protect_info();
        // Without protect info, statuses 9 and 40 and statuses 10 and 41 show the status string in
        // their own colors. Any other status shows the time-limit string.
        if (cfg == null) {
            switch (order.getOrder_status()) {
                case 9:
                case 40:
                    tvDistributeTime.setTextColor(ContextCompat.getColor(getContext(), R.color.O_1));
                    tvDistributeTime.setText(order.getOrder_status_string());
                    break;
                case 10:
                case 41:
                    tvDistributeTime.setTextColor(ContextCompat.getColor(getContext(), R.color.H_3));
                    tvDistributeTime.setText(order.getOrder_status_string());
                    break;
                default: {
                    // The danger color is applied only when the limit text contains "超时" and a
                    // context is still attached.
                    if (!TextUtils.isEmpty(order.getOrder_time_limit_string())
                            && order.getOrder_time_limit_string().contains("超时") && getContext() != null) {
                        tvDistributeTime.setTextColor(ContextCompat.getColor(getContext(),
                                R.color.brand_danger));
                    }
                    tvDistributeTime.setText(order.getOrder_time_limit_string());
                }
            }
            return;
        }
        // Passes the protect status and the waiting report time; status 1 shows the icon and the
        // green protecting text.
        showDistributeTimeStatus(cfg.getStatus(), cfg.getOrder_waiting_report_time());
        // While status is 1, no threshold is handed to the presenter.
        if (1 == cfg.getStatus()) {
            return;
        }

        int threshold = cfg.getThreshold();
        // A missing or non-positive threshold shows the generic protect message and skips the
        // presenter.
        if (threshold <= 0) {
            tvDistributeTime.setText(R.string.more_time_limit_protect);
            return;
        }
        // Only a positive threshold reaches the presenter, and only after the reset at the top of
        // this method.
        orderDetailPresenter.setThreshold(threshold);

    }

    /**
     * Chooses one of two order-id rows with its tag container, then fills it with the origin mark
     * view and the display tags.
     */
    private void refreshOrderTags() {
        View showOrderIdMaskView = null;
        FlowLayout orderTagsTempLayout = null;
        int statusType = order.getOrder_status();
        // Status 1 or -1, or status 2 with need_arrive_shop 1 and is_arrive_shop 0, uses the plain
        // row; every other case uses the mask row.
        if ((statusType == 1 || statusType == -1)
                || (statusType == 2 && order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 0)) {
            showOrderIdMaskView = orderIdLayout;
            orderTagsTempLayout = orderTagsLayout;
            vOrderIdMask.setVisibility(View.GONE);
        } else {
            showOrderIdMaskView = vOrderIdMask;
            orderTagsTempLayout = flOrderTagsMask;
            orderIdLayout.setVisibility(View.GONE);
        }
        // Cleared first so repeated refreshes do not stack duplicate tags.
        orderTagsTempLayout.removeAllViews();
        // The row is hidden only when there are no display tags and all three origin-mark fields
        // are empty.
        if (CollectionUtils.isEmpty(order.getDisplay_tags()) && TextUtils.isEmpty(order.getOrigin_mark())
                && TextUtils.isEmpty(order.getOrigin_mark_icon()) && TextUtils.isEmpty(order.getOrigin_mark_no())) {
            showOrderIdMaskView.setVisibility(View.GONE);
        } else {
            showOrderIdMaskView.setVisibility(View.VISIBLE);
            // 追加第三方订单号显示
            boolean isAddTport = false;
            // The factory may return null, in which case no origin view is added and tag 49 can
            // add its icon instead.
            View view = OrderTagViewFactory
                    .createOriginMarkView(getActivity(), order.getOrder_status(), order.getOrigin_mark(), order.getOrigin_mark_icon(), order.getOrigin_mark_no());
            if (view != null) {
                orderTagsTempLayout.addView(view);
                isAddTport = true;
            }
            List<Tag> tags = order.getDisplay_tags();
            if (CollectionUtils.isEmpty(tags)) {
                // An origin mark alone is enough to keep the row visible even with no tags.
                return;
            }
            for (int i = 0, size = tags.size(); i < size; i++) {
                Tag tag = tags.get(i);
                if (tag == null) {
                    continue;
                }
                // Null tags and tags with id 166 or 999 are skipped without producing a view.
                if (tag.getId() == 166 || tag.getId() == 999) {
                    continue;
                }
                // Tag 49 adds a 24dp icon at the front, but only when no origin-mark view was
                // added; either way it gets no text chip.
                if (tag.getId() == 49) {
                    if (!isAddTport) {
                        ImageView imageView = (ImageView) View.inflate(getActivity(), R.layout.view_tag_imageview, null);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px((Context)getActivity(), 24), DensityUtils.dp2px((Context)getActivity(), 24)));
                        imageView.setImageResource(R.drawable.platform_jd);

                        orderTagsTempLayout.addView(imageView, 0);
                    }
                    continue;
                }
                TextView textView = (TextView) View.inflate(getActivity(), R.layout.view_tag_v3, null);
                // Id 259 gets the blue style, id 0 the red style, and every other id the gray
                // style.
                if (tag.getId() == 259) {
                    textView.setBackgroundResource(R.drawable.bg_round_blue_line_white);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.CP0));
                } else if(tag.getId() == 0){
                    textView.setBackgroundResource(R.drawable.bg_round_red_line_white);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.CS0));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_round_gray_line_white);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
                }
                // Text chips get a 24dp height, the same size as the tag-49 icon.
                textView.setHeight(DensityUtils.dp2px((Context)getActivity(), 24));
                textView.setText(tag.getName());
                orderTagsTempLayout.addView(textView);
            }
        }
    }

    /**
     * Opens a dialog that shows the supplier picture in a zoomable view; it closes through its
     * cancel button or a touch outside.
     */
    @OnClick(R.id.tv_supplier_pic)
    public void onStorePhotoClick() {
        final View dialogView = View.inflate(getContext(), R.layout.dialog_shop_pic, null);
        final Dialog dialog = new Dialog(getContext());
        // The no-title feature is requested before setContentView, as Android requires window
        // features to be set before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        });
        PhotoView photoView = (PhotoView) dialog.findViewById(R.id.iv_shop_pic);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixes the dialog height at 400dp, with the width left to the window defaults.
        params.height = DensityUtils.dp2px(getContext(), 400);
        window.setAttributes(params);

        Glide.with(getContext()).load(order.getSupplier_pic_url())
                .placeholder(R.drawable.icon_place_holder)
                .into(photoView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Status -1 dials the supplier phone number directly; other statuses go through CallHelper
     * with the whole order and mode 1.
     */
    @OnClick(R.id.vSupplierPhoneLinear)
    public void onClickSupplierPhone() {
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getSupplier_phone());
        } else {
            CallHelper.callContact(getActivity(), 1, order);
        }
    }

    /**
     * Status -1 dials the receiver phone number directly; other statuses use CallHelper with mode
     * 2.
     */
    @OnClick(R.id.vReceiverPhoneLinear)
    public void onClickReceiverPhone() {
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getReceiver_phone());
        } else {
            CallHelper.callContact(getActivity(), 2, order);
            // The app-log event carrying the order id is sent only when the stored work_mode
            // preference equals "1".
            if ("1".equals(SharedPrefs.getInstance().getString("work_mode", ""))) {
                JSONObject json = new JSONObject();
                json.put("orderId", "" + order.getId());
                AppLogger.log("20005", json.toJSONString());
            }

        }
    }


    /**
     * Replaces the order with the event's order and re-runs the full render on it.
     */
    @Subscribe
    public void onGetRefreshRequest(OrderRefreshEvent event) {
        this.order = event.getOrder();
        refreshViews();
    }


    /**
     * Skips empty input, drops blank entries, and then either creates the adapter or swaps in new
     * data.
     */
    private void showReceiptPhotos(List<String> photoList) {
        if (CollectionUtils.isEmpty(photoList)) return;
        //过滤空的图片地址
        Iterator<String> iterator = photoList.iterator();
        // Removes blank entries in place through the iterator, which avoids a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (TextUtils.isEmpty(next)) {
                iterator.remove();
            }
        }

        // The first call creates the adapter and attaches it to rvPhotos; later calls reuse it.
        if (galleryAdapter == null) {
            galleryAdapter = new OrderDetailGalleryAdapter(getContext(), photoList);
            galleryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
                    // The gallery opens at the tapped position over the adapter's current data.
                    info.setListPosition(position).setImageList(galleryAdapter.getData());
                    startActivity(ActivityImageGallery.createIntent(getActivity(), info));
                }
            });
            rvPhotos.setAdapter(galleryAdapter);
        } else {
            // The adapter already exists, so only its data is swapped and redrawn.
            galleryAdapter.setNewData(photoList);
            galleryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored for status -1 or when income is hidden; otherwise the presenter loads the expected
     * income for this order id.
     */
    @OnClick(R.id.ll_distribute_time)
    public void onClickExpectEarning() {
        if (order.getOrder_status() == -1) return;
        if (Transporter.get() != null && Transporter.get().needHideIncome()) return;
        orderDetailPresenter.loadExpectIncome(order.getId());
    }

    /**
     * Resets the presenter and drops the adapter, so a recreated view builds a new adapter bound
     * to its own RecyclerView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();


        orderDetailPresenter.reset();
        galleryAdapter = null;
    }

    /**
     * Protect mode formats the waiting time into the string with Locale.US; otherwise the generic
     * protect message is shown.
     */
    @Override
    public void showWaitReportTime(boolean isTimeLimitProtect,
                                   long orderWaitingReportTime) {
        if (isTimeLimitProtect) {
            tvDistributeTime.setText(String.format(Locale.US, getString(R.string.more_wait_time_limit_protect),
                    orderWaitingReportTime));
        } else {
            tvDistributeTime.setText(getString(R.string.more_time_limit_protect));
        }
    }

    /**
     * Sets the threshold on the order's protect info to zero, so the next updateDistributeTime
     * shows the generic protect message.
     */
    @Override
    public void clearTimeLimitThreshold() {
        order.getOrder_time_limit_protect_info().setThreshold(0);
    }

    /**
     * Status 1 shows the clock icon and the green text, and everything else uses the CS0 color.
     * Text is written only for status 1, so other statuses keep the text they had before.
     */
    public void showDistributeTimeStatus(int isOrderTimeLimitProtecting,
                                         int orderEffectiveProtectTimeLeft) {
        ivDistributeTime.setVisibility(1 == isOrderTimeLimitProtecting ? View.VISIBLE : View.GONE);
        tvDistributeTime.setTextColor(1 == isOrderTimeLimitProtecting ?
                ContextCompat.getColor(getActivity(), R.color.brand_success) :
                ContextCompat.getColor(getActivity(), R.color.CS0));
        if (1 == isOrderTimeLimitProtecting) {
            // A non-positive remaining value shows plain protecting text with no minute count.
            if (orderEffectiveProtectTimeLeft <= 0) {
                tvDistributeTime.setText(R.string.time_limit_protecting);
            } else {
                // The value is scaled by 1000 before being passed to TimeUtils.toMinutes, and the
                // result fills the minute placeholder.
                long mins = TimeUtils.toMinutes(orderEffectiveProtectTimeLeft * 1000);
                tvDistributeTime.setText(String.format(Locale.US, getString(R.string.time_limit_minute_protecting), mins));
            }
        }
    }

    /**
     * Copies the raw id, even a non-positive one shown as "无", and confirms with a toast.
     */
    @OnClick({R.id.tv_order_num})
    public void copyOrderNum() {
        MoneyFormatter.copyToClipboard(String.valueOf(order.getId()), getContext());
        ToastUtils.show("复制成功");
    }
}
