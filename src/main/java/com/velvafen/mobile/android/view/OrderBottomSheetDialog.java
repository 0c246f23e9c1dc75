/*
 * Shows one order task as a bottom sheet that can be dragged between a 200dp peek and full height.
 * It works in two forms. In the first, the dialog builds its own CoordinatorLayout wrapper around
 * the order layout; in the second, it inflates that layout into a BottomSheetDialog passed in by
 * the map screen. In both, ButterKnife binds the fields after inflation, and setOrder fills them
 * from the task's first order. Taps leave either through EventBus events (task detail, accept) or
 * through the OnTouchEvent listener. Asynchronous walking-distance results are matched against
 * distanceOrder, so results for an order no longer shown are dropped.
 */
package com.velvafen.mobile.android.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.event.MapTaskAcceptEvent;
import com.velvafen.mobile.android.event.ToTaskDetailEvent;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.DateUtil;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import java.util.Date;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

public class OrderBottomSheetDialog extends AppCompatDialog {

    /**
     * Assigned in both construction paths. In the own-wrapper form it controls the view with id
     * bottom_sheet, and in the map form it controls the parent of the inflated content.
     */
    private BottomSheetBehavior behavior;

    @BindView(R.id.sender_tv)
    TextView senderTv;
    @BindView(R.id.sender_detail_tv)
    TextView senderDetailTv;
    @BindView(R.id.receiver_tv)
    TextView receiverTv;
    @BindView(R.id.flay_tags)
    FlowLayout tagsFl;
    @BindView(R.id.order_detail_weight)
    TextView orderWeightTv;
    @BindView(R.id.pick_time_tv)
    TextView pickTimeTv;
    @BindView(R.id.distance_between_supplier_tv)
    TextView distanceBtSupplierTv;
    @BindView(R.id.distance_between_you_tv)
    TextView distanceBtYouTv;
    @BindView(R.id.bottom_sheet_top)
    View bottomSheetTop;
    @BindView(R.id.operation_ll)
    View bottomSheetBottom;

    @BindView(R.id.dispatch_desc_ll)
    View dispatchDescLl;
    @BindView(R.id.dispatch_desc_tv)
    TextView dispatchDescTv;

    @BindView(R.id.requirement_tags_container_gv)
    GridView requestmentGv;

    @BindView(R.id.order_detail_mark)
    TextView orderDetailMarkTv;

    @BindView(R.id.order_map_sheet_price_tv)
    TextView priceTv;

    @BindView(R.id.order_map_sheet_price_tip_tv)
    TextView priceTiptv;


    @BindView(R.id.icon_arrow_iv)
    ImageView arrowIv;

    @BindView(R.id.order_map_sheet_accept_btn)
    Button acceptBtn;

    /**
     * Held for the click handlers. It is replaced only by a non-null setOrder argument.
     */
    private OrderTaskInfo taskInfo;


    public OrderBottomSheetDialog(Context context) {
        this(context, R.style.OrderBottomSheetDialog);
    }

    public OrderBottomSheetDialog(Context context, @StyleRes int theme) {
        // A theme id of 0 is resolved through getThemeResId; a non-zero id is used unchanged.
        super(context, getThemeResId(context, theme));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content must be set in the constructor because field binding happens inside it.
        // setOrder and the click handlers rely on bound views.
        setOrderContentView();
    }

    /** The map screen's form: the sheet is the given support dialog, holding the order layout. */
    private BottomSheetDialog sheetDialog;
    /** The content view of the screen that the sheet lies over. */
    private View rootView;

    /**
     * The map screen's form (ActivityOrderMap): the order layout goes into the given bottom-sheet
     * dialog; a tap on the accept button or outside the sheet goes to the listener of
     * setOnTouchListener (onAccept, onShowPath).
     */
    public OrderBottomSheetDialog(BottomSheetDialog sheetDialog, View rootView) {
        // In this form the AppCompatDialog's own window gets no content; everything shown lives in
        // sheetDialog.
        super(sheetDialog.getContext());
        this.sheetDialog = sheetDialog;
        this.rootView = rootView;
        View content = View.inflate(sheetDialog.getContext(), R.layout.order_map_detail, null);
        initView(content);
        sheetDialog.setContentView(content);
        // The behavior is taken from the content's parent, so setContentView must have run first
        // or the parent is null.
        behavior = BottomSheetBehavior.from((View) content.getParent());
        behavior.setBottomSheetCallback(mBottomSheetCallback);
        // The touch-outside view is looked up by id in sheetDialog. If it is absent, outside taps
        // fall back to the sheet dialog's own handling.
        View outside = sheetDialog.findViewById(R.id.touch_outside);
        if (outside != null) {
            outside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTouchEventListener != null && taskInfo != null) {
                        mTouchEventListener.onShowPath(taskInfo);
                    }
                }
            });
        }
    }

    /**
     * This and setOnOutsideTouchListener write the same field, so whichever is called last wins.
     */
    public void setOnTouchListener(OnTouchEvent touchEvent) {
        this.mTouchEventListener = touchEvent;
    }

    /** Shows the task's first order in the sheet; position is where its marker stands on the map. */
    public void show(OrderTaskInfo taskInfo, LatLng position) {
        // setOrder runs before showing so the sheet never appears with the previous task's text.
        setOrder(taskInfo);
        if (sheetDialog != null) {
            sheetDialog.show();
            // Each show in this form starts collapsed at the peek height, even if the sheet was
            // expanded when last closed.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            show();
        }
    }

    @Override
    public void dismiss() {
        if (sheetDialog != null) {
            // Both dialogs are dismissed, so the map form's sheet and this wrapper close together.
            sheetDialog.dismiss();
        }
        super.dismiss();
    }

    protected OrderBottomSheetDialog(Context context, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setOrderContentView();
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // All three setContentView overloads throw, leaving setOrderContentView, via super, as the
        // only way content gets in.
        throw new RuntimeException("can't use setContentView");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public void setContentView(View view) {
        throw new RuntimeException("can't use setContentView");
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new RuntimeException("can't use setContentView");
    }

    private void setOrderContentView() {
        super.setContentView(wrapInBottomSheet(R.layout.order_map_detail, null, null));

    }

    OnTouchEvent mTouchEventListener;


    public void setOnOutsideTouchListener(OnTouchEvent touchEvent) {
        this.mTouchEventListener = touchEvent;
    }


    private View wrapInBottomSheet(int layoutResId, View view,
                                   ViewGroup.LayoutParams params) {
        // The wrapper layout must contain the ids design_bottom_sheet and bottom_sheet, or the
        // casts and lookups below fail.
        CoordinatorLayout container = (CoordinatorLayout) View.inflate(getContext(),
                R.layout.order_map_sheet_bottom,null);
        // With the only caller here, view is always null and layoutResId is non-zero, so the order
        // layout is inflated against the container for layout params but not attached yet.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, container, false);
        }
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean status = false;
                // The touch is reported as consumed only when a listener is set, so without one
                // the event falls through normally.
                if (mTouchEventListener != null) {
                    status = true;
                    mTouchEventListener.onTouchEvent(v, ev);
                }
                return status;
            }
        });

        FrameLayout bottomSheet = (FrameLayout) container.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        // The view is added only when it has no parent, since a view already attached elsewhere
        // cannot be added again.
        if (view.getParent() == null) {
            if (params == null) {
                bottomSheet.addView(view);
            } else {
                bottomSheet.addView(view, params);
            }
        }
        //查找到bottom_sheet布局，设置行为
        View bottomSheetView = container.findViewById(R.id.bottom_sheet);
        // Binding happens after the content is added, so ButterKnife finds every bound id inside
        // the container.
        initView(container);
        behavior = BottomSheetBehavior.from(bottomSheetView);
        behavior.setBottomSheetCallback(mBottomSheetCallback);
        return container;
    }

    private int showCount = 0;

    @Override
    public void show() {
        super.show();
        showCount++;
        // The first show is skipped, presumably because the behavior applies its initial state
        // then. From the second show on, the sheet is forced back to collapsed, and any exception
        // is caught and printed.
        if (showCount > 1) {
            try {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(View container) {
        ButterKnife.bind(this, container);
    }

    public void setOrder(OrderTaskInfo taskInfo) {
        if (taskInfo != null) {
            this.taskInfo = taskInfo;
            // Only the first order of the task is shown. The task's earnings and order price below
            // come from the task itself.
            Order order = taskInfo.getFirstOrder();
            //tags
            initOrderTags(order);
            senderTv.setText(order.getSupplier_name());
            senderDetailTv.setText(order.getSupplier_address());
            receiverTv.setText(order.getReceiver_address());
            long ts = order.getExpect_fetch_time();
            if (ts > 0) {
                // The fetch time is in seconds, so it is multiplied by 1000 for Date's
                // milliseconds.
                String pickTime = DateUtil.FORMAT22.format(new Date(ts * 1000l));
                pickTimeTv.setText("取货:" + pickTime);
                pickTimeTv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the layout keeps its space; a later order with a
                // time makes it visible again.
                pickTimeTv.setVisibility(View.INVISIBLE);
            }

            //caculate distance
            caluDistance(order);

            if (order.getOrder_weight() > 0) {
                orderWeightTv.setText(order.getOrder_weight() + "kg");
            } else {
                orderWeightTv.setText("未标注");
            }

            String orderMarkStr = order.getOrigin_mark();
            if (!TextUtils.isEmpty(orderMarkStr)) {
                orderDetailMarkTv.setText(orderMarkStr);
            } else {
                orderDetailMarkTv.setText("无");
            }

            int demand_deliver_time = order.getDemand_deliver_time();
            if (demand_deliver_time > 0) {
                dispatchDescLl.setVisibility(View.VISIBLE);
                // The delivery window is only shown for a positive time; zero or negative hides
                // the whole row with GONE.
                String dispatchDesc = "接单后" + Strings.getRealTime(demand_deliver_time) + "内送达";
                dispatchDescTv.setText(dispatchDesc);
            } else {
                dispatchDescLl.setVisibility(View.GONE);
            }


            priceTv.setText("¥" + Strings.price(taskInfo.getEarnings()));
            if (taskInfo.getOrderPrice() > 0) {
                // A positive order price is shown as an amount to freeze; otherwise the tip is
                // cleared so no earlier order's text remains.
                priceTiptv.setText("需冻结¥" + Strings.price(taskInfo.getOrderPrice()));
            } else {
                priceTiptv.setText("");
            }

            // The peek height is reset to 200dp on every setOrder.
            initPeekHigh();

        }

    }

    @OnClick(R.id.order_address_rl)
    void goToDetail() {
        if (taskInfo != null) {
            ToTaskDetailEvent toTaskDetailEvent = new ToTaskDetailEvent();
            toTaskDetailEvent.taskInfo = taskInfo;
            EventBus.getDefault().post(toTaskDetailEvent);
        }
    }

    @OnClick(R.id.order_map_sheet_accept_btn)
    void acceptTask() {
        if (taskInfo == null) {
            Toasts.shortToastWarn("程序出错了，请退出后重试");
        } else if (sheetDialog != null && mTouchEventListener != null) {
            // The map screen's form hands the accept to its listener.
            mTouchEventListener.onAccept(taskInfo);
        } else {
            MapTaskAcceptEvent mapTaskAcceptEvent = new MapTaskAcceptEvent(taskInfo);
            EventBus.getDefault().post(mapTaskAcceptEvent);
        }

    }


    private void initPeekHigh() {
        // 200dp is converted to pixels on each call, so density is read from the current context.
        int peekHigh = ScreenUtils.dip2px(getContext(), 200);
        behavior.setPeekHeight(peekHigh);
    }

    public int getPeekHeight() {
        return behavior != null ? behavior.getPeekHeight() : 0;
    }


    private Order distanceOrder;

    private void caluDistance(final Order order) {
        // This records the order now on screen. Both callbacks below compare against it and return
        // early when setOrder has moved on to another order.
        distanceOrder = order;
        order.supplierDistanceBetweenYou(new AddressUtil.WalkDistanceListener() {
            @Override
            public void onWalkDistanceSearched(int wDistance) {
                if (order != distanceOrder) {
                    return;
                }
                distanceBtYouTv.setText(Order.formatDistance(wDistance));
            }

            @Override
            public void onSearchFailed() {
                if (order != distanceOrder) {
                    return;
                }
                // If the walking search fails, the distance from
                // order.supplierDistanceBetweenYou() is shown in metres, unformatted.
                distanceBtYouTv.setText(order.supplierDistanceBetweenYou() + "米");
            }
        });

        // The supplier-to-receiver distance first shows order.distanceBetween(). Only when
        // receiver_distance is zero or less is a walking search started, which overwrites it on
        // success and leaves it on failure.
        distanceBtSupplierTv.setText(Order.formatDistance(order.distanceBetween()));

        if (order.getReceiver_distance() <= 0) {
            order.distanceBetween(new AddressUtil.WalkDistanceListener() {
                @Override
                public void onWalkDistanceSearched(int wDistance) {
                    if (order != distanceOrder) {
                        return;
                    }
                    distanceBtSupplierTv.setText(Order.formatDistance(wDistance));
                }

                @Override
                public void onSearchFailed() {

                }
            });
        }

    }

    @OnClick(R.id.icon_close)
    void closeOrderMap() {
        // The window check avoids dismissing when the dialog has no window.
        if (getWindow() != null) {
            dismiss();
        }

    }

    @OnClick(R.id.icon_arrow_iv)
    void arrowUp() {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    //init order tags
    private void initOrderTags(Order order) {
        // Earlier tags are cleared before the order's tags are added to the flow layout.
        tagsFl.removeAllViews();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // each tag needs a valid colour.
        if (!Arrays.isEmpty(order.getTags())) {
            for (int i = 0,length = order.getTags().size(); i < length; i++) {
                Tag tag = order.getTags().get(i);
                TextView textView = (TextView) View.inflate(getContext(), R.layout.view_tag, null);
                textView.setText(tag.getName());
                textView.setBackgroundColor(Color.parseColor(tag.getColor()));
                tagsFl.addView(textView);
            }
        }
    }


    public void setAcceptBtnOnClickListener(View.OnClickListener listener) {
        if (acceptBtn != null) {
            // setOnClickListener replaces the listener ButterKnife set for acceptTask, so after
            // this call acceptTask no longer runs on tap.
            acceptBtn.setOnClickListener(listener);
        } else {
            throw new RuntimeException("can't set listener before setContentView");
        }
    }


    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback
            = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Swiping the sheet hidden dismisses the whole dialog, but only while it still has a
            // window.
            if (newState == BottomSheetBehavior.STATE_HIDDEN
                    && getWindow() != null) {
                dismiss();
            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                ObjectAnimator.ofFloat(arrowIv, "rotation", 0.0F, 180.0F).setDuration(300L).start();
            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                // The rotation is reset to 0 before the 180 to 360 animation, which ends at the
                // same visual angle as 0, so the next expand can animate again from 0.
                arrowIv.setRotation(0);
                ObjectAnimator.ofFloat(arrowIv, "rotation", 180.0F, 360.0F).setDuration(300L).start();
            }

        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float offset) {

        }
    };

    /**
     * All three methods are default no-ops, so a listener overrides only what it needs.
     */
    public interface OnTouchEvent {
        public default void onTouchEvent(View v, MotionEvent ev) {
        }

        /** The map screen's form: the accept button was tapped for the shown task. */
        public default void onAccept(OrderTaskInfo taskInfo) {
        }

        /** The map screen's form: a tap outside the sheet asks for the shown task's route. */
        public default void onShowPath(OrderTaskInfo taskInfo) {
        }
    }

    /**
     * It is static because the constructor calls it inside super(...), before any instance state
     * exists.
     */
    private static int getThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            // If the provided theme is 0, then retrieve the dialogTheme from our theme
            final TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(
                    R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                // bottomSheetDialogTheme is not provided; we default to our light theme
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return themeId;
    }

}
