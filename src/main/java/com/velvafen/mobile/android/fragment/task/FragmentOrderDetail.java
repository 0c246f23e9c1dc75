/*
 * Shows one order's supplier, receiver, timing, goods, picture and earnings details, and handles
 * taps on them. The order arrives through the "extra_order" argument. Both onViewCreated and
 * refreshOrder set the order field and run initUI, which fills each section in a fixed order. Most
 * branches depend on getOrder_status and isSameCityOrder. The status helpers used for display are
 * checked again by the click handlers, so taps match what is shown. The earning detail and error
 * report requests update views or open other screens from their callbacks.
 */
package com.velvafen.mobile.android.fragment.task;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityImageGallery;
import com.velvafen.mobile.android.activity.ActivityLargeImage;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.LocationMapOrdersActivity;
import app.navigation.RouteNavigator;
import com.velvafen.mobile.delivery.pojo.EarningDetailV2;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.EarningDetail;
import com.velvafen.mobile.android.pojo.LatLngAddr;
import com.velvafen.mobile.android.pojo.PromoteTagInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DateUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;
import com.velvafen.mobile.library.a.BaseLayoutFragment;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.tools.DensityUtils;
import com.velvafen.mobile.library.view.TrianglePagerIndicator;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Implements OrderActionFragment.OnDetailClickListener through onDetailClick, which the income row
 * and the tip bar reuse. All injected view fields must be set before initUI runs, since it
 * dereferences them with no null checks.
 */
@SuppressLint("NewApi")
public class FragmentOrderDetail extends BaseLayoutFragment implements OrderActionFragment.OnDetailClickListener {

    @InjectView(R.id.supplier_shop_name_tv)
    TextView supplierShopNameTV;
    @InjectView(R.id.supplier_shop_address_tv)
    TextView supplierShopAddressTV;
    @InjectView(R.id.receiver_address_tv)
    TextView receiverAddressTV;
    @InjectView(R.id.expect_fetch_time_tv)
    TextView expectFetchTimeTV;
    @InjectView(R.id.actual_fetch_time_tv)
    TextView actualFetchTimeTV;
    @InjectView(R.id.actual_finish_time_tv)
    TextView actualFinishTimeTV;
    @InjectView(R.id.order_info_ll)
    LinearLayout orderInfoLL;
    @InjectView(R.id.order_info_tv)
    TextView orderInfoTV;
    @InjectView(R.id.action1_tv)
    TextView action1TV;
    @InjectView(R.id.action2_tv)
    TextView action2TV;
    @InjectView(R.id.call_supplier_fl)
    FrameLayout callSupplierFL;
    @InjectView(R.id.call_receiver_fl)
    FrameLayout callReceiverFL;
    @InjectView(R.id.order_pic_ll)
    LinearLayout orderPicLL;
    @InjectView(R.id.order_pic_iv)
    ImageView orderPicIV;
    @InjectView(R.id.download_order_pic_tv)
    TextView downloadOrderPicTV;
    @InjectView(R.id.order_pic_desc_tv)
    TextView orderPicDescTV;
    @InjectView(R.id.paper_ll)
    LinearLayout paperLL;
    @InjectView(R.id.paper_iv)
    ImageView paperIV;
    @InjectView(R.id.tip_fl)
    FrameLayout tipFL;
    @InjectView(R.id.tip_tv)
    TextView tipTV;
    @InjectView(R.id.arrow_iv)
    ImageView arrowIV;
    @InjectView(R.id.viewpager)
    ViewPager viewPager;
    @InjectView(R.id.indicator)
    TrianglePagerIndicator indicator;
    @InjectView(R.id.order_id_tv)
    TextView orderIdTV;
    @InjectView(R.id.llay_goods_list)
    LinearLayout llayGoodsList;
    @InjectView(R.id.iv_arrow_goods_list)
    ImageView ivArrowList;
    @InjectView(R.id.llay_container)
    LinearLayout llayContainer;
    @InjectView(R.id.rlay_open_good_list)
    RelativeLayout rlayOpenGoodList;
    @InjectView(R.id.rlay_ad_pai)
    RelativeLayout rlayAdPai;
    @InjectView(R.id.iv_icon)
    ImageView ivIcion;
    @InjectView(R.id.tv_pai_name)
    TextView tvPaiName;
    @InjectView(R.id.tv_cash)
    TextView tvCash;
    @InjectView(R.id.tv_pai_detail)
    TextView tvPaiDetail;
    @InjectView(R.id.tv_order_error)
    TextView tvOrderError;
    @InjectView(R.id.tv_order_photo)
    TextView tvOrderPhoto;
    @InjectView(R.id.tv_order_value)
    TextView tvOrderValue;
    @InjectView(R.id.llay_order_value)
    LinearLayout lyOrdervalue;
    @InjectView(R.id.tv_order_weight)
    TextView tvOrderWeight;
    @InjectView(R.id.llay_order_weight)
    LinearLayout lyOrderWeight;
    @InjectView(R.id.tv_incomes)
    TextView tvIncomes;
    @InjectView(R.id.rlay_income_detail)
    RelativeLayout rlayIncomes;

    @InjectView(R.id.llay_income_viewpager)
    LinearLayout llayIncomeViewPager;

    @InjectView(R.id.tv_enrning_briefly)
    TextView tvEnrningBriefly;

    @InjectView(R.id.rv_gallery)
    ModelRecyclerView recyclerViewGallery;

    /**
     * The order on screen. Every init step and click handler reads it, so it must be set before
     * initUI or any tap.
     */
    Order order;

    /**
     * Pager pages for orders that are not same-city. initViewPagerData clears and refills this
     * list on each call, so a refresh yields four tabs, not eight.
     */
    List<Fragment> tabContents = new ArrayList<Fragment>();
    /**
     * Replaced by a new adapter each time the pager is rebuilt.
     */
    FragmentPagerAdapter adapter;
    /**
     * Created only for same-city orders in initGoosPic. The gallery item click set in
     * updateOrderData reads its items, which is one reason initGoosPic runs first.
     */
    ModelRecyclerAdapter galleryAdapter;

    @InjectView(R.id.scroll_container)
    ScrollView scrollContainer;

    /**
     * Requires injected views and an arguments Bundle, as newInstance provides. Writing the
     * argument before initUI keeps it in step with the field; initUI then redraws every section
     * from the new order.
     */
    public void refreshOrder(Order order) {
        this.order = order;
        getArguments().putSerializable("extra_order", order);
        initUI();
    }

    /**
     * Layout holding every id that the injected fields and click handlers refer to.
     */
    @Override
    protected int contentView() {
        return R.layout.fragment_older_order_detail;
    }

    /**
     * Stores the order under "extra_order", the key that onViewCreated and refreshOrder use.
     * getArguments returns null on an instance created without this, so both of those methods
     * would fail.
     */
    public static FragmentOrderDetail newInstance(Order order) {
        FragmentOrderDetail fragmentOrderDetail = new FragmentOrderDetail();
        Bundle args = new Bundle();
        args.putSerializable("extra_order", order);
        fragmentOrderDetail.setArguments(args);
        return fragmentOrderDetail;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order is re-read from arguments here; refreshOrder keeps that argument current.
        order = (Order) getArguments().getSerializable("extra_order");
        initUI();
    }

    /**
     * Order of calls matters. initGoosPic creates galleryAdapter before updateOrderData installs
     * the gallery click that reads it. updateOrderData then decides whether paperIV or the gallery
     * is visible inside the paperLL that initGoosPic showed or hid.
     */
    private void initUI() {
        initGoosPic();
        initGoodsInformationAnimotion();
        initViewPagerData();
        updateOrderData();
        initPaiPromote();
        initScrollEvent();
        initEnrningBriefly();
    }

    /**
     * orderPicLL is shown only when a picture URL exists; the image itself is loaded only when
     * downloadOrderPic is tapped.
     */
    private void initGoosPic() {
        orderPicLL.setVisibility(TextUtils.isEmpty(order.getOrder_picture_url()) ? View.GONE : View.VISIBLE);

        if (order.isSameCityOrder()) {
            // A new adapter on each call replaces the earlier one, so a refresh shows only the new
            // receipt list.
            galleryAdapter = new ModelRecyclerAdapter<String>(getActivity(), MyViewHolder.class, order.getReceipt_url_list());
            recyclerViewGallery.setLayoutModel(1);
            recyclerViewGallery.setAdapter(galleryAdapter);
            // The gallery block is hidden when the list is empty and shown otherwise.
            if (order.getReceipt_url_list().size() == 0) {
                paperLL.setVisibility(View.GONE);
            } else {
                paperLL.setVisibility(View.VISIBLE);
            }

        } else {
            // Remote receipt URL first, then the local photo path, else hide. For example, an
            // empty URL with a photo path set loads the local File, and both empty hides paperLL.
            if (!TextUtils.isEmpty(order.getOrder_receipt_url())) {
                paperLL.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(order.getOrder_receipt_url()).into(paperIV);
            } else if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                paperLL.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(new File(order.getPhotoFilePath())).into(paperIV);
            } else {
                paperLL.setVisibility(View.GONE);
            }

        }
    }

    private void initEnrningBriefly() {

        // Hidden first, so a refresh whose response yields no label does not leave the previous
        // text visible.
        tvEnrningBriefly.setVisibility(View.GONE);

        DadaApi.v1_0().orderEarningDetail(order.getId(), Transporter.get().getId(), new RestOkCallback() {
            @Override
            public void onOk(ResponseBody rsp) {
                EarningDetail earningDetail = rsp.getContentAs(EarningDetail.class);
                String str = "";
                // Builds at most two labels. "含奖励" is added when the allowance list is non-empty.
                // "含小费" is added for a tag whose name contains "小费", with a comma between the two.
                // For example, one allowance plus a matching tag gives "含奖励,含小费".
                if (earningDetail.getAllowance_info().size() > 0) {
                    str = "含奖励";
                }

                for (Tag tag : earningDetail.getTags()) {
                    if (tag.getName().contains("小费")) {
                        str = (str + (TextUtils.isEmpty(str) ? "含小费" : ",含小费"));
                        // Stopping at the first matching tag appends the tip label at most once.
                        break;
                    }
                }

                // An empty result leaves the view hidden from the initial step.
                if (!TextUtils.isEmpty(str)) {
                    tvEnrningBriefly.setVisibility(View.VISIBLE);
                    tvEnrningBriefly.setText(str);
                }


            }
        });

    }


    /**
     * Reports scroll position to scrollListener on move events only. The listener is read at event
     * time, so setOnScrollListener may be called before or after this.
     */
    public void initScrollEvent() {
        scrollContainer.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The bottom edge of the visible window, in content coordinates.
                        int scrollViewHeight = v.getScrollY() + v.getHeight();
                        // Treats the ScrollView's first child as the whole content; its measured
                        // height is the content height.
                        int scrollViewContentHeight = scrollContainer.getChildAt(0).getMeasuredHeight();

                        // 滑动到顶部
                        if (v.getScrollY() == 0) {
                            // TOP is sent on every move event while scrollY is 0, so the listener
                            // can receive it many times in a row.
                            if (scrollListener != null)
                                scrollListener.ScrollChanged(OnScrollListener.TOP);
                        } else {
                            //触摸到底部
                            if (scrollViewHeight >= (scrollViewContentHeight * 4 / 5) && scrollListener != null) {
                                // BOTTOM fires once the visible bottom reaches four fifths of the
                                // content, not the very end. For example, with content 2000 high
                                // and a view 800 high, it fires from scrollY 800, since 800 + 800
                                // >= 2000 * 4 / 5 = 1600, and again on every later move past that
                                // point.
                                scrollListener.ScrollChanged(OnScrollListener.BOTTOM);
                            }
                        }
                        break;

                }
                // Returning false lets the ScrollView still handle the touch and scroll; this
                // listener only observes.
                return false;
            }
        });
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Null until setOnScrollListener is called; the touch handler checks for null before each
     * callback.
     */
    OnScrollListener scrollListener;

    /**
     * State codes passed to ScrollChanged: TOP (0) at scrollY 0, BOTTOM (1) near the end of the
     * content.
     */
    public interface OnScrollListener {
        final int TOP = 0;
        final int BOTTOM = 1;

        public void ScrollChanged(int state);
    }

    /**
     * Shows the promotion banner only for status 2 or 3 with a promote tag. Every other case hides
     * it and returns before any color is parsed.
     */
    private void initPaiPromote() {
        final PromoteTagInfo promoteTagInfo = order.getPromote_tag();
        if (promoteTagInfo == null ||
                !(order.getOrder_status() == 3
                        || order.getOrder_status() == 2)) {
            ViewUtils.gone(rlayAdPai);
            return;
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so both
        // color fields must be valid color strings whenever the banner is shown.
        int bgColor = Color.parseColor(promoteTagInfo.getCash_color());
        int tilColor = Color.parseColor(promoteTagInfo.getContent_color());
        // The cash color paints the banner background and the cash and detail texts; the content
        // color is used only for the name.
        rlayAdPai.setBackgroundColor(bgColor);
        tvPaiName.setText(promoteTagInfo.getName());
        tvPaiName.setTextColor(tilColor);
        tvPaiDetail.setTextColor(bgColor);
        tvCash.setText(promoteTagInfo.getCash() + "元");
        tvCash.setTextColor(bgColor);
        Picasso.with(getActivity()).load(promoteTagInfo.getImage()).into(ivIcion);
        // With no URL, the detail text is cleared and its listener removed, so a refresh cannot
        // keep a link from an earlier promotion.
        if (TextUtils.isEmpty(promoteTagInfo.getUrl())) {
            tvPaiDetail.setText("");
            tvPaiDetail.setOnClickListener(null);
        } else {
            tvPaiDetail.setText("查看详情");
            tvPaiDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(ActivityWebView.createIntent(getActivity(),
                            promoteTagInfo.getUrl()));
                }
            });
        }
    }


    /**
     * Skipped below API 14. CHANGE_APPEARING, CHANGE_DISAPPEARING and DISAPPEARING are set back to
     * the transition's own defaults, so only APPEARING changes. A null animator there makes new
     * children of llayContainer appear without animation, while their siblings still slide.
     */
    @SuppressLint("NewApi")
    private void initGoodsInformationAnimotion() {
        if (isOldSdkVersion()) return;
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
        transition.setAnimator(LayoutTransition.APPEARING, null);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, transition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING, transition.getAnimator(LayoutTransition.DISAPPEARING));
        llayContainer.setLayoutTransition(transition);
    }

    private void updateOrderData() {
        // The times are in seconds. The 1000L literal makes the product a long, since an int
        // seconds value above 2,147,483 multiplied by an int 1000 would overflow.
        expectFetchTimeTV.setText(DateUtil.format1(order.getExpect_fetch_time() * 1000L));
        // A value of 0 or less counts as not yet happened and shows "--".
        actualFetchTimeTV.setText(order.getActual_fetch_time() > 0 ? DateUtil.format1(order.getActual_fetch_time() * 1000L) : "--");
        actualFinishTimeTV.setText(order.getActual_finish_time() > 0 ? DateUtil.format1(order.getActual_finish_time() * 1000L) : "--");
        supplierShopNameTV.setText(order.getSupplier_name());
        supplierShopAddressTV.setText(order.getSupplier_address());
        receiverAddressTV.setText(order.getReceiver_address());
        orderInfoLL.setVisibility(TextUtils.isEmpty(order.getOrder_info()) ? View.GONE : View.VISIBLE);
        orderInfoTV.setText(order.getOrder_info());
        tipFL.setVisibility(TextUtils.isEmpty(order.getOrder_top_info()) ? View.GONE : View.VISIBLE);
        tipFL.setBackgroundColor(order.isSameCityOrder() ? getResources().getColor(R.color.half_transparent) : Color.parseColor("#ffa000"));
        tipTV.setText(order.getOrder_top_info());
        // The arrow shows only for status 4, the one status in which onTipClick opens earning
        // details.
        arrowIV.setVisibility(order.getOrder_status() == 4 ? View.VISIBLE : View.GONE);
        // These flags are set after injection attached the listeners, so they decide whether a tap
        // reaches callSupplier or callReceiver; both handlers check again anyway.
        callSupplierFL.setClickable(!showSupplierDistanceBetweenYou());
        callReceiverFL.setClickable(!showDistanceBetween());
        if (showSupplierDistanceBetweenYou()) {
            action1TV.setCompoundDrawables(null, null, null, null);
            // The distance arrives through the listener. On failure the text falls back to the
            // order's no-argument supplierDistanceBetweenYou value.
            order.supplierDistanceBetweenYou(new AddressUtil.WalkDistanceListener() {
                @Override
                public void onWalkDistanceSearched(int distance) {
                    action1TV.setText("距你" + Order.formatDistance(distance));
                }

                @Override
                public void onSearchFailed() {
                    action1TV.setText("距你" + order.supplierDistanceBetweenYou());

                }
            });
        }

        if (showDistanceBetween()) {
            action2TV.setCompoundDrawables(null, null, null, null);
            // The order's own distance is shown at once. A walking distance replaces it only when
            // getReceiver_distance is 0 or less, and a failed search keeps the first text.
            action2TV.setText("距发货地" + Order.formatDistance(order.distanceBetween()));
            if (order.getReceiver_distance() <= 0) {
                order.distanceBetween(new AddressUtil.WalkDistanceListener() {
                    @Override
                    public void onWalkDistanceSearched(int distance) {
                        action2TV.setText("距发货地" + Order.formatDistance(distance));
                    }

                    @Override
                    public void onSearchFailed() {

                    }
                });
            }
        }

        // showReciverPhone needs status 2 or 9, while showDistanceBetween needs 8 or 1, so at most
        // one of these two blocks writes action2TV for a given order.
        if (showReciverPhone()) {
            action2TV.setCompoundDrawables(null, null, null, null);
            String phone = PhoneUtil.convertPhone2dotphone(order.getReceiver_phone());
            action2TV.setText(phone);
        }

        orderIdTV.setText(String.valueOf(order.getId()));

        // Expects a non-null cargo list; an empty list hides both the toggle row and the list.
        if (order.getCargo_list().size() == 0) {
            DevUtil.d("qw", "没有商品信息");
            ViewUtils.gone(rlayOpenGoodList);
            ViewUtils.gone(llayGoodsList);
        } else {
            DevUtil.d("qw", "有商品信息");
            // Rows are rebuilt before the list is made visible, so the list starts expanded after
            // every init.
            addGoodsItem(order.getCargo_list());
            ViewUtils.visible(rlayOpenGoodList);
            ViewUtils.visible(llayGoodsList);
        }


        // The error button appears only for status 3 or 4, and even then not when the receipt is
        // already marked wrong (flag 1) or for same-city orders. orderError handles exactly these
        // two statuses.
        if (order.getOrder_status() == 3 || order.getOrder_status() == 4) {
            tvOrderError.setVisibility(
                    ((order.getIs_marked_receipt_wrong() == 1 || order.isSameCityOrder()) ? View.GONE : View.VISIBLE)
            );


        } else {
            tvOrderError.setVisibility(View.GONE);
        }

        // Same-city orders show the photo gallery and hide paperIV; other orders do the reverse.
        if (order.isSameCityOrder()) {
            tvOrderPhoto.setText("你拍摄的货物：");
            recyclerViewGallery.setVisibility(View.VISIBLE);
            recyclerViewGallery.setOnItemClickListener(new ModelRecyclerView.OnItemClickListener() {
                @Override
                public void itemClick(RecyclerView.ViewHolder holder, int p) {
                    // Opens the full gallery at the tapped position p over all items of
                    // galleryAdapter, which initGoosPic created in the same same-city branch.
                    ActivityImageGallery.GalleryInfo info = new ActivityImageGallery.GalleryInfo();
                    startActivity(ActivityImageGallery.createIntent(
                            getActivity(), info.setListPosition(p).setImageList(galleryAdapter.getItems())));
                }
            });
            paperIV.setVisibility(View.GONE);
        } else {

            // Source "jdDj" gets the goods wording on the button and label; every other source
            // gets the receipt wording.
            if ("jdDj".equals(order.getSource_from())) {
                tvOrderError.setText("[我货物拍错了]");
                tvOrderPhoto.setText("你拍摄的货物:");
            } else {
                tvOrderError.setText("[我小票拍错了]");
                tvOrderPhoto.setText("你拍摄的小票：");
            }
            paperIV.setVisibility(View.VISIBLE);
            recyclerViewGallery.setVisibility(View.GONE);

        }

        // A weight or value of 0 or less hides its row; otherwise the number is shown with its
        // unit appended.
        if (order.getOrder_weight() <= 0) {
            lyOrderWeight.setVisibility(View.GONE);
        } else {
            lyOrderWeight.setVisibility(View.VISIBLE);
            tvOrderWeight.setText(order.getOrder_weight() + "公斤");
        }

        if (order.getOrder_value() <= 0) {
            lyOrdervalue.setVisibility(View.GONE);
        } else {
            lyOrdervalue.setVisibility(View.VISIBLE);
            tvOrderValue.setText(order.getOrder_value() + "元");
        }

        // A non-empty number shows its row and both divider views together; otherwise all three
        // are hidden.
        if (!TextUtils.isEmpty(order.getJd_order_no())) {
            jdOrderNo.setText(order.getJd_order_no());
            jdOrderLl.setVisibility(View.VISIBLE);
            vJdTop.setVisibility(View.VISIBLE);
            vJdBottom.setVisibility(View.VISIBLE);
        } else {
            jdOrderLl.setVisibility(View.GONE);
            vJdTop.setVisibility(View.GONE);
            vJdBottom.setVisibility(View.GONE);
        }
    }


    /**
     * True only for status 8 or 1 and when the order's own flag agrees. Display, clickability and
     * callSupplier all use this same test, so they stay in agreement.
     */
    boolean showSupplierDistanceBetweenYou() {
        return (order.getOrder_status() == 8 || order.getOrder_status() == 1) && order.showSupplierDistanceBetweenYou();
    }

    boolean showDistanceBetween() {
        return (order.getOrder_status() == 8 || order.getOrder_status() == 1) && order.showDistanceBetween();
    }

    /**
     * Statuses 2 and 9 show the receiver number masked in action2TV and turn off the receiver
     * call.
     */
    boolean showReciverPhone() {
        return order.getOrder_status() == 2 || order.getOrder_status() == 9;
    }

    @Override
    public void onDetailClick() {
        // Requests earning details for this order and the current transporter, then opens the
        // earning detail screen with the content read as EarningDetailV2. initEnrningBriefly reads
        // the same request's content as EarningDetail.
        DadaApi.v1_0().orderEarningDetail(order.getId(), Transporter.get().getId(), new RestOkCallback(getActivity(), true) {
            @Override
            public void onOk(ResponseBody rsp) {
                RouteNavigator.openEarningDetail(rsp.getContentAs(EarningDetailV2.class));
            }
        });

    }

    /**
     * Other statuses ignore the tap, which matches the arrow shown only for status 4.
     */
    @OnClick(R.id.tip_fl)
    public void onTipClick() {
        if (order.getOrder_status() == 4) {
            onDetailClick();
        }
    }

    @OnClick(R.id.download_order_pic_tv)
    void downloadOrderPic() {
        // The picture is fetched only after this tap; hiding the download text stops a second tap.
        downloadOrderPicTV.setVisibility(View.GONE);
        orderPicDescTV.setVisibility(View.VISIBLE);
        orderPicIV.setVisibility(View.VISIBLE);
        Picasso.with(getActivity()).load(order.getOrder_picture_url()).into(orderPicIV);
    }

    @OnClick(R.id.order_pic_iv)
    void clickPic() {
        startActivity(new Intent(getActivity(), ActivityLargeImage.class).putExtra("extra_image", order.getOrder_picture_url()));
    }

    /**
     * Uses the receipt URL when present and the local photo path otherwise, the same preference
     * initGoosPic uses when loading paperIV.
     */
    @OnClick(R.id.paper_iv)
    void clickPaper() {
        startActivity(new Intent(getActivity(), ActivityLargeImage.class).putExtra("extra_image", TextUtils.isEmpty(order.getOrder_receipt_url()) ? order.getPhotoFilePath() : order.getOrder_receipt_url()));
    }

    @OnClick(R.id.call_supplier_fl)
    void callSupplier() {
        // Does nothing while the supplier distance is shown. Otherwise it dials the supplier
        // mobile, falling back to the supplier phone when the mobile is empty.
        if (!showSupplierDistanceBetweenYou()) {
            String supplierMobile = order.getSupplier_mobile();
            supplierMobile = TextUtils.isEmpty(supplierMobile) ? order.getSupplier_phone() : supplierMobile;
            PhoneUtil.callSysPhoneUI(getActivity(), supplierMobile);
        }
    }


    @OnClick(R.id.call_receiver_fl)
    void callReceiver() {
        // Dials only when action2TV shows neither a distance nor the masked number, that is,
        // outside statuses 2 and 9 and when showDistanceBetween is false.
        if (!showDistanceBetween() && !showReciverPhone()) {
            PhoneUtil.callSysPhoneUI(getActivity(), order.getReceiver_phone());
        }
    }


    @OnClick(R.id.tv_order_error)
    void orderError() {
        // Status 3 only shows an explanatory dialog, with "小票" replaced by "货物" for "jdDj" orders.
        // Status 4 asks for confirmation and then reports the error. Any other status does
        // nothing, which matches updateOrderData hiding the button in those cases.
        switch (order.getOrder_status()) {
            case 3:

                String message = "对不起，确认送达后才可申请当前小票拍错！";
                if ("jdDj".equals(order.getSource_from())) {
                    message = "对不起，确认送达后才可申请当前小票拍错！".replace("小票", "货物");
                }

                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确认", null)
                        .create().show();
                break;
            case 4:
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("1,系统将扣除当前订单全部补贴。\n 2,当前补贴运费正常发放。\n 3,当天其他正常配送订单收入不会受影响。")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认，我要标记报错", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends user_id and order_id. On success it shows the server's
                                // content, and confirming that dialog finishes the host activity,
                                // closing this screen.
                                DadaApi.v1_0().orderErrorReport(ChainMap.map("user_id", Transporter.get().getId())
                                                .put("order_id", order.getId())
                                                .map(),
                                        new RestOkCallback(getActivity(), true) {
                                            @Override
                                            public void onOk(ResponseBody rsp) {
                                                new AlertDialog.Builder(getActivity())
                                                        .setTitle("提示")
                                                        .setMessage(rsp.getContent())
                                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                getActivity().finish();
                                                            }
                                                        })
                                                        .create().show();
                                            }
                                        }
                                );
                            }
                        })
                        .create().show();
                break;
        }

    }


    @OnClick(R.id.rlay_shop_pic)
    void showShopPic() {
        showShopPicDialog();
    }

    /**
     * Gallery row holder laid out from item_gallery. update records the row position p and loads
     * pathUrl into imageView, showing the loading drawable until the image arrives.
     */
    @ItemViewId(value = (R.layout.item_gallery))
    public static class MyViewHolder extends ModelRecyclerAdapter.ModelViewHolder<String> {

        @InjectView(R.id.iv_items)
        ImageView imageView;

        public int position;

        public MyViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void update(String pathUrl, ModelRecyclerAdapter adapter, Context context, int p) {
            position = p;
            PicassoUtil.load(context, pathUrl)
                    .placeholder(R.drawable.icon_loading)
                    .into(imageView);
        }
    }


    @OnClick(R.id.rlay_income_detail)
    void toIncomeDetail() {
        // Reuses onDetailClick, the same request the pager's detail click triggers.
        onDetailClick();
    }

    @OnClick(R.id.view_supplier_address_fl)
    void viewSupplierAddress() {
        // Coordinates of 1 or less count as missing; for example, an unset latitude of 0 shows the
        // warning toast instead of opening the map. Otherwise it passes map type 1 with the
        // supplier title.
        if (order.getSupplier_lat() <= 1 || order.getSupplier_lng() <= 1) {
            Toasts.shortToastWarn(getActivity(), "暂时无法查看该地址地图");
            return;
        }
        jumpLocationMapActivity(1, "查看发货地址");
    }

    @OnClick(R.id.view_receiver_address_fl)
    void viewReceiverAddress() {
        // Same coordinate check as viewSupplierAddress, but for the receiver, with map type 2.
        if (order.getReceiver_lat() <= 1 || order.getReceiver_lng() <= 1) {
            Toasts.shortToastWarn(getActivity(), "暂时无法查看该地址地图");
            return;
        }
        jumpLocationMapActivity(2, "查看收货地址");
    }

    @OnClick(R.id.rlay_open_good_list)
    void onOpenGoodListClick() {
        // Toggles the goods list. Collapsing rotates the arrow from 0 to 180 degrees, and
        // expanding rotates it from 180 to 360, which looks the same as 0. The next collapse
        // therefore starts where the arrow already sits, with no jump. Below API 14 the arrow
        // drawable is swapped instead.
        if (llayGoodsList.getVisibility() == View.VISIBLE) {
            ViewUtils.gone(llayGoodsList);
            if (isOldSdkVersion()) {
                ivArrowList.setBackgroundResource(R.drawable.icon_detail_open);
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(ivArrowList, "rotation", 0f, 180f);
                animator.setDuration(300);
                animator.start();
            }
        } else {
            if (isOldSdkVersion()) {
                ivArrowList.setBackgroundResource(R.drawable.icon_detail_close);
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(ivArrowList, "rotation", 180f, 360f);
                animator.setDuration(300);
                animator.start();
            }
            ViewUtils.visible(llayGoodsList);
        }

    }

    @InjectView(R.id.jd_order_no)
    TextView jdOrderNo;
    @InjectView(R.id.jd_order_ll)
    LinearLayout jdOrderLl;
    @InjectView(R.id.v_jd_top)
    View vJdTop;
    @InjectView(R.id.v_jd_bottom)
    View vJdBottom;

    /**
     * True below API 14; it gates the use of LayoutTransition and ObjectAnimator in this class.
     */
    private boolean isOldSdkVersion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }


    private void addGoodsItem(List<CargoInfo> list) {
        // Old rows are removed first, so repeated calls such as after refreshOrder do not
        // duplicate goods.
        llayGoodsList.removeAllViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout rlItem = new RelativeLayout(getActivity());
            rlItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tvTitle = new TextView(getActivity());
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(18f);
            tvTitle.setPadding(0, DensityUtils.dip2px(getActivity(), 4), 0, DensityUtils.dip2px(getActivity(), 4));
            tvTitle.setText(list.get(i).getCargo_name());

            TextView tvCount = new TextView(getActivity());
            // The count is shown as "x" plus the number; for example, a count of 3 shows "x3".
            tvCount.setText("x" + list.get(i).getCargo_num());
            tvCount.setTextColor(Color.BLACK);
            tvCount.setTextSize(18f);


            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The name keeps a 60dp right margin so long names stop short of the count, which is
            // pinned to the right 16dp from the edge.
            layoutParams.setMargins(DensityUtils.dip2px(getActivity(), 20), 0, DensityUtils.dip2px(getActivity(), 60), 0);
            tvTitle.setLayoutParams(layoutParams);


            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.setMargins(0, 0, DensityUtils.dip2px(getActivity(), 16), 0);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvCount.setLayoutParams(layoutParams2);

            rlItem.addView(tvTitle);
            rlItem.addView(tvCount);
            llayGoodsList.addView(rlItem);
        }


    }


    private void jumpLocationMapActivity(int mapType, String title) {
        if (order != null) {
            LatLngAddr supplierAddr = new LatLngAddr(order.getSupplier_lat(), order.getSupplier_lng(), order.getSupplier_address());
            LatLngAddr receiverAddr = new LatLngAddr(order.getReceiver_lat(), order.getReceiver_lng(), order.getReceiver_address());
            // Stage stays 0 for any status other than 2, 9 and 3; the addresses then carry only
            // coordinates and address text.
            int stage = 0;

            if (order.getOrder_status() == 2
                    || order.getOrder_status() == 9) {
                stage = 1;
                supplierAddr.setShop(order.getSupplier_name());
                // Status 9, or an order that needs a shop arrival not yet made (need_arrive_shop 1
                // and is_arrive_shop 0), gets the arrive-shop operation; any other case gets
                // take-photo.
                supplierAddr.setOperation(
                        (order.getOrder_status() == 9 || (order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 0)) ?
                                LatLngAddr.OPERATION_ARRIVE_SHOP : LatLngAddr.OPERATION_TAKE_PHOTO);
                // showReciverPhone is true for both statuses in this branch, so the masked number
                // is always used here.
                receiverAddr.setPhone(showReciverPhone() ? PhoneUtil.convertPhone2dotphone(order.getReceiver_phone()) : order.getReceiver_phone());
            } else if (order.getOrder_status() == 3) {
                // Status 3 uses stage 4, the unmasked receiver phone and the dispatch operation on
                // the receiver.
                stage = 4;
                supplierAddr.setShop(order.getSupplier_name());
                receiverAddr.setPhone(order.getReceiver_phone());
                receiverAddr.setOperation(LatLngAddr.OPERATION_DISPATCH);
            }
            startActivity(LocationMapOrdersActivity.getLaunchIntent(getActivity(),
                    supplierAddr,
                    receiverAddr,
                    mapType, stage, title, order));
        }

    }

    private void initViewPagerData() {
        // Same-city orders use the single income row and hide the pager block; other orders hide
        // that row and build a four-tab pager.
        if (order.isSameCityOrder()) {
            llayIncomeViewPager.setVisibility(View.GONE);
            tvIncomes.setText("收入:  " + order.getEarnings() + "元");
        } else {
            rlayIncomes.setVisibility(View.GONE);

            tabContents.clear();
            // Tabs line up by index with the four titles set below. The first tab shows earnings
            // with one decimal; for example, 12.34 gives "赚12.3元".
            tabContents.add(OrderActionFragment.newInstance(new OrderActionFragment.OrderAction(order.getId(), String.format("赚%.1f元", order.getEarnings()), 20, R.color.orange)));
            tabContents.add(OrderActionFragment.newInstance(new OrderActionFragment.OrderAction(order.getId(), order.getOrder_fetch_info(), 18, R.color.orange)));
            tabContents.add(OrderActionFragment.newInstance(new OrderActionFragment.OrderAction(order.getId(), order.getOrder_arrive_info())));
            tabContents.add(OrderActionFragment.newInstance(new OrderActionFragment.OrderAction(order.getId(), order.getOrder_allowance_info())));

            // Pages come straight from tabContents, so the page count follows that list's size.
            adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return tabContents.get(position);
                }

                @Override
                public int getCount() {
                    return tabContents.size();
                }
            };
            indicator.setTabItemTitles(Arrays.asList("收入", "取货", "送达", "奖励"));
            viewPager.setAdapter(adapter);

            // The indicator is attached after the adapter is set, and opens on the tab chosen by
            // getSelectedPos.
            indicator.setViewPager(viewPager, getSelectedPos());
        }

    }

    int getSelectedPos() {
        // Maps status to tab index: 2 to 1, 3 to 2, 4 to 3, anything else to 0. For example,
        // status 3 opens the third tab.
        int pos = 0;
        switch (order.getOrder_status()) {
            case 2:
                pos = 1;
                break;
            case 3:
                pos = 2;
                break;
            case 4:
                pos = 3;
                break;
            default:
                pos = 0;
                break;
        }
        return pos;
    }

    private void showShopPicDialog() {
        // An empty supplier picture URL only shows a toast, and no dialog is built.
        if (TextUtils.isEmpty(order.getSupplier_pic_url())) {
            Toasts.shortToast(getActivity(), "暂无商家店面照片");
        } else {
            View view = View.inflate(getActivity(), R.layout.dialog_shop_pic, null);
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            final PhotoView ivPic = (PhotoView) dialog.findViewById(R.id.iv_shop_pic);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog window height is fixed at 400dp, converted to pixels.
            params.height = DensityUtils.dip2px(getActivity(), 400);
            window.setAttributes(params);
            // Loading is posted 200 ms later to give the PhotoView time to be laid out after
            // show(). resize reads ivPic's width and height, which are 0 before layout.
            Container.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PicassoUtil.load(getActivity(), order.getSupplier_pic_url())
                            .resize(ivPic.getWidth(), ivPic.getHeight())
                            .into(ivPic);
                }
            }, 200);

            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }


}
