/*
 * Shows the task tab as a recycler list of OrderTaskInfo items, each bound by the nested
 * TabTaskItemHolderNew. The adapter is built in onCreate and attached in onViewCreated, and
 * setTasks fills it. setTasks may also add a finger guide overlay, which its three listeners hide
 * while storing false in the shared "extra_show_finger_guide" preference.
 */
package com.velvafen.mobile.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityLogin;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Strings;

import java.util.List;

import javax.inject.Inject;

public class TabTaskFragment extends BaseTaskRefreshFragment {

    @InjectView(R.id.task_container) ModelRecyclerView recyclerView;
    /**
     * Created in onCreate with TabTaskItemHolderNew as the holder class, so every row uses that
     * holder's layout and binding.
     */
    ModelRecyclerAdapter<OrderTaskInfo> adapter;
    /**
     * Set once the guide is shown in this fragment instance, so later setTasks calls add no second
     * overlay before a listener clears the preference.
     */
    boolean fingerGuideShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ModelRecyclerAdapter<OrderTaskInfo>(getActivity(), TabTaskItemHolderNew.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutModel(0);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int contentView() {
        return R.layout.tab_task_fragment;
    }

    @Override
    public void setTasks(List<OrderTaskInfo> list) {
        // If tasks arrive before onCreate has built the adapter, the call does nothing, including
        // the guide check.
        if (adapter != null) {
            adapter.setItems(list);
            showRefreshResult();
            // The guide is added only while the preference is still true, at most once per
            // fragment, and only if some item in the new list returns true from isShowOrderGroup.
            // The loop stops at the first such item.
            if (isShowFingerGuide() && !fingerGuideShown) {
                for (OrderTaskInfo orderTaskInfo : list) {
                    if (orderTaskInfo.isShowOrderGroup()) {
                        showFingerGuide();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getTaskCount() {
        return adapter.getItemCount();
    }

    @Override
    public View getContentLayout() {
        return recyclerView;
    }

    /**
     * Defaults to true, so the guide stays eligible until one of the overlay listeners stores
     * false.
     */
    boolean isShowFingerGuide() {
        return Container.getPreference().getBoolean("extra_show_finger_guide", true);
    }

    /**
     * Inflates view_guide_order_group, starts the left_to_right animation on its finger_iv image
     * and adds the overlay full size over the activity's content. The same guideLayout goes to all
     * three listeners, so whichever fires first hides it.
     */
    void showFingerGuide() {
        fingerGuideShown = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        final FrameLayout guideLayout = (FrameLayout) View.inflate(getActivity(), R.layout.view_guide_order_group, null);
        Animation mHyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
        mHyperspaceJumpAnimation.setAnimationListener(new TabTaskFragment$1(this, guideLayout));
        guideLayout.setOnClickListener(new TabTaskFragment$2(this, guideLayout));
        guideLayout.setOnTouchListener(new TabTaskFragment$3(this, guideLayout));
        guideLayout.findViewById(R.id.finger_iv).startAnimation(mHyperspaceJumpAnimation);
        getActivity().getWindow().addContentView(guideLayout, params);
    }

    @ItemViewId(R.layout.tab_refresh_item_new)
    public static class TabTaskItemHolderNew extends ModelRecyclerAdapter.ModelViewHolder<OrderTaskInfo> {

        @InjectView(R.id.vp_orders) RefreshListOrderItemView vpOrders;
        @InjectView(R.id.tv_income) TextView tvIncome;
        @InjectView(R.id.income_tip_tv) TextView tvIncomeTip;
        @InjectView(R.id.dispatch_desc_tv) TextView tvtTimeLimit;
        @InjectView(R.id.accept_tv) TextView acceptTv;
        @InjectView(R.id.space) View space;

        /**
         * Kept from the last update call, so clickTakeOrder and the confirm listeners act on the
         * item this row currently shows.
         */
        OrderTaskInfo orderTaskInfo;
        ModelRecyclerAdapter<OrderTaskInfo> adapter;
        Activity activity;

        @Inject IDialogUtil dialogUtil;

        public TabTaskItemHolderNew(View itemView) {
            super(itemView);
            // The row must be inflated with an Activity context, and that activity's application
            // is cast to the app's application class. Its component, extended with a ViewModule,
            // injects dialogUtil.
            activity = (Activity) itemView.getContext();
            ((DadaApplication) activity.getApplication())
                    .getAppComponent()
                    .plus(new ViewModule())
                    .inject(this);
        }

        @Override
        public void update(OrderTaskInfo orderTaskInfo, ModelRecyclerAdapter adapter,
                           Context context, int callerWhat) {
            this.orderTaskInfo = orderTaskInfo;
            this.adapter = adapter;
            List orders = orderTaskInfo.getOrderList();
            // One order gives the single-order label; otherwise the count goes into the label,
            // e.g. 3 orders give "接 3 单".
            acceptTv.setText(orders.size() == 1 ? "接单" : "接 " + orders.size() + " 单");
            orderTaskInfo.setAdapter(adapter);
            vpOrders.setOrderTaskInfo(orderTaskInfo);

            tvIncome.setText("¥" + Strings.priceRoundFloor(orderTaskInfo.getEarnings()));

            int timeLimit = orderTaskInfo.getTimeLimit();
            // With a positive limit, the limit line is shown and the accept label shrinks to 16.
            // The span bolds only the number, e.g. 30 bolds characters 0 to 2.
            if (timeLimit > 0) {
                ViewUtils.visible(tvtTimeLimit);
                acceptTv.setTextSize(16);
                String str = timeLimit + "";
                SpannableString content = new SpannableString(str + "分钟内送达");
                content.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvtTimeLimit.setText(content);
            } else {
                acceptTv.setTextSize(18);
                ViewUtils.gone(tvtTimeLimit);
            }

            if (orderTaskInfo.isAssignTask()) {
                orderTaskInfo.getAssignTask().addShowLocation(1);
            }
            float assignPrice = (float) orderTaskInfo.getOrderPrice();

            // The tip line shows the order price when that is positive, else the prePayValue when
            // that is positive, else it is hidden. Income text is 20 with a tip line and 24
            // without.
            if (assignPrice > 0) {
                ViewUtils.visible(tvIncomeTip);
                // The tip text is reset here before the append, so a recycled row keeps none of
                // its old tip. Only items with several orders get a prefix.
                if (orders.size() > 1) {
                    tvIncomeTip.setText("共");
                } else {
                    tvIncomeTip.setText("");
                }
                String priceText = Strings.price(assignPrice);
                SpannableString spanContent = new SpannableString("需冻结" + priceText + "元");
                // The span starts at 3, the length of the prefix before the price, e.g. a
                // four-character price text is colored and bolded over characters 3 to 7.
                spanContent.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_black)), 3, 3 + priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanContent.setSpan(new StyleSpan(Typeface.BOLD), 3, 3 + priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvIncomeTip.append(spanContent);
                tvIncome.setTextSize(20);
            } else {
                float prePayValue = orderTaskInfo.prePayValue();
                if (prePayValue > 0) {
                    ViewUtils.visible(tvIncomeTip);
                    String priceText = Strings.price(prePayValue);
                    SpannableString spanContent = new SpannableString("垫付" + priceText + "元");
                    // Here the prefix "垫付" is two characters, so the span starts at 2.
                    spanContent.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_black)), 2, 2 + priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanContent.setSpan(new StyleSpan(Typeface.BOLD), 2, 2 + priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // tvIncomeTip is cleared first, so a reused view keeps none of its old text.
                    tvIncomeTip.setText("");
                    tvIncomeTip.append(spanContent);
                    tvIncome.setTextSize(20);
                } else {
                    ViewUtils.gone(tvIncomeTip);
                    tvIncome.setTextSize(24);
                }
            }

            space.setVisibility(orderTaskInfo.isShowSpace() ? View.VISIBLE : View.GONE);
        }

        /**
         * A logged-out user is sent to the login screen. Otherwise an order gets the assign-order
         * confirm dialog and anything else gets the accept dialog; both listeners read this
         * holder's orderTaskInfo when confirmed.
         */
        @OnClick(R.id.btn_accept) void clickTakeOrder() {
            if (!Transporter.isLogin()) {
                activity.startActivity(new Intent(activity, ActivityLogin.class));
            } else {
                if (orderTaskInfo.isOrder()) {
                    dialogUtil.showAcceptAssignOrderDialog(activity, new TabTaskFragment$TabTaskItemHolderNew$1(this));
                } else {
                    dialogUtil.showAcceptOrderDialog(orderTaskInfo, activity, new TabTaskFragment$TabTaskItemHolderNew$2(this));
                }
            }
        }
    }

    @Override
    public void scroll2Top() {
        super.scroll2Top();
        if (recyclerView != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void hideFirstItem() {
        super.hideFirstItem();
        if (adapter != null) {
            if (adapter.getItemCount() > 1) {
                View view = recyclerView.getLayoutManager().getChildAt(0);
                if (view != null) {
                    // A spec of 0 is UNSPECIFIED with size 0, so the measured height is the row's
                    // natural height.
                    view.measure(0, 0);
                    int orderItemViewHeight = view.getMeasuredHeight();
                    // A row taller than 400dp scrolls only by its height minus 360dp, and 8dp is
                    // added in either case, e.g. at density 2 a 1000px row gives 1000 - 720 + 16 =
                    // 296px.
                    if (orderItemViewHeight > DensityUtils.dip2px(getActivity(), 400))
                        orderItemViewHeight = orderItemViewHeight - DensityUtils.dip2px(getActivity(), 360);
                    int rollPx = orderItemViewHeight + DensityUtils.dip2px(getActivity(), 8);
                    if (recyclerView != null) {
                        recyclerView.scrollBy(0, rollPx);
                    }
                }
            }
        }
    }
}
