/*
 * Renders one order row in the batch collection list, adding a selection toggle, an edit entry
 * point and a horizontal strip of discount entries on top of the base row. bindData stores the
 * row's model, and every later click handler reads and changes it. Selection changes and edit taps
 * leave the row as EventBus events. Picking a discount in a bottom dialog writes the chosen
 * discount straight into the order's specification info. bindData must run before any click is
 * handled, since the handlers read mOrderInfo.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.collect.batch.adapter.CollectOrderItemViewHolder;
import com.velvafen.mobile.land.event.fetch.BatchCollectSingleEditEvent;
import com.velvafen.mobile.land.event.fetch.CollectItemSelectEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo;
import com.velvafen.mobile.land.view.DiscountDialogContentView;

import java.util.ArrayList;
import java.util.List;

import app.core.click.ClickGuard;
import app.marker.TrackedAction;
import app.util3.CollectionUtils;
import land.batchcollect.adapter.CouponAdapter;
import app.util3.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

@TrackedAction
public class BatchCollectOrderItemViewHolder extends CollectOrderItemViewHolder {
    /**
     * Time of the last click that passed checkQuickClick; starting at 0 lets the first dialog open
     * at once.
     */
    private long mLastClickTime = 0;
    private Long mId;
    private MerchantOrderItemInfo mOrderInfo;
    /**
     * Minimum gap in milliseconds between two accepted dialog openings.
     */
    private static int QUICK_CLICK_TIME_GAP = 1000;
    @BindView(R.id.order_info_layout)
    public ConstraintLayout mOrderInfoLayout;
    @BindView(R.id.select_icon)
    public ImageView mSelectIcon;
    @BindView(R.id.order_edit)
    public TextView mOrderEdit;
    @BindView(R.id.cl_coupon_discount_wrapper)
    public ConstraintLayout mDiscountLayout;
    @BindView(R.id.rv_discount)
    public RecyclerView mDiscountList;
    @BindView(R.id.ll_discount_arrow)
    public LinearLayout mDiscountArrow;

    public BatchCollectOrderItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The binding class wires this to both the order info layout and the select icon. It flips the
     * model's selection, redraws the icon from the new value and posts that value, so an
     * unselected row sends true.
     */
    @OnClick
    public void selectIconClick() {
        boolean select = mOrderInfo.isSelect();
        mOrderInfo.setSelect(!select);
        setSelectIcon(!select);
        EventBus.getDefault().post(new CollectItemSelectEvent(!select, mOrderInfo));
    }

    /**
     * Called on bind and after each toggle, so a recycled holder never shows the previous row's
     * state.
     */
    public void setSelectIcon(boolean isSelect) {
        if (isSelect) {
            mSelectIcon.setImageResource(R.drawable.icon_select_all);
        } else {
            mSelectIcon.setImageResource(R.drawable.icon_cancel_select_all);
        }
    }

    /**
     * The base row is drawn first, then mOrderInfo is set, so the listeners attached after it act
     * on this row's model rather than the one bound before recycling.
     */
    @Override
    public void bindData(MerchantOrderItemInfo item) {
        super.bindData(item);
        mId = item.getFetchBScanCodeDetail().getOrderId();
        mOrderInfo = item;
        setDiscountInfo(item);
        setNotEditBorder(item);
        setSelectIcon(item.isSelect());
        setEditClick();
    }

    /**
     * Example: an item being edited, or one with showBorder false, gets the plain white rounded
     * background; only a non-edited item with showBorder true gets the bordered drawable.
     */
    private void setNotEditBorder(MerchantOrderItemInfo item) {
        int background = item.isEdit() || !item.isShowBorder() ? R.drawable.shape_bg_ffffff_corner_8dp : R.drawable.bg_white_with_ff7d00_radius_8dp;
        mOrderInfoLayout.setBackgroundResource(background);
    }

    /**
     * Listeners are reattached on every bind. The edit text and the inherited mWritePackageInfo
     * view both lead to the same edit event, and ClickGuard drops fast repeated taps.
     */
    private void setEditClick() {
        mOrderEdit.setOnClickListener(view -> {
            if (ClickGuard.isFastClick(view)) {
                return;
            }
            editClick();
        });

        mWritePackageInfo.setOnClickListener(view -> {
            if (ClickGuard.isFastClick(view)) {
                return;
            }
            editClick();
        });

    }

    /**
     * Carries the whole model so the receiver can open the edit flow for this single order.
     */
    private void editClick() {
        EventBus.getDefault().post(new BatchCollectSingleEditEvent(mOrderInfo));
    }

    /**
     * Hides the discount strip when the list is empty. Otherwise it rebuilds a horizontal list
     * with a fresh adapter over a shallow copy of the list, so the adapter holds the same wrapper
     * objects as the model.
     */
    private void setDiscountInfo(MerchantOrderItemInfo item) {
        List<MerchantOrderItemInfo.CouponDiscountWrapper> couponDiscountWrappers = item.getCouponDiscountWrappers();
        if (!CollectionUtils.isEmpty(couponDiscountWrappers)) {
            mDiscountLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mDiscountList.setLayoutManager(manager);
            CouponAdapter adapter = new CouponAdapter(new ArrayList<>(couponDiscountWrappers));
            // When the arrow is hidden because a coupon entry exists, the listeners are cleared,
            // so a recycled holder does not keep opening an earlier row's dialog.
            if (setCouponDiscountArrowVisibility(couponDiscountWrappers)) {
                // One listener serves taps on strip items, on the arrow and on the whole wrapper.
                View.OnClickListener onClickListener = view -> {
                    if (ClickGuard.isFastClick(view)) return;
                    showAlertDialog(item, couponDiscountWrappers, adapter);
                };
                adapter.setOnclickCallBack(onClickListener);
                mDiscountArrow.setOnClickListener(onClickListener);
                mDiscountLayout.setOnClickListener(onClickListener);
            } else {
                mDiscountArrow.setOnClickListener(null);
                mDiscountLayout.setOnClickListener(null);
            }
            mDiscountList.setAdapter(adapter);
        } else {
            mDiscountLayout.setVisibility(View.GONE);
        }
    }

    // The arrow is hidden as soon as any coupon entry is present; returns whether it is shown.
    private boolean setCouponDiscountArrowVisibility(List<MerchantOrderItemInfo.CouponDiscountWrapper> couponDiscountWrappers) {
        int visibility = View.VISIBLE;
        for (MerchantOrderItemInfo.CouponDiscountWrapper couponDiscountWrapper : couponDiscountWrappers) {
            if (couponDiscountWrapper.getType() == MerchantOrderItemInfo.CouponDiscountWrapper.TYPE_COUPON) {
                visibility = View.GONE;
                break;
            }
        }
        mDiscountArrow.setVisibility(visibility);
        return visibility == View.VISIBLE;
    }


    // Returns false when called again within QUICK_CLICK_TIME_GAP milliseconds.
    private boolean checkQuickClick() {
        long currentTime = System.currentTimeMillis();
        // Example: clicks at 5000 and 5600 ms are 600 ms apart, so the second is rejected and
        // mLastClickTime stays 5000. A click at 6100 is then 1100 ms after the last accepted one
        // and passes.
        if (currentTime - mLastClickTime < QUICK_CLICK_TIME_GAP) {
            return false;
        } else {
            mLastClickTime = currentTime;
            return true;
        }
    }

    /**
     * Guarded twice: by ClickGuard in the caller and by checkQuickClick here, the latter per
     * holder with a one-second window.
     */
    private void showAlertDialog(MerchantOrderItemInfo item, List<MerchantOrderItemInfo.CouponDiscountWrapper> couponDiscountWrappers, CouponAdapter adapter) {
        if (!checkQuickClick()) return;

        // Remembers the first entry marked selected before the dialog opens, or null if none, so
        // the later choice can be compared with it.
        MerchantOrderItemInfo.CouponDiscountWrapper selectedWrapper = null;

        for (int i = 0; i < couponDiscountWrappers.size(); i++) {
            if (couponDiscountWrappers.get(i).isSelected()) {
                selectedWrapper = couponDiscountWrappers.get(i);
                break;
            }
        }

        DiscountDialogContentView view = new DiscountDialogContentView(itemView.getContext(), couponDiscountWrappers);
        MultiDialogView dialog = new MultiDialogView.Builder(itemView.getContext(), MultiDialogView.Style.CustomBottom, 0, "")
                .setCustomView(view)
                .create()
                .setTouchOutsideCancel(true);

        // Effectively final copy so the anonymous listener can capture it.
        MerchantOrderItemInfo.CouponDiscountWrapper finalSelectedWrapper = selectedWrapper;
        view.setDiscountSelectedCallBack(new DiscountDialogContentView.DiscountSelectListener() {
            @Override
            public void onSelect(MerchantOrderItemInfo.CouponDiscountWrapper wrapper) {
                // A null choice skips the refresh and the discount write but still reaches the
                // comparison and the dismiss below.
                if (wrapper != null) {
                    // Refreshes the strip and scrolls to its start. Then it copies the chosen
                    // discount into the specification info, and into its nested discount info when
                    // that is present.
                    adapter.refresh();
                    mDiscountList.scrollToPosition(0);
                    SpecificationInfo specificationInfo = mOrderInfo.getFetchBScanCodeDetail().getSpecificationInfo();
                    if (specificationInfo != null) {
                        specificationInfo.setDiscount(wrapper.getDiscount());
                        if (specificationInfo.getDiscountInfo() != null) {
                            specificationInfo.getDiscountInfo().setDiscount(wrapper.getDiscount());
                        }
                    }
                }
                // Compares positions, and indexOf gives -1 for null or absent values. Choosing a
                // different entry than the one selected before, or choosing any listed entry when
                // none was selected, clears the automatch flag.
                if (couponDiscountWrappers.indexOf(wrapper) != couponDiscountWrappers.indexOf(finalSelectedWrapper)) {
                    if (item.getFetchBScanCodeDetail().getSpecificationInfo() != null) {
                        item.getFetchBScanCodeDetail().getSpecificationInfo().setAutomatchFlag(false);
                    }
                }
                // The dialog closes after every callback, whether or not anything changed.
                dialog.dismiss();
            }
        });

        // Pushes the dialog content 105 dp down from the top of the dialog view before showing it.
        dialog.getDialogView().setPadding(0, DisplayUtils.dp2px(view.getContext(), 105.0F), 0, 0);
        dialog.show();
    }
}
