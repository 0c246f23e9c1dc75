/*
 * Shows one collection order in a list row. bindData stores the item, then fills in the abnormal
 * notice, the sender details with a masked phone, the label tags and either an entry prompt or a
 * package summary. The view fields must already be filled by the companion binding class. A tap on
 * the phone dials the unmasked number, and a tap on delete posts an event over EventBus carrying
 * the item from the latest bindData call.
 */
package com.velvafen.mobile.land.collect.batch.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.pojo.landdelivery.FetchBScanCodeDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo;
import com.velvafen.mobile.delivery.view.AutoLineTextViewContainerView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.fetch.CollectItemDeleteEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.click.ClickGuard;
import land.order.item.holder.BaseViewHolder2;
import app.common.permission.PhoneHelper;
import app.util3.AppContextHolder;
import org.greenrobot.eventbus.EventBus;

public abstract class CollectOrderItemViewHolder extends BaseViewHolder2 {

    /**
     * Last bound item; the delete click reads it, so it is null until bindData has run at least
     * once.
     */
    public MerchantOrderItemInfo mOrderInfo;
    @BindView(R.id.order_state_abnormal) public TextView mOrderStateAbnormal;
    @BindView(R.id.order_id) public TextView mOrderId;
    @BindView(R.id.supplier_address) public TextView mOrderAddress;
    @BindView(R.id.supplier_name) public TextView mSenderName;
    @BindView(R.id.supplier_phone) public TextView mSenderPhone;
    @BindView(R.id.package_label_info) public ConstraintLayout mPackageLabelLayout;
    @BindView(R.id.order_package_info) public TextView mPackageInfo;
    @BindView(R.id.write_package_info) public TextView mWritePackageInfo;
    @BindView(R.id.label_container) public AutoLineTextViewContainerView mLabelContainer;
    public View mItemViewLayout;

    public CollectOrderItemViewHolder(View itemViewLayout) {
        super(itemViewLayout);
        mItemViewLayout = itemViewLayout;
    }

    /**
     * Any non-null message counts as abnormal, so even an empty message makes the notice visible.
     */
    private boolean isStateAbnormal(MerchantOrderItemInfo mOrderInfo) {
        return mOrderInfo.getAbnormalMessage() != null;
    }

    private void setStateAbnormalVisibility(MerchantOrderItemInfo mOrderInfo) {
        // Starts as GONE so a recycled row that showed a notice for an earlier item hides it
        // again.
        int visible = View.GONE;
        if (isStateAbnormal(mOrderInfo)) {
            mOrderStateAbnormal.setText(mOrderInfo.getAbnormalMessage());
            visible = View.VISIBLE;
        }
        mOrderStateAbnormal.setVisibility(visible);
    }

    public void bindData(MerchantOrderItemInfo mOrderInfo) {
        this.mOrderInfo = mOrderInfo;
        setStateAbnormalVisibility(mOrderInfo);

        setBaseInfo(mOrderInfo);
        // Labels and package summary read the same detail object, and each step handles a null
        // detail on its own.
        setLabelInfo(mOrderInfo.getFetchBScanCodeDetail());
        setPackageInfo(mOrderInfo.isEdit(), mOrderInfo.getFetchBScanCodeDetail());
    }

    @Override
    public void bindData(Object o) {
        // Entry point from the generic holder; an object of any other type throws
        // ClassCastException here.
        bindData((MerchantOrderItemInfo) o);
    }

    private void setBaseInfo(final MerchantOrderItemInfo mOrderInfo) {
        mOrderId.setText(String.valueOf(mOrderInfo.getOrderNo()));
        mOrderAddress.setText(mOrderInfo.getSenderAddress());
        mSenderName.setText(mOrderInfo.getSenderName());
        // Only the displayed text is masked; the click listener below still passes the raw number.
        mSenderPhone.setText(replaceWithStar(mOrderInfo.getSenderPhone()));

        //点击电话
        mSenderPhone.setOnClickListener(v -> {
            if (ClickGuard.isFastClick(v))
                return;
            senderPhoneClick(v,mOrderInfo.getSenderPhone());
        });
    }

    /**
     * Builds tags in the order payment type, product type, goods type, skipping null values.
     */
    public void setLabelInfo(FetchBScanCodeDetail fetchBScanCodeDetail){
        List<String> labelTags = new ArrayList<>();
        if (fetchBScanCodeDetail != null) {
            SpecificationInfo specificationInfo = fetchBScanCodeDetail.getSpecificationInfo();
            if(specificationInfo !=null){
                if(specificationInfo.getPaymentTypeName()!=null){
                    labelTags.add(specificationInfo.getPaymentTypeName());
                }
                if (specificationInfo.getProductTypeName() !=null) {
                    labelTags.add(specificationInfo.getProductTypeName());
                }
                String typeNameStr = specificationInfo.getGoodsTypeName();
                // When the goods type equals the localized "other" string, the extension text is
                // shown instead; for example a goods type of "other" with extension "books" yields
                // the tag "books".
                if (AppContextHolder.getContext().getString(R.string.other).equals(typeNameStr)) {
                    typeNameStr = specificationInfo.getGoodsTypeExt();
                }
                // Null or empty goods text, including an empty extension, adds no tag.
                if(!TextUtils.isEmpty(typeNameStr)){
                    labelTags.add(typeNameStr);
                }
            }
        }
        // Runs for every bound item; without detail or spec the container gets no tags.
        mLabelContainer.setContents(labelTags);
    }

    private void setPackageInfo(boolean isEdit, FetchBScanCodeDetail fetchBScanCodeDetail) {
        // When the item is not in edit state, the prompt to enter package info is shown and the
        // summary block is hidden; in edit state this is reversed.
        if (!isEdit) {
            mWritePackageInfo.setVisibility(View.VISIBLE);
            mPackageLabelLayout.setVisibility(View.GONE);
        } else {
            mWritePackageInfo.setVisibility(View.GONE);
            mPackageLabelLayout.setVisibility(View.VISIBLE);
            String packageInfoStr = generatePackageInfo(fetchBScanCodeDetail);
            // On null or empty text the view is cleared, so no old package text from a recycled
            // item stays.
            mPackageInfo.setText(packageInfoStr);
        }
    }

    private String generatePackageInfo(FetchBScanCodeDetail fetchBScanCodeDetail) {
        if (fetchBScanCodeDetail != null){
            SpecificationInfo specificationInfo = fetchBScanCodeDetail.getSpecificationInfo();
            if (specificationInfo != null) {
                StringBuilder packageInfo = new StringBuilder();
                // With weight 2, size 30/20/10 and 1 package the text is "2kg - 30*20*10cm - 1"
                // followed by the localized unit; a null field appends "null".
                packageInfo.append(specificationInfo.getWeight()).append("kg").append(" - ");
                packageInfo.append(specificationInfo.getLength()).append("*").append(specificationInfo.getWidth()).append("*").append(specificationInfo.getHeight()).append("cm").append(" - ");
                packageInfo.append(specificationInfo.getPackageNum()).append(AppContextHolder.getContext().getString(R.string.package_unit));
                return packageInfo.toString();
            }
        }
        // Returned when the detail or its specification is missing.
        return null;
    }

    /**
     * Called through the debounced listener set up by the binding class.
     */
    @OnClick(R.id.order_delete) public void deleteIconClick() {
        // Posts the last bound item; if no item has been bound yet, the event carries null.
        EventBus.getDefault().post(new CollectItemDeleteEvent(mOrderInfo));
    }

    /*
     * 只保留首位和末三位，其余字符换成*
     */
    private String replaceWithStar(String s) {
        // A null number displays as empty text.
        if (s == null) {
            return "";
        }
        int length = s.length();

        // Numbers of four characters or fewer are shown unmasked.
        if (length <= 4) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(s.charAt(0));
        // Writes length minus four stars so the total length is kept; "13812345678" (11 chars)
        // becomes "1*******678".
        for (int i = (length - 4); i > 0; i--) {
            sb.append("*");
        }
        sb.append(s.substring(length - 3));
        return sb.toString();
    }

    //设置电话点击
    private void senderPhoneClick(View v,String senderPhone){
        // Dialing is handed to PhoneHelper with the view's context.
        PhoneHelper.dialPhone(v.getContext(), senderPhone);
    }


}
