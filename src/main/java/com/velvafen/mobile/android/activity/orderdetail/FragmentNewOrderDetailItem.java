/*
 * Shows one order's details in a fragment: it fills every section from a DisplayOrder and shows or
 * hides each one by the order's status, type and fields. The order comes from the "extra_order"
 * argument in onViewCreated and is replaced by each OrderRefreshEvent; both paths run bindOrder,
 * which refreshes the time limit, the tags and all other views. A touch listener on the scroll
 * view works with a SlideLoadMoreView the host passes in. It hands upward drags to that view while
 * it is closed, and downward drags at the top of the first module while it is open. The bottom of
 * the first module is posted as a CoverOffsetEvent after layout. OrderDetailPresenter runs the
 * time-limit countdown and the dialog content, and calls back through the TimeLimitListener
 * methods at the end.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityImageGallery;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.common.utils.CallHelper;
import app.common.permission.PhoneHelper;
import com.velvafen.mobile.android.event.CoverOffsetEvent;
import com.velvafen.mobile.android.event.OrderRefreshEvent;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.delivery.view.ListViewForScrollView;
import com.velvafen.mobile.android.view.SlideLoadMoreView;
import com.velvafen.mobile.android.view.tag.OrderTagViewFactory;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.viewholder.OrderDetailsCargoHolder;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.ToastUtils;
import com.pelbeza.commons.tools.ViewVisibilityUtils;
import uk.co.senab.photoview.PhotoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FragmentNewOrderDetailItem extends BaseMvpFragment implements TimeLimitListener {
    @BindView(R.id.v_info) View vStorePhoto;
    @BindView(R.id.tv_shop_name) TextView tvShopName;
    @BindView(R.id.tv_shop_address) TextView tvShopAddress;
    @BindView(R.id.tv_receiver_name) EllipsizeTextView tvReceiverName;
    @BindView(R.id.tv_receiver_address) EllipsizeTextView tvReceiverAddress;
    @BindView(R.id.tv_convert_station_name_value) TextView tvConvertStationNameValue;
    @BindView(R.id.tv_convert_station_addr_value) TextView tvConvertStationAddrValue;

    @BindView(R.id.order_status_deliveried_title_layout) LinearLayout layoutFetchCode;
    @BindView(R.id.tv_fetch_code) TextView tvFetchCode;
    @BindView(R.id.llOrderSignType) View llOrderSignType;
    @BindView(R.id.tvOrderSignType) TextView tvOrderSignType;
    @BindView(R.id.store_distance_layout) View advanceAmountLayout;
    @BindView(R.id.store_distance_value) TextView tvAdvanceAmount;
    @BindView(R.id.tvGoodsWeight) TextView tvGoodsWeight;
    @BindView(R.id.goods_weight_layout) View goodsWeightLayout;
    /**
     * Payment-flag row that holds the advance-amount, weight and remarks rows; bindOrder hides it
     * only when all three are hidden.
     */
    @BindView(R.id.payment_flag_layout) View first2Layout;
    @BindView(R.id.remarks_layout) View remarksLayout;
    @BindView(R.id.tv_remarks) TextView tvRemarks;
    @BindView(R.id.v_shop) View vSupplier;
    @BindView(R.id.v_receiver) View vReceiver;
    @BindView(R.id.photo_layout) View thirdLayout;
    @BindView(R.id.goods_detail_layout) View secondLayout;
    @BindView(R.id.goods_number_layout) View goodsNumLayout;
    @BindView(R.id.tv_order_container) TextView tvOrderNum;
    @BindView(R.id.tv_income_tag) TextView tvIncomeTag;
    @BindView(R.id.tv_goods_num) TextView tvGoodsNum;
    @BindView(R.id.tv_expect_income_recommend_six) TextView tvExpectIncomeInSix;
    @BindView(R.id.btn_expand_remarks) ImageView ivExpandRemarks;
    @BindView(R.id.goods_detail_list_view) ListViewForScrollView lvGoodsDetail;
    @BindView(R.id.btn_expand_goods_detail) ImageView ivExpandGoodsDetail;
    @BindView(R.id.rv_photo) RecyclerView rvPhotos;
    @BindView(R.id.iv_order_canceled) ImageView ivOrderCanceled;
    @BindView(R.id.new_order_expected_gains_in_six_layout) View sixthLayout;
    @BindView(R.id.rl_convert_info) View rlConvertInfo;
    @BindView(R.id.layout_more) View vDetail;
    @BindView(R.id.iv_clock) ImageView ivDistributeTime;
    @BindView(R.id.tv_distribute_time) TextView tvDistributeTime;
    /**
     * Tag container used with vOrderIdMask; refreshOrderTags picks either this pair or
     * orderTagsLayout with orderIdLayout, and hides the other one.
     */
    @BindView(R.id.mask) LinearLayout llOrderTagsMask;
    @BindView(R.id.order_tags_layout) LinearLayout orderTagsLayout;
    @BindView(R.id.help_buy_tag) View llHelpBuyTag;
    @BindView(R.id.tv_need_prepay) TextView tvNeedPrepay;
    @BindView(R.id.layout_order_id) View orderIdLayout; // 单号的布局
    @BindView(R.id.order_id_tags_mask)
    View vOrderIdMask;

    private OrderDetailGalleryAdapter galleryAdapter;
    /**
     * Must be non-null before bindOrder runs, since nearly every step reads it without a check; it
     * comes from the fragment arguments or from a refresh event.
     */
    private DisplayOrder order;

    @BindView(R.id.svOrderDetailScrollView) View vScrollView;

    /**
     * 0, 1 or 2; the host sets it through setScrollState, and the touch listener resets it to 0
     * once a downward drag starts from the top of the first module.
     */
    private int scrollState;
    private float touchDownY;
    private float touchDownX;
    private float lastTouchY;

    /**
     * On-screen Y of the first module, taken in setScrollState and used in state 2 to tell whether
     * the module has moved since then.
     */
    private int firstModuleY;
    private float touchSlop;
    @BindView(R.id.layout_first_module) View vFirstModule;
    /**
     * One-shot flag: the first bind after creation, or after a refresh while the slide view is
     * closed, posts the first module's bottom once, then clears the flag.
     */
    private boolean needLayoutReport = true;

    private int getFirstModuleBottom() {
        return vFirstModule.getBottom();
    }

    private SlideLoadMoreView slideLoadMoreView;

    /**
     * Must be called before setScrollState(1), onClickRemarks or a refresh event, because those
     * use the view without a null check.
     */
    public void setSlideLoadMoreView(SlideLoadMoreView slideLoadMoreView) {
        this.slideLoadMoreView = slideLoadMoreView;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_new_order_detail_item;
    }

    @Override public void inject() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override public boolean useEventBus() {
        return true;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = (DisplayOrder) bundle.getSerializable("extra_order");
        }
        bindOrder();
        // Minimum drag, in pixels, before an upward move counts as a slide gesture and is
        // forwarded.
        touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        vScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                boolean isClickOnFirstModule;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // touchDownY is overwritten after every MOVE, so later it holds the
                        // previous event's Y; lastTouchY stays at the down point.
                        touchDownY = event.getY();
                        lastTouchY = event.getY();
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int[] location = new int[2];
                        vFirstModule.getLocationOnScreen(location);
                        // A per-event delta because touchDownY is updated each MOVE; negative
                        // means the finger moved up.
                        float distanceY = event.getY() - touchDownY;
                        // Total travel since ACTION_DOWN. Example: down at Y 500, now 480 with a
                        // slop of 8: distanceY is -20 and moveDistance is 20, so a closed slide
                        // view receives the event.
                        float moveDistance = Math.abs(event.getY() - lastTouchY);
                        if (slideLoadMoreView != null && slideLoadMoreView.getCurrentStatus() == SlideLoadMoreView.Status.CLOSE
                                && distanceY < 0 && moveDistance > touchSlop) {
                            slideLoadMoreView.forwardTouchWhenClosed(event);
                        }
                        // Decides whether the content is still at its top. In state 2 the module
                        // counts as unmoved if its screen Y is within 10 px of firstModuleY (300
                        // vs 295 passes). In state 1 the scroll offset must be 0. In any other
                        // state nothing is forwarded.
                        if (scrollState == 2) {
                            isClickOnFirstModule = Math.abs(firstModuleY - location[1]) >= 10 ? false : true;

                        } else if (scrollState == 1) {
                            isClickOnFirstModule =  vScrollView.getScrollY() == 0 ? true : false;
                        } else {
                            isClickOnFirstModule = false;
                        }
                        if (isClickOnFirstModule) {
                            // Only a downward move from the top hands the gesture to an open slide
                            // view. It also delivers a pending arrive-shop cover offset and clears
                            // that pending state.
                            if (event.getY() - touchDownY > 0) {//手指向下移动
                                scrollState = 0;
                                if (arriveShopPending) {
                                    notifyFirstModuleHeight();
                                    arriveShopPending = false;
                                }
                                if (slideLoadMoreView != null) {
                                    slideLoadMoreView.forwardTouchWhenOpen(event);
                                }
                            }
                        }
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }

                // Returning false lets the scroll view handle every event itself as well.
                return false;
            }
        });
    }

    /**
     * Registers a one-shot global layout listener. After the next layout pass it posts the first
     * module's bottom edge in a CoverOffsetEvent and removes itself, so measured, not stale,
     * geometry is reported. Before Jelly Bean the removal uses the older method name.
     */
    private void notifyFirstModuleHeight() {
        vFirstModule.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                if (vFirstModule != null) {//防止vFirstModule被释放
                    EventBus.getDefault().post(new CoverOffsetEvent(getFirstModuleBottom()));
                    ViewTreeObserver obs = vFirstModule.getViewTreeObserver();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Does nothing for status -1. Otherwise the presenter fills the inflated time-detail layout;
     * order type 2 uses its own binder. That layout is shown in an alert dialog.
     */
    @OnClick(R.id.layout_more) public void onClickDistributeTimeDetail() {
        if (order.getOrder_status() == -1)
            return;

        final FragmentActivity activity = getActivity();
        View root =
            LayoutInflater.from(getActivity()).inflate(R.layout.dialog_distribution_time, null);
        final View dialogView = order.getOrderType() == 2 ? orderPresenter.bindTypeTwoTimeDetail(root, order)
            : orderPresenter.bindTimeDetail(root, order);
        final MultiDialogView dialog =
            new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0,
                "onClickDistributeTimeDetail").setCustomView(dialogView).build().show();
        // The close button lives in root, not in the returned view, so it is looked up on root and
        // cancels the dialog captured above.
        root.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Built at instance creation with this fragment as its view; it is shared by the countdown,
     * the time-detail dialog and the income-detail request.
     */
    OrderDetailPresenter orderPresenter = new OrderDetailPresenter(this);

    /**
     * Takes the module's screen Y as the baseline before storing the new state, so state 2
     * compares against the position at this call. State 1 also calls prepareSlide on the slide
     * view.
     */
    public void setScrollState(int scollState) {
        int[] location = new int[2];
        if (vFirstModule != null) {
            vFirstModule.getLocationOnScreen(location);
            firstModuleY = location[1];
        }
        this.scrollState = scollState;
        if (scollState == 1) {
            slideLoadMoreView.prepareSlide();
        }
    }

    private boolean remarksExpanded = false;

    /**
     * Acts only when the expand icon is visible, which bindOrder sets only for remarks that wrap
     * past one line. Expanding also opens the slide view and allows up to 100 lines; collapsing
     * goes back to 1 line and leaves the slide view as it is.
     */
    @OnClick(R.id.remarks_layout) public void onClickRemarks(View v) {
        if (ivExpandRemarks.getVisibility() == View.VISIBLE) {
            if (!remarksExpanded) {
                ivExpandRemarks.setImageResource(R.drawable.shrink_list);
                slideLoadMoreView.open(true);
                tvRemarks.setMaxLines(100);
                remarksExpanded = true;
            } else {
                ivExpandRemarks.setImageResource(R.drawable.expand_list);
                tvRemarks.setMaxLines(1);
                remarksExpanded = false;
            }
        }
    }

    private boolean cargoExpanded = false;
    private HolderAdapter<CargoInfo> cargoAdapter;
    private List<CargoInfo> cargoList;

    /**
     * Acts only when the expand icon is visible, which bindOrder sets only for more than two cargo
     * entries, so cargoList.get(1) exists on collapse. Expanding reloads the whole list;
     * collapsing keeps the first two.
     */
    @OnClick(R.id.goods_detail_layout) public void onClickCargo(View v) {
        if (ivExpandGoodsDetail.getVisibility() == View.VISIBLE) {
            if (!cargoExpanded) {
                ivExpandGoodsDetail.setImageResource(R.drawable.shrink_list);
                cargoAdapter.clear();
                cargoAdapter.addData(cargoList);
                cargoAdapter.notifyDataSetChanged();
                cargoExpanded = true;
            } else {
                ivExpandGoodsDetail.setImageResource(R.drawable.expand_list);
                cargoAdapter.clear();
                // The collapse branch calls notifyDataSetChanged too, like the expand branch.
                cargoAdapter.getItems().add(cargoList.get(0));
                cargoAdapter.getItems().add(cargoList.get(1));
                cargoAdapter.notifyDataSetChanged();
                cargoExpanded = false;
            }
        }
    }

    /**
     * Set in bindOrder for status 2 when need_arrive_shop and is_arrive_shop are both 1; the touch
     * listener consumes it by posting the cover offset on the next downward drag from the top.
     */
    private boolean arriveShopPending = false;

    /**
     * Runs on first view creation and again on every refresh event; each step sets views both ways
     * so a rebind overwrites the previous order's state.
     */
    private void bindOrder() {
        refreshDistributeTime();

        // The time-detail entry is hidden for status 1 and -1, matching the early return in
        // onClickDistributeTimeDetail.
        if (order.getOrder_status() == 1
            || order.getOrder_status() == -1) {
            ViewVisibilityUtils.hide(vDetail);
        } else {
            ViewVisibilityUtils.show(vDetail);
        }
        // Cleared by the advance-amount, weight and remarks rows; the sign type and fetch code
        // rows do not affect it.
        boolean remarksLayoutGone = true;

        //补款布局
        if (order.isPayed()) {
            advanceAmountLayout.setVisibility(View.GONE);
        } else {
            advanceAmountLayout.setVisibility(View.VISIBLE);
            remarksLayoutGone = false;
            // The whole "¥"-prefixed amount is both the text and the part colored red.
            String amount = "¥" + DistanceFormatter.formatPrice(order.getOrder_value());
            SpannableString spannableStore =
                DistanceFormatter.colorText(amount, "#EA413A", new String[] { amount });
            tvAdvanceAmount.setText(spannableStore);
        }

        if (TextUtils.isEmpty(order.sign_type)) {
            ViewVisibilityUtils.hide(llOrderSignType);
        } else {
            ViewVisibilityUtils.show(llOrderSignType);
            tvOrderSignType.setText(order.sign_type);
        }

        //重量
        float weight = order.getOrder_weight();
        if (weight > 0) {
            remarksLayoutGone = false;
            goodsWeightLayout.setVisibility(View.VISIBLE);
            // Uses the default locale; a weight of 3 shows as "3.0公斤" where the decimal separator
            // is a dot.
            tvGoodsWeight.setText(String.format("%.1f公斤", weight));
        } else {
            goodsWeightLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(order.fetch_code)) {
            ViewVisibilityUtils.hide(layoutFetchCode);
        } else {
            ViewVisibilityUtils.show(layoutFetchCode);
            tvFetchCode.setText(order.fetch_code);
        }

        String orderInfo = order.getOrder_info();
        // With no remarks nothing needs to wrap, so the first module height can be reported at
        // once instead of after the post below.
        if (TextUtils.isEmpty(orderInfo)) {
            remarksLayout.setVisibility(View.GONE);
            if (needLayoutReport) {
                notifyFirstModuleHeight();
                needLayoutReport = false;
            }
        } else {
            // Help-buy and prepay orders get a tag and a pink, danger-colored remarks box;
            // help-buy takes precedence for the tag text.
            if (order.isHelpBuyOrder() || order.isPrePay()) {
                llHelpBuyTag.setVisibility(View.VISIBLE);
                tvNeedPrepay.setText(order.isHelpBuyOrder() ? R.string.help_my_buy : R.string.pre_pay);
                remarksLayout.setBackgroundResource(R.drawable.round_corner_pink);
                tvRemarks.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_danger));
            }
            remarksLayout.setVisibility(View.VISIBLE);
            tvRemarks.setText(orderInfo);
            // Posted so getLineCount reflects the laid-out text; a remark that wraps is cut to one
            // line with an expand icon, and the height report happens after that change.
            tvRemarks.post(new Runnable() {
                @Override public void run() {
                    if (tvRemarks != null) {
                        if (tvRemarks.getLineCount() > 1) {
                            ivExpandRemarks.setVisibility(View.VISIBLE);
                            ivExpandRemarks.setImageResource(R.drawable.expand_list);
                            tvRemarks.setMaxLines(1);
                        }
                        if (needLayoutReport) {
                            notifyFirstModuleHeight();
                            needLayoutReport = false;
                        }
                    }
                }
            });
            remarksLayoutGone = false;
        }
        if (remarksLayoutGone)
            first2Layout.setVisibility(View.GONE);
        else
            first2Layout.setVisibility(View.VISIBLE);

        tvShopName.setText(order.getSupplier_name());
        tvShopAddress.setText(order.getSupplier_address());
        // With no receiver name, or for status 1, the name view shows the address instead (or is
        // blanked) and the separate address line is hidden.
        if (TextUtils.isEmpty(order.getReceiver_name()) || order.getOrder_status() == 1) {
            if (TextUtils.isEmpty(order.getReceiver_address())) {
                tvReceiverName.setText("");
            } else {
                tvReceiverName.setText(order.getReceiver_address());
            }
            tvReceiverAddress.setVisibility(View.GONE);
        } else {
            tvReceiverName.setMaxLines(1);
            tvReceiverName.setText(order.getReceiver_name());
            if (TextUtils.isEmpty(order.getReceiver_address())) {
                tvReceiverAddress.setVisibility(View.GONE);
            } else {
                tvReceiverAddress.setVisibility(View.VISIBLE);
                tvReceiverAddress.setText(order.getReceiver_address());
            }
        }

        List<CargoInfo> cargoInfos = order.getGoods_list();
        // A new adapter is built on each bind. With more than two entries only the first two are
        // added directly to its items and the expand icon shows; two or fewer are all shown.
        if (cargoInfos != null && cargoInfos.size() > 0) {
            cargoList = cargoInfos;
            cargoAdapter = new HolderAdapter<>(getActivity(), OrderDetailsCargoHolder.class);
            if (cargoInfos.size() > 2) {
                ivExpandGoodsDetail.setVisibility(View.VISIBLE);
                cargoAdapter.getItems().add(cargoInfos.get(0));
                cargoAdapter.getItems().add(cargoInfos.get(1));
            } else {
                cargoAdapter.addData(cargoInfos);
            }
            lvGoodsDetail.setAdapter(cargoAdapter);
            // Tapping any cargo row toggles the list the same way as tapping the header.
            lvGoodsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onClickCargo(view);
                }
            });
            secondLayout.setVisibility(View.VISIBLE);
        } else {
            secondLayout.setVisibility(View.GONE);
        }

        rvPhotos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // A new list so that blank entries removed in showReceiptPhotos do not alter the order's
        // own URL list.
        List<String> imageList = new ArrayList<>();
        if (order.isSameCityOrder()) {
            List<String> imageUrlList = order.getReceipt_url_list();//相同city
            if (imageUrlList != null && imageUrlList.size() != 0) {
                thirdLayout.setVisibility(View.VISIBLE);
                imageList.addAll(order.getReceipt_url_list());
                showReceiptPhotos(imageList);
            } else {
                thirdLayout.setVisibility(View.GONE);
            }
        } else {//跨city
            if (!CollectionUtil.isEmpty(order.getReceipt_url_list())) {
                thirdLayout.setVisibility(View.VISIBLE);
                imageList.addAll(order.getReceipt_url_list());
                showReceiptPhotos(imageList);
            } else if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                thirdLayout.setVisibility(View.VISIBLE);
                imageList.add(order.getPhotoFilePath());
                showReceiptPhotos(imageList);
            } else {
                thirdLayout.setVisibility(View.GONE);
            }
        }

        // Non-positive ids show "无" instead of a number.
        if (order.getId() <= 0) {
            tvOrderNum.setText("无");
        } else {
            tvOrderNum.setText("" + order.getId());
        }

        refreshOrderTags();

        //京东单号，有的话显示出来
        String jdOrderNum = order.getJd_order_no();
        // Order type 2 never shows the extra order number; other types show it only when it is
        // present and the status is not 1.
        if (order.getOrderType() == 2) {
            goodsNumLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(jdOrderNum)
            && order.getOrder_status() != 1) {

            tvGoodsNum.setText(jdOrderNum);
            goodsNumLayout.setVisibility(View.VISIBLE);
        } else {
            goodsNumLayout.setVisibility(View.GONE);
        }

        double income = order.getExpect_income();
        // Type 2 switches to the final-income label and real income only when the expected income
        // is 0 or less. Other types switch when the order is settled (flag 1).
        if (order.getOrderType() == 2) {
            if (income <= 0) {
                tvIncomeTag.setText(getString(R.string.final_income_colon));
                income = order.getReal_income();
            }
        } else if (order.getIs_order_settled() == 1) {
            tvIncomeTag.setText(getString(R.string.final_income_colon));
            income = order.getReal_income();
        }

        Transporter t = Transporter.get();
        boolean hiddenIncome = t != null && t.needHideIncome();
        // Two decimals in the default locale, e.g. 12.5 gives "¥12.50"; when the transporter hides
        // income the text is "¥ ***".
        String incomeValueStr = hiddenIncome ? " ***" : String.format("%.2f", income);
        String incomeStr = "¥" + incomeValueStr;
        SpannableString spannableStoreInSix =
            DistanceFormatter.colorText(incomeStr, "#EA413A", new String[] { "¥" + incomeValueStr });
        tvExpectIncomeInSix.setText(spannableStoreInSix);

        if (order.getOrder_status() == 5) {
            ivOrderCanceled.setVisibility(View.VISIBLE);
        } else {
            ivOrderCanceled.setVisibility(View.GONE);
        }

        int status = order.getOrder_status();
        // Status 1 hides both contact rows; otherwise the receiver row always shows and the
        // supplier row is hidden for help-buy orders.
        if (status == 1) {
            vSupplier.setVisibility(View.GONE);
            vReceiver.setVisibility(View.GONE);
        } else {
            if (order.isHelpBuyOrder()) {
                //代买订单 不需要显示商户的相关信息
                vSupplier.setVisibility(View.GONE);
            } else {
                vSupplier.setVisibility(View.VISIBLE);
            }
            vReceiver.setVisibility(View.VISIBLE);
        }

        // Labeled block: each break skips the assignment, so arriveShopPending is set only when
        // all three conditions hold.
        notifyNeedArriveShop: {
            if (status != 2) break notifyNeedArriveShop;

            if (order.getNeed_arrive_shop() != 1 || order.getIs_arrive_shop() != 1)
                break notifyNeedArriveShop;
            arriveShopPending = true;
        }

        if (TextUtils.isEmpty(order.getSupplier_pic_url())) {
            vStorePhoto.setVisibility(View.GONE);
        } else {
            vStorePhoto.setVisibility(View.VISIBLE);
        }

        if (order.convenient_site == null) {
            rlConvertInfo.setVisibility(View.GONE);
        } else {
            rlConvertInfo.setVisibility(View.VISIBLE);
            tvConvertStationNameValue.setText(order.convenient_site.getSite_name());
            tvConvertStationAddrValue.setText(order.convenient_site.getSite_addr());
        }

        // The income section is hidden for status -1, which also matches the early return in
        // onClickExpectEarning.
        if (order.getOrder_status() == -1) {
            ViewVisibilityUtils.hide(sixthLayout);
        } else {
            ViewVisibilityUtils.show(sixthLayout);
        }
    }

    /**
     * Cancels any running countdown first so a rebind never leaves two running. Without protect
     * info it shows the plain time-limit string. Otherwise it sets the status styling, and for any
     * status other than 1 it shows the exceeded text when the threshold is 0 or less, or starts a
     * countdown from the threshold.
     */
    private void refreshDistributeTime() {
        orderPresenter.cancelCountdown();
        OrderTimeLimitProtectInfo info = order.getOrder_time_limit_protect_info();
        if (info == null) {
            tvDistributeTime.setText(order.getOrder_time_limit_string());
        } else {
            updateTimeLimitStatus(info.getStatus(), info.getOrder_waiting_report_time());
            if (1 != info.getStatus()) {
                int countdown = info.getThreshold();
                if (countdown <= 0) {
                    tvDistributeTime.setText(R.string.more_time_limit_protect);
                } else {
                    orderPresenter.startCountdown(countdown);
                }
            }
        }
    }

    private void refreshOrderTags() {
        boolean hasOriginView = false;
        final int orderStatus = order.getOrder_status();

        View maskedView;
        LinearLayout targetLayout;
        // Tags go into the masked pair for non-type-2 orders whose status is not 1 or -1, except
        // status 2 with need_arrive_shop 1 and is_arrive_shop 0. Example: status 2, need 1, is 0
        // uses orderTagsLayout, and that container stays visible only if there are tags.
        if (order.getOrderType() != 2
            && orderStatus != 1
            && orderStatus != -1
            && (orderStatus != 2 || order.getNeed_arrive_shop() != 1 || order.getIs_arrive_shop() != 0)) {
            maskedView = vOrderIdMask;
            targetLayout = llOrderTagsMask;

            orderIdLayout.setVisibility(View.GONE);
        } else {
            maskedView = orderIdLayout;
            targetLayout = orderTagsLayout;

            vOrderIdMask.setVisibility(View.GONE);
        }

        // Cleared first so repeated binds do not duplicate tag views.
        targetLayout.removeAllViews();
        if (!CollectionUtil.isEmpty(order.getDisplay_tags())
            || !TextUtils.isEmpty(order.getOrigin_mark())
            || !TextUtils.isEmpty(order.getOrigin_mark_icon())
            || !TextUtils.isEmpty(order.getOrigin_mark_no())) {

            maskedView.setVisibility(View.VISIBLE);

            // The factory may return null, in which case no origin view is added and hasOriginView
            // stays false.
            View originView = OrderTagViewFactory.createOriginMarkView(getActivity(),
                order.getOrder_status(), order.getOrigin_mark(),
                order.getOrigin_mark_icon(), order.getOrigin_mark_no());
            if (originView != null) {
                targetLayout.addView(originView);
                hasOriginView = true;
            }
            List<Tag> display_tags = order.getDisplay_tags();
            if (!CollectionUtil.isEmpty(display_tags)) {
                for (int i = 0, size = display_tags.size(); i < size; i++) {
                    Tag tag = display_tags.get(i);
                    if (tag != null) {
                        // Tags 166 and 999 are never shown.
                        if (tag.getId() == 166 || tag.getId() == 999) {
                            continue;
                        }
                        if (tag.getId() == 49) {
                            // Tag 49 becomes a 24 dp icon inserted at index 0, and only when no
                            // origin view was added.
                            if (!hasOriginView) {//如果没有原始视图，就插到最前面
                                ImageView iv = (ImageView) ImageView.inflate(getActivity(), R.layout.view_tag_imageview, null);
                                iv.setImageResource(R.drawable.platform_jd);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getActivity(), 24.0F), DensityUtil.dpToPx(getActivity(), 24.0F));
                                iv.setLayoutParams(layoutParams);
                                targetLayout.addView(iv,0);
                            }
                        } else {
                            //普通标签
                            TextView view = (TextView) View.inflate(getActivity(), R.layout.view_tag_v3, null);
                            // Text chips are colored by id: 259 blue, 0 red, any other gray; each
                            // is 24 dp high.
                            if (tag.getId() == 259) {
                                view.setBackgroundResource(R.drawable.bg_round_blue_line_white);
                                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.CP0));
                            } else if (tag.getId() == 0) {
                                view.setBackgroundResource(R.drawable.bg_round_red_line_white);
                                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.CS0));
                            } else {
                                view.setBackgroundResource(R.drawable.bg_round_gray_line_white);
                                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
                            }
                            view.setHeight(DensityUtil.dpToPx(getActivity(), 24.0F));
                            view.setText(tag.getName());
                            targetLayout.addView(view);
                        }
                    }
                }
            }
        } else {
            maskedView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.v_info) public void onStorePhotoClick() {
        // Shows the supplier picture in a titleless dialog fixed at 400 dp high. Glide shows a
        // placeholder until the image loads, and tapping outside or the cancel button closes it.
        View dialogView = View.inflate(getContext(), R.layout.dialog_shop_pic, null);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (dialog != null && dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        });
        PhotoView iv_shop_pic = (PhotoView) dialog.findViewById(R.id.iv_shop_pic);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = DensityUtil.dpToPx(getContext(), 400.0F);
        window.setAttributes(lp);
        Glide.with(getContext())
            .load(order.getSupplier_pic_url())
            .placeholder(R.drawable.icon_place_holder)
            .into(iv_shop_pic);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * For status -1 it dials the supplier's number directly; otherwise CallHelper receives contact
     * kind 1 and the order converted by OrderContactHelper.
     */
    @OnClick(R.id.v_shop) public void onClickSupplierPhone() {
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getSupplier_phone());
        } else {
            CallHelper.callContact(getActivity(), 1, OrderContactHelper.toOrder(order));
        }
    }

    /**
     * Same as the supplier row but with the receiver's number and contact kind 2.
     */
    @OnClick(R.id.v_receiver) public void onClickReceiverPhone() {
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getReceiver_phone());
        } else {
            CallHelper.callContact(getActivity(), 2, OrderContactHelper.toOrder(order));
        }
    }

    /**
     * Replaces the order and rebinds. The height report is re-armed only while the slide view is
     * closed, so an open sheet is not moved by the new layout.
     */
    @Subscribe public void onGetRefreshRequest(OrderRefreshEvent event) {
        order = OrderContactHelper.from(event.getOrder());
        if (slideLoadMoreView.getCurrentStatus() == SlideLoadMoreView.Status.CLOSE) {
            needLayoutReport = true;
        }
        bindOrder();
    }

    private void showReceiptPhotos(List<String> imageList) {
        // Empty URLs are removed in place. The first call creates and attaches the adapter; later
        // calls swap its data.
        if (!CollectionUtil.isEmpty(imageList)) {
            Iterator it = imageList.iterator();

            while (it.hasNext()) {
                String next = (String) it.next();
                if (TextUtils.isEmpty(next)) {
                    it.remove();
                }
            }

            if (galleryAdapter == null) {
                galleryAdapter = new OrderDetailGalleryAdapter(getContext(), imageList);
                galleryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The gallery gets the adapter's current data and the tapped index, so it
                        // matches what was shown after blanks were removed.
                        ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
                        galleryInfo.setListPosition(position)
                                .setImageList(galleryAdapter.getData());
                        startActivity(ActivityImageGallery.createIntent(getActivity(), galleryInfo));
                    }
                });
                rvPhotos.setAdapter(galleryAdapter);
            } else {
                galleryAdapter.setNewData(imageList);
                galleryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing for status -1 or while income is hidden; otherwise the presenter requests the
     * income breakdown for this order id.
     */
    @OnClick(R.id.ll_expect_earning) public void onClickExpectEarning() {
        if (order.getOrder_status() == -1) {
            return;
        }
        Transporter t = Transporter.get();
        boolean hiddenIncome = t != null && t.needHideIncome();
        if (hiddenIncome) {
            return;
        }
        orderPresenter.requestIncomeDetail(order.getId());
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown when the views go away so it does not keep updating unbound views.
        orderPresenter.cancelCountdown();
    }

    /**
     * Countdown callback: with isRemove it formats the wait time into the localized text (US
     * locale for the number); otherwise it shows the plain exceeded text.
     */
    @Override public void updateWaitTime(boolean isRemove, long waitTime) {
        if (isRemove) {
            tvDistributeTime.setText(
                    String.format(Locale.US, getString(R.string.more_wait_time_limit_protect), waitTime));
        } else {
            tvDistributeTime.setText(getString(R.string.more_time_limit_protect));
        }
    }

    @Override public void resetThreshold() {
        // Setting the threshold to 0 makes the next refreshDistributeTime show the exceeded text
        // instead of restarting the countdown; the protect info must be non-null here.
        order.getOrder_time_limit_protect_info().setThreshold(0);
    }

    /**
     * Status 1 shows the clock icon in green, and its text is either "protecting" or a minute
     * count. Other statuses hide the icon, use CS0 and leave the text to the caller.
     */
    public void updateTimeLimitStatus(int status, int waitingReportTime) {
        ivDistributeTime.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tvDistributeTime.setTextColor(status == 1 ?
                ContextCompat.getColor(getActivity(), R.color.brand_success) :
                ContextCompat.getColor(getActivity(), R.color.CS0));
        if (status == 1) {
            if (waitingReportTime <= 0) {
                tvDistributeTime.setText(R.string.time_limit_protecting);
            } else {
                // The report time is multiplied by 1000 before TimeUtils.millisToMinutes; 300
                // becomes 300000 here.
                long minute = TimeUtils.millisToMinutes(waitingReportTime * 1000);
                tvDistributeTime.setText(
                        String.format(Locale.US, getString(R.string.time_limit_minute_protecting),
                                minute));
            }
        }
    }

    @OnClick(R.id.iv_copy_ic) public void copyOrderNum() {
        // Copies the raw id as a decimal string, then confirms with a toast.
        DistanceFormatter.copyToClipboard(String.valueOf(order.getId()), getContext());
        ToastUtils.show("复制成功");
    }
}
