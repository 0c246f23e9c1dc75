/*
 * Shows one delivery order's details in a fragment. The order arrives serialized in the arguments
 * and is read in onViewCreated, then bindOrder pushes its fields into the ButterKnife-bound views,
 * choosing visibility, text, colors and adapters from status codes and flags. A
 * RefreshNewOrderDetailItemEvent from EventBus replaces the order and runs bindOrder again, so
 * bind steps set both the shown and the hidden state of their views. An OrderProgressPresenter,
 * created in injectMethod, is asked to start and cancel the time-limit countdown and to load call
 * records, and it calls back through the PhoneCallView overrides. Click handlers open dialogs,
 * place calls, copy the order number and toggle the collapsed remarks and cargo list.
 */
package com.velvafen.mobile.land.order.detail.fragment;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.event.RefreshNewOrderDetailItemEvent;
import com.velvafen.mobile.delivery.order.detail.adapter.OrderDetailGalleryAdapter;
import com.velvafen.mobile.delivery.order.mytask.adapter.OrderDetailsCargoHolder;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.SelfFinishOrder;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.DeliveryContact;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.ActivityImageGallery;
import com.velvafen.mobile.delivery.view.EllipsizeTextView;
import com.velvafen.mobile.delivery.view.ListViewForScrollView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.pojo.PhoneCallRecords;
import com.pelbeza.commons.view.DDToast;
import com.pelbeza.commons.view.FlowLayout;
import uk.co.senab.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.core.click.ClickGuard;
import app.page.adapter.ModelAdapter;
import app.common.permission.ContactDialogHelper;
import app.common.permission.PhoneHelper;
import app.order.item.binder.OrderItemBinderRegistry;
import app.order.phonecall.PhoneCallRecordsDialog;
import app.order.action2.OrderProgressPresenter;
import land.order.callrecord.view.PhoneCallView;
import app.base.fragment.BaseFragment;
import app.util3.CollectionUtils;
import app.common.permission.DateUtils2;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.ViewUtils;
import app.image.target.ImageRequestBuilder;

/**
 * The public view fields are injected by ButterKnife from the ids in the layout returned by
 * createLayoutId. PhoneCallView is implemented so the presenter attached in injectMethod can reach
 * updateCountdown, onCountdownEnd and showCallRecords.
 */
public class FragmentLandDeliveryOrderDetailItem extends BaseFragment implements PhoneCallView {

    @BindView(R.id.iv_receiver_call_record)
    public ImageView ivReceiverCallRecord;
    @BindView(R.id.layout_sender_call_record)
    public View layoutSenderCallRecord;
    @BindView(R.id.layout_receiver_call_record)
    public View layoutReceiverCallRecord;
    @BindView(R.id.v_supplier)
    public View vSupplier;
    @BindView(R.id.v_detail)
    public View vDetail;
    @BindView(R.id.order_id_layout)
    public View orderIdLayout;
    @BindView(R.id.v_order_id_mask)
    public View vOrderIdMask;
    @BindView(R.id.order_tags_layout)
    public FlowLayout orderTagsLayout;
    @BindView(R.id.fl_order_tags_mask)
    public FlowLayout flOrderTagsMask;
    @BindView(R.id.tv_sender_call_record)
    public TextView tvSenderCallRecord;
    @BindView(R.id.iv_sender_call_record)
    public ImageView ivSenderCallRecord;
    @BindView(R.id.first2_layout)
    public View first2Layout;
    @BindView(R.id.tv_advance_amount)
    public TextView tvAdvanceAmount;
    @BindView(R.id.advance_amount_layout)
    public View advanceAmountLayout;
    @BindView(R.id.goods_weight_layout)
    public View goodsWeightLayout;
    @BindView(R.id.tv_goods_weight)
    public TextView tvGoodsWeight;
    @BindView(R.id.second_layout)
    public View secondLayout;
    @BindView(R.id.tv_remarks)
    public TextView tvRemarks;
    @BindView(R.id.iv_expand_remarks)
    public ImageView ivExpandRemarks;
    @BindView(R.id.remarks_layout)
    public View remarksLayout;
    @BindView(R.id.tv_jd_fresh)
    public TextView tvJdFresh;
    @BindView(R.id.iv_expand_goods_detail)
    public ImageView ivExpandGoodsDetail;
    @BindView(R.id.lv_goods_detail)
    public ListViewForScrollView lvGoodsDetail;
    @BindView(R.id.third_layout)
    public View thirdLayout;
    @BindView(R.id.rv_photos)
    public RecyclerView rvPhotos;
    @BindView(R.id.tv_order_num)
    public TextView tvOrderNum;
    @BindView(R.id.tv_shop_name)
    public TextView tvShopName;
    @BindView(R.id.tv_shop_address)
    public TextView tvShopAddress;
    @BindView(R.id.tv_receiver_name)
    public EllipsizeTextView tvReceiverName;
    @BindView(R.id.tv_receiver_address)
    public EllipsizeTextView tvReceiverAddress;
    @BindView(R.id.goods_num_layout)
    public View goodsNumLayout;
    @BindView(R.id.tv_goods_num)
    public TextView tvGoodsNum;
    @BindView(R.id.tv_income_tag)
    public TextView tvIncomeTag;
    @BindView(R.id.tv_expect_income_in_six)
    public TextView tvExpectIncomeInSix;
    @BindView(R.id.iv_order_canceled)
    public ImageView ivOrderCanceled;
    @BindView(R.id.sixth_layout)
    public View sixthLayout;
    @BindView(R.id.iv_distribute_time)
    public ImageView ivDistributeTime;
    @BindView(R.id.rl_convert_info)
    public View rlConvertInfo;
    @BindView(R.id.tv_convert_station_name_value)
    public TextView tvConvertStationNameValue;
    @BindView(R.id.tv_convert_station_addr_value)
    public TextView tvConvertStationAddrValue;
    @BindView(R.id.v_receiver)
    public ImageView vReceiver;
    @BindView(R.id.tv_distribute_time)
    public TextView tvDistributeTime;
    @BindView(R.id.v_store_photo)
    public View vStorePhoto;
    /**
     * The field name differs from its view id: this row is shown for help-buy or prepay orders,
     * and tvNeedPrepay holds the text saying which one applies.
     */
    @BindView(R.id.ll_need_prepay)
    public View llHelpBuyTag;
    @BindView(R.id.tv_need_prepay)
    public TextView tvNeedPrepay;
    @BindView(R.id.tv_delivery_status)
    public TextView tvDeliveryStatus;
    @BindView(R.id.ll_delivery_status)
    public View llDeliveryStatus;
    @BindView(R.id.ll_self_finish_order)
    public View llSelfFinishOrder;
    @BindView(R.id.tv_site_name)
    public TextView tvSiteName;
    @BindView(R.id.iv_site_icon)
    public ImageView ivSiteIcon;
    @BindView(R.id.ll_call_records)
    public View llCallRecords;
    @BindView(R.id.layout_warning_tip)
    public View layoutWarningTip;
    @BindView(R.id.layout_warning_title)
    public View layoutWarningTitle;
    @BindView(R.id.tv_warning_title)
    public TextView tvWarningTitle;
    @BindView(R.id.tv_warning_content)
    public TextView tvWarningContent;
    @BindView(R.id.layout_fetch_code)
    public LinearLayout layoutFetchCode;
    @BindView(R.id.tv_fetch_code)
    public TextView tvFetchCode;
    @BindView(R.id.tv_order_sign_type)
    public TextView tvOrderSignType;
    @BindView(R.id.ll_order_sign_type)
    public View llOrderSignType;
    @BindView(R.id.tv_order_receiver_sms)
    public TextView tvOrderReceiverSms;
    @BindView(R.id.ll_order_receiver_sms)
    public View llOrderReceiverSms;
    @BindView(R.id.tv_order_receiver_sms_reply)
    public TextView tvOrderReceiverSmsReply;
    @BindView(R.id.ll_order_receiver_sms_reply)
    public View llOrderReceiverSmsReply;
    @BindView(R.id.tv_order_receiver_sms_reply_handle)
    public TextView tvOrderReceiverSmsReplyHandle;
    @BindView(R.id.ll_order_receiver_sms_reply_handle)
    public View llOrderReceiverSmsReplyHandle;
    @BindView(R.id.tv_receiver_call_record)
    public TextView tvReceiverCallRecord;

    /**
     * The order currently on screen. It is read from the arguments and later replaced by refresh
     * events; most methods dereference it without a null check, so it must be set before bindOrder
     * or any click runs.
     */
    public Order order;
    /**
     * Tracks whether tvRemarks is showing all lines (maxLines 100) or one line. collapseRemarks
     * resets it to false after each bind.
     */
    public boolean remarksExpanded = false;
    /**
     * Tracks whether cargoAdapter holds all of cargoList or only its first two items. bindOrder
     * resets it to false whenever it builds a new adapter.
     */
    public boolean cargoExpanded = false;
    public OrderDetailGalleryAdapter galleryAdapter;
    public ModelAdapter<CargoInfo> cargoAdapter;
    /**
     * The full goods list behind cargoAdapter. onClickCargo refills the adapter from it, so it
     * must keep at least three items whenever the expand arrow is visible.
     */
    public List<CargoInfo> cargoList;
    /**
     * These three hold the layout's original remarks background, remarks text colors and income
     * label. They are captured once in onViewCreated, before any bind changes them, so later binds
     * can restore them for orders that need no special styling.
     */
    private Drawable remarksBackground;
    private ColorStateList remarksTextColors;
    private CharSequence incomeTagText;

    @BindView(R.id.layout_call_phone_tips)
    public View layoutCallPhoneTips;

    /**
     * Created and attached in injectMethod. bindOrder calls refreshTimeLimit, which uses this
     * presenter, so injectMethod must have run before onViewCreated binds the order.
     */
    public OrderProgressPresenter presenter;


    /**
     * Stores the order under "extra_order", the key onViewCreated reads back. Keeping it in the
     * arguments rather than a field lets the order come back when the fragment is recreated;
     * putSerializable requires Order to be Serializable.
     */
    public static FragmentLandDeliveryOrderDetailItem newInstance(Order order) {
        FragmentLandDeliveryOrderDetailItem fragment = new FragmentLandDeliveryOrderDetailItem();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean ifNeedEventBus() {
        return true;
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_land_delivery_order_detail_item;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            order = (Order) bundle.getSerializable("extra_order");
        }
        // Captured before bindOrder so they hold the layout's own values, not ones a bind has
        // already overwritten.
        remarksBackground = remarksLayout.getBackground();
        remarksTextColors = tvRemarks.getTextColors();
        incomeTagText = tvIncomeTag.getText();
        bindOrder();
        // Sends a real-time log with the user id, order id, current time in milliseconds and order
        // status. It runs after bindOrder, so an exception while binding would skip the log.
        AppLogSender.setRealTimeLog("30017", EventParams.create()
                .put("userId", Transporter.getUserId())
                .put("orderId", order.getId())
                .put("time", System.currentTimeMillis())
                .put("status", order.getOrder_status())
                .getParams());
    }

    /**
     * EventBus subscriber. With the default thread mode it runs on the posting thread, so the
     * event must be posted on the main thread because bindOrder touches views. The whole view is
     * rebound from the new order.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onGetRefreshRequest(RefreshNewOrderDetailItemEvent event) {
        order = event.getOrder();
        bindOrder();
    }

    @OnClick(R.id.tv_order_num)
    public void copyOrderNum() {
        // Copies the order id as its decimal string, not the displayed text, so the "no id"
        // placeholder from bindOrder is never copied as such.
        DistanceFormatter.copyToClipboard(String.valueOf(order.getId()), getContext());
        DDToast.showShort("复制成功");
    }

    /**
     * Collapses to one line and shows the expand arrow only when the remarks wrap past one line.
     * It resets remarksExpanded and hides the arrow when the remarks fit on one line.
     */
    private void collapseRemarks() {
        if (tvRemarks != null) {
            remarksExpanded = false;
            if (tvRemarks.getLineCount() > 1) {
                ivExpandRemarks.setVisibility(View.VISIBLE);
                ivExpandRemarks.setImageResource(R.drawable.expand_list);
                tvRemarks.setMaxLines(1);
            } else {
                ivExpandRemarks.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCountdownEnd() {
        // Zeroing the threshold means a later refreshTimeLimit on this same order object shows the
        // fixed time-limit text instead of starting the countdown again.
        order.getOrder_time_limit_protect_info().setThreshold(0);
    }

    /**
     * Fallback styling used when a tag's own color string cannot be applied. Ids 259, 0 and 15
     * each get their own outline and text color (15 uses a literal hex color); any other id gets
     * the gray outline.
     */
    public final void styleTag(TextView tvTag, Tag tag) {
        if (tag.getId() == 259) {
            tvTag.setBackgroundResource(R.drawable.bg_round_blue_line_white);
            tvTag.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.blue_1c89ea));
        } else if (tag.getId() == 0) {
            tvTag.setBackgroundResource(R.drawable.bg_round_red_line_white);
            tvTag.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.red_ff7043));
        } else if(tag.getId() == 15){
            tvTag.setBackgroundResource(R.drawable.bg_round_dark_red_line_white);
            tvTag.setTextColor(Color.parseColor("#C81623"));
        } else {
            tvTag.setBackgroundResource(R.drawable.bg_round_gray_line_white);
            tvTag.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.gray_666666));
        }
    }


    public final void updateWarningTip() {
        //显示不同类型的警示标签条
        DeliveryContact deliveryContact = order.getDelivery_contact();
        // A missing delivery contact hides the warning bar, the same as an unknown type.
        if (deliveryContact != null) {
            String type = deliveryContact.getDelivery_contact_type();//1特殊单 2常规重要单
            String title = deliveryContact.getDelivery_contact_title();
            String content = deliveryContact.getDelivery_contact_content();
            // Only "1" and "2" show the tip, and empty title or content falls back to the default
            // strings.
            if ("1".equals(type)) {//特殊单
                ViewUtils.visible(layoutWarningTip);
                layoutWarningTip.setBackgroundResource(R.drawable.shape_round_special_order_call_tip_bg);
                layoutWarningTitle.setBackgroundResource(R.drawable.shape_round_solid_r1);
                if (TextUtils.isEmpty(title)) {
                    tvWarningTitle.setText(getString(R.string.special_warning_order));
                } else {
                    tvWarningTitle.setText(title);
                }
                tvWarningContent.setTextColor(getResources().getColor(R.color.red_ff594e));
                if (TextUtils.isEmpty(content)) {
                    tvWarningContent.setText(getString(R.string.special_warning_order_tips));
                } else {
                    tvWarningContent.setText(content);
                }
            } else if ("2".equals(type)) {//常规重要单
                ViewUtils.visible(layoutWarningTip);
                layoutWarningTip.setBackgroundResource(R.drawable.shape_round_common_order_call_tip_bg);
                layoutWarningTitle.setBackgroundResource(R.drawable.shape_round_solid_b1);
                if (TextUtils.isEmpty(title)) {
                    tvWarningTitle.setText(getString(R.string.normal_warning_order));
                } else {
                    tvWarningTitle.setText(title);
                }
                tvWarningContent.setTextColor(getResources().getColor(R.color.blue_2082f5));
                if (TextUtils.isEmpty(content)) {
                    tvWarningContent.setText(getString(R.string.normal_warning_order_tips));
                } else {
                    tvWarningContent.setText(content);
                }
            } else {
                ViewUtils.gone(layoutWarningTip);
            }
        } else {
            ViewUtils.gone(layoutWarningTip);
        }
    }

    public final void updateCallPhoneTips() {
        // A tel_flag of 2 shows the call tip and the uncontacted receiver icon. markReceiverCalled
        // and markSupplierCalled set the flag to 1, so the next bind shows the normal icon and
        // keeps the tip hidden.
        if (order.getTel_flag() == 2) {
            ViewUtils.visible(layoutCallPhoneTips);
            vReceiver.setImageResource(R.drawable.icon_un_contact);
        } else {
            ViewUtils.gone(layoutCallPhoneTips);
            vReceiver.setImageResource(R.drawable.icon_contact);
        }
    }

    public final void updateCallRecords() {
        // Status -1 hides the whole call-record row and returns early, so the enabled state of the
        // two entries is left as it was. For any other status, each entry is enabled with dark
        // text and arrow only when its flag is exactly 1; any other value disables it with light
        // gray styling.
        if (order.getOrder_status() == -1) {
            ViewUtils.gone(llCallRecords);
            return;
        } else {
            ViewUtils.visible(llCallRecords);
        }
        //可以查询寄件人通话记录
        if (order.getSender_list_flag() == 1) {
            layoutSenderCallRecord.setEnabled(true);
            tvSenderCallRecord.setTextColor(getResources().getColor(R.color.gray_666666));
            ivSenderCallRecord.setImageResource(R.drawable.arrow_right_gray);
        } else {
            layoutSenderCallRecord.setEnabled(false);
            tvSenderCallRecord.setTextColor(getResources().getColor(R.color.gray_cccccc));
            ivSenderCallRecord.setImageResource(R.drawable.arrow_right_gray_light);
        }
        //可以查询收件人通话记录
        if (order.getConsignee_list_flag() == 1) {
            layoutReceiverCallRecord.setEnabled(true);
            tvReceiverCallRecord.setTextColor(getResources().getColor(R.color.gray_666666));
            ivReceiverCallRecord.setImageResource(R.drawable.arrow_right_gray);
        } else {
            layoutReceiverCallRecord.setEnabled(false);
            tvReceiverCallRecord.setTextColor(getResources().getColor(R.color.gray_cccccc));
            ivReceiverCallRecord.setImageResource(R.drawable.arrow_right_gray_light);
        }
    }

    /**
     * Rebinds the whole view from order and is run again on every refresh event. The warning bar
     * and time limit are refreshed first, then each section in turn, ending with the self-finish
     * block and the bottom income row.
     */
    public final void bindOrder() {
        updateWarningTip();
        refreshTimeLimit();
        // The detail view is hidden for statuses 1 and -1; any other status shows it.
        if (order.getOrder_status() == 1 || order.getOrder_status() == -1) {
            ViewUtils.gone(vDetail);
        } else {
            ViewUtils.visible(vDetail);
        }
        //是否隐藏第一行
        boolean hideFirstLine = false;
        //预付信息
        if (order.isPayed()) {
            // Views hidden in this method, such as this one and the canceled icon, are made
            // visible again in the other branch, so after a RefreshNewOrderDetailItemEvent they do
            // not keep the state from the earlier order.
            advanceAmountLayout.setVisibility(View.GONE);
            hideFirstLine = true;
        } else {
            advanceAmountLayout.setVisibility(View.VISIBLE);
            // The whole price string is passed as the highlight text, so the entire amount,
            // including the currency sign, is colored.
            String contentText = "¥" + DistanceFormatter.formatPrice(order.getOrder_value());
            String highlightText = contentText;
            SpannableString stringSpan = DistanceFormatter.buildColorSpan(contentText,
                    "#EA413A", highlightText);
            tvAdvanceAmount.setText(stringSpan);
        }
        if (TextUtils.isEmpty(order.getSign_type())) {
            ViewUtils.gone(llOrderSignType);
        } else {
            ViewUtils.visible(llOrderSignType);
            tvOrderSignType.setText(order.getSign_type());
        }

        //短信
        if (TextUtils.isEmpty(order.getConsignee_sms())) {
            ViewUtils.gone(llOrderReceiverSms);
        } else {
            ViewUtils.visible(llOrderReceiverSms);
            tvOrderReceiverSms.setText(order.getConsignee_sms());
        }

        //回复短信
        if (TextUtils.isEmpty(order.getConsignee_reply_sms())) {
            ViewUtils.gone(llOrderReceiverSmsReply);
        } else {
            ViewUtils.visible(llOrderReceiverSmsReply);
            tvOrderReceiverSmsReply.setText(order.getConsignee_reply_sms());
        }
        //回复短信结果
        if (TextUtils.isEmpty(order.getTransporter_status_result_name())) {
            ViewUtils.gone(llOrderReceiverSmsReplyHandle);
        } else {
            ViewUtils.visible(llOrderReceiverSmsReplyHandle);
            tvOrderReceiverSmsReplyHandle.setText(order.getTransporter_status_result_name());
        }
        //重量信息
        float weight = order.getOrder_weight();
        if (weight > 0) {
            goodsWeightLayout.setVisibility(View.VISIBLE);
            // The weight gets one decimal place: 3.0f gives "3.0" followed by the unit. This
            // String.format has no Locale argument, so the decimal separator follows the device
            // default. A weight of zero or less hides the row.
            tvGoodsWeight.setText(String.format("%.1f公斤", weight));
            hideFirstLine = false;
        } else {
            goodsWeightLayout.setVisibility(View.GONE);
        }

        //取货码
        if (TextUtils.isEmpty(order.getFetch_code())) {
            ViewUtils.gone(layoutFetchCode);
        } else {
            ViewUtils.visible(layoutFetchCode);
            tvFetchCode.setText(order.getFetch_code());
        }

        //备注
        if (TextUtils.isEmpty(order.getOrder_info()) && TextUtils.isEmpty(order.getOrder_rich_info())) {
            remarksLayout.setVisibility(View.GONE);
        } else {
            remarksLayout.setVisibility(View.VISIBLE);
            // The pink background and red text are applied only to help-buy or prepay orders and
            // are reset to the layout's own styling otherwise. The tag text prefers help-buy when
            // both flags are true.
            if (order.isHelpBuyOrder() || order.isPrepay()) {
                llHelpBuyTag.setVisibility(View.VISIBLE);
                tvNeedPrepay.setText(order.isHelpBuyOrder() ? R.string.help_my_buy : R.string.pre_pay);
                remarksLayout.setBackgroundResource(R.drawable.round_corner_pink);
                tvRemarks.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.red_ea413a));
            } else {
                llHelpBuyTag.setVisibility(View.GONE);
                remarksLayout.setBackground(remarksBackground);
                tvRemarks.setTextColor(remarksTextColors);
            }
            // Rich text takes precedence over plain text when both are present. API 24 and newer
            // use the compact HTML mode; older versions use the single-argument fromHtml.
            if (!TextUtils.isEmpty(order.getOrder_rich_info())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvRemarks.setText(Html.fromHtml(order.getOrder_rich_info(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tvRemarks.setText(Html.fromHtml(order.getOrder_rich_info()));
                }
            } else {
                tvRemarks.setText(order.getOrder_info());
            }

            // Posted so collapseRemarks runs after the new text has been laid out; called
            // directly, getLineCount would still reflect the old text or return 0 before the first
            // layout.
            tvRemarks.post(this::collapseRemarks);
            hideFirstLine = false;
        }

        // The row is hidden only when the order is payed, has no weight and has no remarks. For
        // example, payed with weight 0 and empty remarks hides it, while payed with weight 1.2
        // shows it again. An unpaid order always shows it.
        if (hideFirstLine) {
            first2Layout.setVisibility(View.GONE);
        } else {
            first2Layout.setVisibility(View.VISIBLE);
        }

        //门店信息
        tvShopName.setText(order.getSupplier_name());
        tvShopAddress.setText(order.getSupplier_address());
        // When there is no receiver name, or the status is 1, the receiver address goes into the
        // name view and the separate address line is hidden. An empty address leaves the name view
        // blank.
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

        // Runs after the receiver block because it sets the vReceiver icon as well.
        updateCallPhoneTips();

        //通话记录
        updateCallRecords();
        //物品详情
        List<CargoInfo> tmp = order.getGoods_list();
        if (tmp != null && tmp.size() > 0) {
            cargoList = tmp;
            // A new adapter is built on every bind, so the collapsed state is shown again and
            // cargoExpanded and the arrow icon are reset to match it.
            cargoAdapter = new ModelAdapter<>(getActivity(), R.layout.new_order_detail_cargo_item, OrderDetailsCargoHolder.class);
            cargoExpanded = false;
            ivExpandGoodsDetail.setImageResource(R.drawable.expand_list);
            // More than two items shows only the first two plus the expand arrow. For example, 5
            // items show 2 until the arrow is tapped, while 2 items show both with no arrow.
            if (tmp.size() > 2) {
                ivExpandGoodsDetail.setVisibility(View.VISIBLE);
                cargoAdapter.addItem(tmp.get(0));
                cargoAdapter.addItem(tmp.get(1));
            } else {
                ivExpandGoodsDetail.setVisibility(View.GONE);
                cargoAdapter.addItems(tmp);
            }
            lvGoodsDetail.setAdapter(cargoAdapter);
            // Tapping any cargo row goes through onClickCargo, which does nothing while the arrow
            // is hidden. Taps that ClickGuard reports as fast clicks are dropped.
            lvGoodsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    onClickCargo();
                }
            });
            secondLayout.setVisibility(View.VISIBLE);
        } else {
            secondLayout.setVisibility(View.GONE);
        }
        //签收单
        rvPhotos.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        List<String> photos = new ArrayList<>();
        // Same-city orders only use the receipt URL list. Other orders fall back to the single
        // local photo path when the list is empty, and the section is hidden only when both are
        // missing.
        if (order.isSameCityOrder()) {
            List<String> list = order.getReceipt_url_list();
            if (list == null || list.size() == 0) {//如果没有返回签收单图片集合的情况下，隐藏签收单模块
                thirdLayout.setVisibility(View.GONE);
            } else {
                thirdLayout.setVisibility(View.VISIBLE);
                photos.addAll(order.getReceipt_url_list());
                bindPhotos(photos);
            }
        } else {
            //跨城单
            if (!CollectionUtils.isEmpty(order.getReceipt_url_list())) {
                thirdLayout.setVisibility(View.VISIBLE);
                photos.addAll(order.getReceipt_url_list());
                bindPhotos(photos);
            } else if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                thirdLayout.setVisibility(View.VISIBLE);
                photos.add(order.getPhotoFilePath());
                bindPhotos(photos);
            } else {
                thirdLayout.setVisibility(View.GONE);
            }
        }
        //订单编号
        if (order.getId() <= 0) {
            tvOrderNum.setText("无");
        } else {
            tvOrderNum.setText(order.getId() + "");
        }
        //订单标记
        updateOrderTags();
        // The fresh-order messages are joined with a newline between entries and none at the end;
        // for example, ["a", "b"] becomes "a\nb". An empty list hides the view and clears its
        // text.
        if (order.getJd_fresh_type() == 1 && order.getJd_fresh_order() != null) {//鲜食单
            if (CollectionUtils.isNotEmpty(order.getJd_fresh_order().getFresh_confirm_message())) {
                ViewUtils.visible(tvJdFresh);
                StringBuilder stringBuilder = new StringBuilder();
                int size = order.getJd_fresh_order().getFresh_confirm_message().size();
                for (int i = 0; i < size; i++) {
                    stringBuilder.append(order.getJd_fresh_order().getFresh_confirm_message().get(i));
                    if (i != size - 1) {
                        stringBuilder.append("\n");
                    }
                }
                tvJdFresh.setText(stringBuilder.toString());
            } else {
                ViewUtils.gone(tvJdFresh);
                tvJdFresh.setText("");
            }
        } else {
            ViewUtils.gone(tvJdFresh);
        }
        String jdOrderNo = order.getJd_order_no();
        // The goods number row needs a non-empty number and a status other than 1.
        if (!TextUtils.isEmpty(jdOrderNo) && order.getOrder_status() != 1) {
            tvGoodsNum.setText(jdOrderNo);
            goodsNumLayout.setVisibility(View.VISIBLE);
        } else {
            goodsNumLayout.setVisibility(View.GONE);
        }

        double income = order.getExpect_income();
        // Settled orders show the real income with the final-income label. Otherwise the expected
        // income is shown under the label from the layout.
        if (order.getIs_order_settled() == 1) {
            tvIncomeTag.setText(getString(R.string.final_income_colon));
            income = order.getReal_income();
        } else {
            tvIncomeTag.setText(incomeTagText);
        }
        // When Transporter reports that income must be hidden, " ***" replaces the amount, so the
        // label reads "¥ ***". Otherwise the amount has two decimals in the default locale; for
        // example, 8.5 becomes "¥8.50". A null Transporter counts as not hidden.
        boolean isHide = Transporter.get() != null && Transporter.get().needHideIncome();
        String incomeStr = isHide ? " ***" : String.format("%.2f", income);
        SpannableString spannableString = DistanceFormatter.buildColorSpan("¥" + incomeStr,
                "#EA413A", "¥" + incomeStr);
        tvExpectIncomeInSix.setText(spannableString);
        // Only status 5 shows the canceled stamp.
        if (order.getOrder_status() == 5) {
            ivOrderCanceled.setVisibility(View.VISIBLE);
        } else {
            ivOrderCanceled.setVisibility(View.GONE);
        }

        //设置电话
        if (order.getOrder_status() == 1) {
            vSupplier.setVisibility(View.GONE);
            vReceiver.setVisibility(View.GONE);
        } else {
            if (order.isHelpBuyOrder()) {//帮买单隐藏商家电话
                vSupplier.setVisibility(View.GONE);
            } else {
                vSupplier.setVisibility(View.VISIBLE);
            }
            vReceiver.setVisibility(View.VISIBLE);
        }
        // The store photo button appears only when a picture URL exists, because onStorePhotoClick
        // loads that URL.
        if (TextUtils.isEmpty(order.getSupplier_pic_url())) {//有图片链接才显示
            vStorePhoto.setVisibility(View.GONE);
        } else {
            vStorePhoto.setVisibility(View.VISIBLE);
        }

        // The convenient site is read again for its name and address rather than stored in a
        // local.
        if (order.getConvenient_site() == null) {
            //没有转点
            rlConvertInfo.setVisibility(View.GONE);
        } else {
            //有转点
            rlConvertInfo.setVisibility(View.VISIBLE);
            tvConvertStationNameValue.setText(order.getConvenient_site().getSite_name());
            tvConvertStationAddrValue.setText(order.getConvenient_site().getSite_addr());
        }
        bindSelfFinishOrder(order.getSelf_finish_order());

        // The bottom income row is hidden only for status -1, matching onClickExpectEarning, which
        // ignores taps for that status.
        if (order.getOrder_status() == -1) {
            ViewUtils.gone(sixthLayout);
        } else {
            ViewUtils.visible(sixthLayout);
        }
    }

    public final void bindSelfFinishOrder(SelfFinishOrder selfFinishOrder) {
        // A null self-finish order or one without valid info hides the block. Otherwise the site
        // name, icon and delivery status are bound in turn.
        if (selfFinishOrder == null) {
            ViewUtils.gone(llSelfFinishOrder);
            return;
        }

        if (!selfFinishOrder.hasValidInfo()) {
            ViewUtils.gone(llSelfFinishOrder);
            return;
        }

        ViewUtils.visible(llSelfFinishOrder);

        bindSiteName(selfFinishOrder.getSite_name());

        if (!TextUtils.isEmpty(selfFinishOrder.getSite_icon())) {
            ViewUtils.visible(ivSiteIcon);
            new ImageRequestBuilder().context(getContext()).url(selfFinishOrder.getSite_icon()).into(ivSiteIcon);
        } else {
            ViewUtils.gone(ivSiteIcon);
        }

        // A null delivery status skips updateDeliveryStatus, so the status text and styling stay
        // as the last bind left them.
        if (selfFinishOrder.getDelivery_status() != null) {
            updateDeliveryStatus(selfFinishOrder.getDelivery_status(), selfFinishOrder.getDeliveryStatusDesc());
        }
    }

    public final void updateDeliveryStatus(int status, String statusDesc) {
        tvDeliveryStatus.setText(statusDesc);
        // Only 0, 1 and 2 restyle the badge. Any other status still sets the description text but
        // keeps the previous background and color.
        switch (status) {
            case 1:
                llDeliveryStatus.setBackgroundResource(R.drawable.bg_self_finish_status_recycled);
                tvDeliveryStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.gray_999999));
                break;
            case 2:
                llDeliveryStatus.setBackgroundResource(R.drawable.bg_self_finish_status_shelved);
                tvDeliveryStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.green_11ab49));
                break;
            case 0:
                llDeliveryStatus.setBackgroundResource(R.drawable.bg_self_finish_status_shelved_new);
                tvDeliveryStatus.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.orange_ff6600));
                break;
        }
    }

    public final void bindSiteName(String siteName) {
        if (TextUtils.isEmpty(siteName)) {
            tvSiteName.setText("");
            return;
        }

        // LeadingMarginSpan.Standard(first, rest) indents only the first line, here by 50dp
        // converted to pixels; wrapped lines start at 0. An empty name clears the view and adds no
        // span.
        int iconSize = DisplayUtils.dip2px(getActivity(), 50);
        SpannableString spannableString = new SpannableString(siteName);
        LeadingMarginSpan.Standard leadingSpan = new LeadingMarginSpan.Standard(iconSize, 0);
        spannableString.setSpan(leadingSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSiteName.setText(spannableString);
    }

    public final void bindPhotos(List<String> photos) {
        // Empty path strings are removed from the caller's list in place, so the list handed to
        // the adapter, and later to the gallery, holds only non-empty entries.
        if (CollectionUtils.isEmpty(photos)) {
            return;
        }
        Iterator<String> iterator = photos.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next()))
                iterator.remove();
        }

        // The adapter and its click listener are created once and reused. Later binds only swap
        // the data, and the listener reads galleryAdapter.getData(), so it always opens the
        // current photos.
        if (galleryAdapter == null) {
            galleryAdapter = new OrderDetailGalleryAdapter(getContext(), photos);
            galleryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ActivityImageGallery.GalleryInfo galleryInfo = new ActivityImageGallery.GalleryInfo();
                    // The gallery starts at the tapped position and gets the adapter's full
                    // current list.
                    galleryInfo.setListPosition(position).setImageList(galleryAdapter.getData());
                    startActivity(ActivityImageGallery.newIntent(getActivity(), galleryInfo));
                }
            });
            rvPhotos.setAdapter(galleryAdapter);
        } else {
            galleryAdapter.setNewData(photos);
            galleryAdapter.notifyDataSetChanged();
        }

    }

    public final void updateOrderTags() {
        View markContainer;
        ViewGroup tagContainer;
        // Statuses 1 and -1, and status 2 when arrival at the shop is needed but has not happened,
        // use the order-id row and its tag layout. Other statuses use the mask views. In each case
        // the other container is hidden.
        if (order.getOrder_status() == 1
            || order.getOrder_status() == -1
            || (order.getOrder_status() == 2
                && order.getNeed_arrive_shop() == 1
                && order.getIs_arrive_shop() == 0)) {
            markContainer = orderIdLayout;
            tagContainer = orderTagsLayout;
            vOrderIdMask.setVisibility(View.GONE);
        } else {
            markContainer = vOrderIdMask;
            tagContainer = flOrderTagsMask;
            orderIdLayout.setVisibility(View.GONE);
        }

        // Cleared before the empty check so a rebind never leaves tags from a previous order.
        tagContainer.removeAllViews();
        // The container is hidden only when there are no display tags and all three origin-mark
        // fields are empty.
        if (CollectionUtils.isEmpty(order.getDisplay_tags())
            && TextUtils.isEmpty(order.getOrigin_mark())
            && TextUtils.isEmpty(order.getOrigin_mark_icon())
            && TextUtils.isEmpty(order.getOrigin_mark_no())) {
            markContainer.setVisibility(View.GONE);
            return;
        }

        markContainer.setVisibility(View.VISIBLE);
        boolean addJdTag = false;

        // The platform mark, when one is created, is added before any tag and also blocks the
        // tag-49 icon below from being added as a second mark.
        View platformMarkView = OrderItemBinderRegistry.createPlatformMark(getActivity(),
                                                                           order.getOrder_status(),
                                                                           order.getOrigin_mark(),
                                                                           order.getOrigin_mark_icon(),
                                                                           order.getOrigin_mark_no());
        if (platformMarkView != null) {
            addJdTag = true;
            // 插入第一个位置
            tagContainer.addView(platformMarkView);
        }

        List<Tag> tags = order.getDisplay_tags();
        if (CollectionUtils.isEmpty(tags)) return;
        for (int i = 0, len = tags.size(); i < len; ++i) {
            Tag tag = tags.get(i);
            // Null tags and ids 166 and 999 are skipped and never shown.
            if (tag == null
                || tag.getId() == 166
                || tag.getId() == 999) {
                continue;
            }

            // Tag 49 never becomes a text tag. When no platform mark was added, it becomes a 24dp
            // icon inserted at index 0, ahead of the text tags.
            if (tag.getId() == 49) {
                if (!addJdTag) {
                    ImageView iconImgv = (ImageView) View.inflate(getActivity(), R.layout.view_tag_imageview, null);
                    iconImgv.setImageResource(R.drawable.platform_jd);
                    iconImgv.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(getActivity(), 24), DisplayUtils.dip2px(getActivity(), 24)));
                    tagContainer.addView(iconImgv, 0);
                }
                continue;
            }

            TextView subTag = (TextView) View.inflate(getActivity(), R.layout.view_tag_v3, null);
            // mutate() keeps the stroke change from reaching other views that share the inflated
            // background. A null or unparsable color string, or a background that is not a
            // GradientDrawable, throws here and falls back to styleTag's fixed styling.
            try {
                ((GradientDrawable) subTag.getBackground().mutate()).setStroke(1, Color.parseColor(tag.getColor()));
                subTag.setTextColor(Color.parseColor(tag.getColor()));
            } catch (Exception ignored) {
                styleTag(subTag, tag);
            }
            subTag.setHeight(DisplayUtils.dip2px(getActivity(), 24));
            subTag.setText(tag.getName());

            tagContainer.addView(subTag);
        }
    }

    @Override
    public void injectMethod() {
        // Creates the presenter and attaches this fragment as its view. onDestroyView detaches it
        // again.
        presenter = new OrderProgressPresenter();
        presenter.attachView(this);
    }

    @OnClick(R.id.ll_receiver_phone)
    public void onClickReceiverPhone() {
        // Status -1 dials the receiver's phone directly. Other statuses go through the
        // virtual-number flow, whose callback marks the order as called.
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getReceiver_phone());
        } else {
            ContactDialogHelper.callVirtualPhone(getActivity(), order.getId(), 2, 2, true, this::markReceiverCalled);
        }

        // The tip and icon are reset as soon as the button is tapped, before any call result
        // arrives.
        ViewUtils.gone(layoutCallPhoneTips);
        vReceiver.setImageResource(R.drawable.icon_contact);
    }

    @OnClick(R.id.ll_supplier_phone)
    public void onClickSupplierPhone() {
        if (order.getOrder_status() == -1) {
            PhoneHelper.dialPhone(getActivity(), order.getSupplier_phone());
        } else {
            // Same pattern as the receiver call, passing 1 instead of 2 as the first code and
            // marking the call through markSupplierCalled.
            ContactDialogHelper.callVirtualPhone(getActivity(), order.getId(), 1, 2, true, this::markSupplierCalled);
        }
    }

    @Override
    public void updateCountdown(boolean isWaiting, long minute) {
        if (isWaiting) {
            // Formats the remaining minutes with Locale.US so the digits do not depend on the
            // device locale. When not waiting, a fixed string replaces the countdown.
            tvDistributeTime.setText(String.format(Locale.US, getString(R.string.more_wait_time_limit_protect), minute));
        } else {
            tvDistributeTime.setText(getString(R.string.more_time_limit_protect));
        }
    }

    private void markReceiverCalled() {
        // Setting tel_flag to 1 changes only the in-memory order. The next bind reads it and keeps
        // the call tip hidden.
        order.setTel_flag(1);
    }

    private void markSupplierCalled() {
        order.setTel_flag(1);
    }

    @OnClick(R.id.ll_distribute_time)
    public void onClickDistributeTimeDetail() {
        // Ignored for status -1. presenter.bindOrderTimes fills the inflated layout and returns
        // the view that becomes the dialog's content.
        if (order.getOrder_status() == -1) return;
        FragmentActivity activity = getActivity();
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_distribution_time, null);
        View orderTimeLimitView = presenter.bindOrderTimes(rootView, order);

        MultiDialogView dialog = new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0,
                                                             "onClickDistributeTimeDetail")
            .setCustomView(orderTimeLimitView)
            .create()
            .show();
        // The close button is looked up in rootView rather than in the view returned by
        // bindOrderTimes. Fast repeat taps are ignored by ClickGuard.
        View tvKnow = rootView.findViewById(R.id.tv_close);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isViewFastClick(v)) {
                    return;
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.iv_call_close)
    public void onCallPhoneTipsClose() {
        layoutCallPhoneTips.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_sender_call_record)
    public void lookUpSenderCallRecord() {
        // Loads the sender's records with type 1; the receiver handler uses type 2. The result
        // comes back through showCallRecords with the same type.
        presenter.loadPhoneCallRecords(order.getId(), 1);
    }

    @OnClick(R.id.tv_receiver_call_record)
    public void lookUpReceiverCallRecord() {
        presenter.loadPhoneCallRecords(order.getId(), 2);
    }

    @Override
    public void showCallRecords(List<PhoneCallRecords> recordsList, int type) {
        // getActivity() is null once the fragment is detached, and no dialog is shown then.
        if (getActivity() != null) {
            new PhoneCallRecordsDialog().showPhoneCallRecords(getActivity(), recordsList, type);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches and stops the countdown before super tears down the views, so presenter
        // callbacks do not reach views that are being destroyed.
        presenter.detachView();
        presenter.cancelCountdown();
        super.onDestroyView();
    }

    @OnClick(R.id.iv_expand_remarks)
    public void onClickRemarks() {
        // Does nothing while the arrow is hidden, that is, while the remarks fit on one line.
        // Expanding uses 100 as the line limit.
        if (ivExpandRemarks.getVisibility() == View.VISIBLE) {
            if (!remarksExpanded) {
                ivExpandRemarks.setImageResource(R.drawable.shrink_list);
                tvRemarks.setMaxLines(100);
                remarksExpanded = true;

            } else {
                ivExpandRemarks.setImageResource(R.drawable.expand_list);
                tvRemarks.setMaxLines(1);
                remarksExpanded = false;
            }
        }
    }

    @OnClick(R.id.iv_expand_goods_detail)
    public void onClickCargo() {
        // Runs only while the arrow is visible, which bindOrder allows only for more than two
        // items. That is why the collapse branch can read indexes 0 and 1 of cargoList.
        if (ivExpandGoodsDetail.getVisibility() == View.VISIBLE) {
            if (!cargoExpanded) {
                ivExpandGoodsDetail.setImageResource(R.drawable.shrink_list);

                // Both branches notify the list of the change.
                cargoAdapter.clear();
                cargoAdapter.addItems(cargoList);
                cargoAdapter.notifyDataSetChanged();

                cargoExpanded = true;
            } else {
                ivExpandGoodsDetail.setImageResource(R.drawable.expand_list);

                cargoAdapter.clear();
                cargoAdapter.addItem(cargoList.get(0));
                cargoAdapter.addItem(cargoList.get(1));
                cargoAdapter.notifyDataSetChanged();

                cargoExpanded = false;
            }
        }
    }

    public final void refreshTimeLimit() {
        // Canceled first so a rebind never leaves an earlier order's countdown running beside a
        // new one.
        presenter.cancelCountdown();

        OrderTimeLimitProtectInfo protectInfo = order.getOrder_time_limit_protect_info();
        if (protectInfo == null) {
            tvDistributeTime.setText(order.getOrder_time_limit_string());
            if (order.getSoon_overtime_flag() == 1) {
                tvDistributeTime.setBackgroundResource(R.drawable.bg_timeout_warning);
            } else {
                // Resource id 0 removes the warning background left by an earlier bind.
                tvDistributeTime.setBackgroundResource(0);
            }
        } else {
            updateDistributeTime(protectInfo.getStatus(), protectInfo.getOrder_waiting_report_time());
            // Status 1 keeps the protecting text set by updateDistributeTime and starts no
            // countdown.
            if (1 == protectInfo.getStatus()) return;
            int countdownTime = protectInfo.getThreshold();
            // A threshold of zero or less, including the 0 set by onCountdownEnd, shows the fixed
            // text. A positive threshold is handed to the presenter to count down.
            if (countdownTime <= 0) {
                tvDistributeTime.setText(R.string.more_time_limit_protect);
            } else {
                presenter.startCountdown(countdownTime);
            }
        }
    }

    @OnClick(R.id.ll_expected_earning)
    public void onClickExpectEarning() {
        // Ignored for status -1 and while income is hidden. Otherwise the presenter reports
        // location for this order id.
        if (order.getOrder_status() == -1) return;
        boolean isHide = Transporter.get() != null && Transporter.get().needHideIncome();
        if (isHide) return;
        presenter.reportLocation(order.getId());
    }

    public void updateDistributeTime(int status, int time) {
        // Status 1 shows the icon in green and sets the text. Other statuses only switch to red
        // and leave the text for refreshTimeLimit to set.
        ivDistributeTime.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        tvDistributeTime.setTextColor(status == 1 ? androidx.core.content.ContextCompat.getColor(getActivity(), R.color.green_3bbb81) : androidx.core.content.ContextCompat.getColor(getActivity(), R.color.red_ff7043));
        if (status == 1) {
            if (time <= 0) {
                tvDistributeTime.setText(R.string.time_limit_protecting);
            } else {
                // The time is multiplied by 1000 in int arithmetic before ceilMinutes gets it; for
                // example, 90 is passed as 90000. The minutes are formatted with Locale.US.
                long minutes = DateUtils2.ceilMinutes(time * 1000);
                tvDistributeTime.setText(String.format(Locale.US, getString(R.string.time_limit_minute_protecting), minutes));
            }
        }
    }
    @OnClick(R.id.v_store_photo)
    public void onStorePhotoClick() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_shop_pic, null);

        Dialog dialog = new Dialog(getContext());
        // requestWindowFeature must be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        View ivClose = dialog.findViewById(R.id.btn_cancel);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isViewFastClick(v)) {
                    return;
                }

                // Fast repeat taps are dropped. The dialog is dismissed only while it still has a
                // window.
                if (dialog != null && dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        });
        PhotoView photoView = (PhotoView) dialog.findViewById(R.id.iv_shop_pic);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the height is fixed, at 400dp converted to pixels, and the width keeps the window
        // default. The picture loads into the PhotoView with a placeholder, and tapping outside
        // the dialog cancels it.
        lp.height = DisplayUtils.dip2px(getContext(), 400);
        dialogWindow.setAttributes(lp);
        new ImageRequestBuilder().context(getContext())
                                 .url(order.getSupplier_pic_url())
                                 .placeholder(R.drawable.icon_place_holder)
                                 .into(photoView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
