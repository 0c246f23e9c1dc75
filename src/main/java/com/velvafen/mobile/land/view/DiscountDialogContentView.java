/*
 * Shows the coupon picker body: a list of discount coupons plus a separate "no coupon" row, and
 * keeps their selected flags in step. The constructor splits the entries by type, and the coupon
 * rows go to a CouponDiscountAdapter. Selection changes arrive in two ways: as a
 * SelectDiscountEvent on the default EventBus while the view is attached, or as a tap on the
 * no-coupon row. Each path updates the shared wrappers, refreshes the touched rows and reports the
 * result to the DiscountSelectListener.
 */
package com.velvafen.mobile.land.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.event.fetch.SelectDiscountEvent;
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo.CouponDiscountWrapper;

import java.util.ArrayList;
import java.util.List;

import land.batchcollect.adapter.CouponDiscountAdapter;

import app.core.click.ClickGuard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优惠券选择弹窗内容 view
 */
public class DiscountDialogContentView extends FrameLayout {

    @BindView(R.id.iv_delete)
    public ImageView mDeleteView;
    @BindView(R.id.cl_not_use_discount)
    public ConstraintLayout mNotUseDiscountLayout;
    @BindView(R.id.iv_not_use_discount_select_icon)
    public ImageView mNotUseDiscountSelectIcon;
    @BindView(R.id.rv_discount_list)
    public RecyclerView mRecyclerView;

    /**
     * Built over discountList, so the indexes found below are the positions passed to
     * notifyItemChanged.
     */
    public CouponDiscountAdapter adapter;
    public List<CouponDiscountWrapper> discountList;
    /**
     * Must be set through setDiscountSelectedCallBack before any click or event, since every
     * handler calls it directly.
     */
    public DiscountSelectListener listener;
    // 不使用优惠券选项
    public CouponDiscountWrapper noDiscountWrapper;

    public DiscountDialogContentView(Context context,
                                     List<CouponDiscountWrapper> discountData) {
        super(context);

        // TYPE_DISCOUNT entries keep their order, and the TYPE_NONE entry becomes
        // noDiscountWrapper, with the last one winning if there are several. Entries of any other
        // type are dropped. This must run before initView, which hands discountList to the
        // adapter.
        discountList = new ArrayList<>();
        for (CouponDiscountWrapper data : discountData) {
            if (data.getType() == CouponDiscountWrapper.TYPE_DISCOUNT) {
                discountList.add(data);
            } else if (data.getType() == CouponDiscountWrapper.TYPE_NONE) {
                noDiscountWrapper = data;
            }
        }
        initView();
    }

    /**
     * The close icon reports null to the listener; ClickGuard drops rapid repeated taps.
     */
    private void onDeleteClick(View view) {
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        this.listener.onSelect(null);
    }

    public void initView() {
        super.onFinishInflate();
        ButterKnife.bind(this, FrameLayout.inflate(getContext(), R.layout.view_discount_dialog_content, this));
        mDeleteView.setOnClickListener(this::onDeleteClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CouponDiscountAdapter(discountList);
        mRecyclerView.setAdapter(adapter);

        // The initial icon comes from the no-coupon wrapper's flag; with no TYPE_NONE entry the
        // row shows as unselected.
        if (noDiscountWrapper != null && noDiscountWrapper.isSelected()) {
            mNotUseDiscountSelectIcon.setImageResource(R.drawable.icon_select_brown);
        } else {
            mNotUseDiscountSelectIcon.setImageResource(R.drawable.icon_cancel_select_all);
        }
        mNotUseDiscountLayout.setOnClickListener(v -> {
            onNotUseDiscountClick(v);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithDiscountSelect(SelectDiscountEvent event) {
        CouponDiscountWrapper selectWrapper = event.getDiscountWrapper();
        CouponDiscountWrapper previouDiscount = event.getDiscountWrapper();
        int previous = -1;
        int current = -1;
        int index = -1;
        for (CouponDiscountWrapper wrapper : discountList) {
            index++;
            if (wrapper.isSelected()) {
                previous = index;
                previouDiscount = wrapper;
            }
            if (selectWrapper == wrapper) {
                current = index;
            }
        }
        // Equal indexes mean the coupon is already selected, or, when both are -1, that nothing in
        // the list is selected and the wrapper is not in it; only null is reported then.
        if (previous != current) {
            // 之前已选中，则取消原选中
            if (previouDiscount != null && previous != -1) {
                previouDiscount.setSelected(false);
                adapter.notifyItemChanged(previous);
            } else if (noDiscountWrapper != null) {
                // Clears the "no discount" row when a TYPE_NONE entry exists.
                noDiscountWrapper.setSelected(false);
            }
            // 选择新选项
            if (selectWrapper == null) {
                noDiscountWrapper.setSelected(true);
                mNotUseDiscountSelectIcon.setImageResource(R.drawable.icon_select_brown);
                listener.onSelect(noDiscountWrapper);
            } else {
                selectWrapper.setSelected(true);
                adapter.notifyItemChanged(current);
                mNotUseDiscountSelectIcon.setImageResource(R.drawable.icon_cancel_select_all);
                listener.onSelect(selectWrapper);
            }
        } else {
            listener.onSelect(null);
        }
    }

    /**
     * Clears the first selected coupon and refreshes its row, then marks and reports the no-coupon
     * wrapper. If it was already selected it is only reported again, and without a TYPE_NONE entry
     * the tap does nothing.
     */
    public final void onNotUseDiscountClick(View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        if (noDiscountWrapper == null) {
            return;
        }
        if (!noDiscountWrapper.isSelected()) {
            // 之前已选中，则取消原选中
            int previousPosition = -1;
            for (CouponDiscountWrapper wrapper : discountList) {
                previousPosition++;
                if (wrapper.isSelected()) {
                    wrapper.setSelected(false);
                    break;
                }
            }
            // previousPosition stays -1 only for an empty list, so no row is refreshed then.
            if (previousPosition != -1) {
                adapter.notifyItemChanged(previousPosition);
            }
            mNotUseDiscountSelectIcon.setImageResource(R.drawable.icon_select_brown);
            noDiscountWrapper.setSelected(true);
        }
        listener.onSelect(noDiscountWrapper);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when an object is registered twice, so the check covers a view attached
        // again; unregistering on detach keeps events from reaching a view that is off screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setDiscountSelectedCallBack(DiscountSelectListener callBack) {
        this.listener = callBack;
    }

    public DiscountDialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscountDialogContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 优惠券选择接口
     */
    public interface DiscountSelectListener {
        /**
         * 改变优惠券接口
         */
        void onSelect(CouponDiscountWrapper selectData);
    }
}
