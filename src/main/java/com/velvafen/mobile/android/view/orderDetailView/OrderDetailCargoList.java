/*
 * Shows an order's mark, weight, value and cargo rows, and hides each row whose data is empty.
 * When all four sections are hidden, the whole view is hidden too. setData fills the three text
 * rows, then initCargoList rebuilds the cargo rows and calls initExpendView, which collapses a
 * list of more than two rows. Clicking the expand text flips expandStatus and switches the list
 * between the collapsed height and wrap_content. Each constructor inflates the layout and binds
 * fields before setData can use them.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.pelbeza.commons.tools.Arrays;

import java.util.List;

public class OrderDetailCargoList extends LinearLayout {
    /**
     * These are the two values of expandStatus. The code only compares them for equality, so the
     * numbers carry no other meaning.
     */
    private final int CARGO_LIST_EXPAND = 0;
    private final int CARGO_LIST_CLOSE = 1;

    @BindView(R.id.order_detail_mark)
    TextView orderMarkTv;
    @BindView(R.id.order_detail_weight)
    TextView orderWeightTv;
    @BindView(R.id.order_detail_cargo)
    LinearLayout cargoList;
    @BindView(R.id.expend_order_detail_tv)
    TextView expandCargos;
    @BindView(R.id.order_detail_cargo_container)
    LinearLayout cargoContainer;
    @BindView(R.id.order_detail_value)
    TextView orderValueTv;

    @BindView(R.id.order_detail_mark_ll)
    LinearLayout markLl;
    @BindView(R.id.order_detail_value_ll)
    LinearLayout valueLl;
    @BindView(R.id.order_detail_weight_ll)
    LinearLayout weightLl;
    /**
     * Starts as CARGO_LIST_CLOSE in initView and flips on every click of the expand text. Calling
     * setData again does not set it back.
     */
    private int expandStatus;

    public OrderDetailCargoList(Context context) {
        super(context);
        initView(context);
    }

    public OrderDetailCargoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this as the root makes the layout's views children of this LinearLayout.
     * ButterKnife.bind must come after, because it looks the bound IDs up among those children.
     */
    private void initView(Context context) {
        inflate(context, R.layout.order_detail_cargo, this);
        ButterKnife.bind(this);
        expandStatus = CARGO_LIST_CLOSE;
    }

    /**
     * Each string may be null or empty. TextUtils.isEmpty treats both the same way, so the row is
     * hidden instead of showing blank text.
     */
    public void setData(String mark, String weight, String value, List<CargoInfo> cargoInfos) {
        if (TextUtils.isEmpty(mark)) {
            markLl.setVisibility(GONE);
        } else {
            markLl.setVisibility(VISIBLE);
            orderMarkTv.setText(mark);
        }

        if (TextUtils.isEmpty(weight)) {
            weightLl.setVisibility(GONE);
        } else {
            weightLl.setVisibility(VISIBLE);
            orderWeightTv.setText(weight);
        }

        if (TextUtils.isEmpty(value)) {
            valueLl.setVisibility(GONE);
        } else {
            valueLl.setVisibility(VISIBLE);
            orderValueTv.setText(value);
        }

        initCargoList(cargoInfos);
        // cargoContainer's visibility is set by initCargoList just above, so this check must run
        // after that call. setData makes this view visible again when any section has content.
        if (markLl.getVisibility() == GONE && weightLl.getVisibility() == GONE &&
                valueLl.getVisibility() == GONE && cargoContainer.getVisibility() == GONE) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    /**
     * removeAllViews runs first so repeated setData calls do not stack new rows under old ones. A
     * null or empty list hides the container; otherwise each CargoInfo becomes one row, in list
     * order. initExpendView runs in both cases.
     */
    private void initCargoList(List<CargoInfo> cargoInfos) {
        cargoList.removeAllViews();
        if (Arrays.isEmpty(cargoInfos)) {
            cargoContainer.setVisibility(GONE);
        } else {
            cargoContainer.setVisibility(VISIBLE);
            for (int i = 0; i < cargoInfos.size(); i++) {
                View cargoView = getCargoItem(cargoInfos.get(i), i);
                cargoList.addView(cargoView, i);
            }
        }
        initExpendView();
    }

    /**
     * The row is inflated with a null parent, so the addView call in initCargoList supplies its
     * layout params. The count reads "X " plus cargo_num, so 3 becomes "X 3". Only the row at
     * index 0 shows its tip view.
     */
    private View getCargoItem(CargoInfo cargoInfo, int i) {
        View view = View.inflate(getContext(), R.layout.order_detail_cargo_item, null);
        ((TextView) view.findViewById(R.id.order_cargo_item_name)).setText(cargoInfo.getCargo_name());
        ((TextView) view.findViewById(R.id.order_cargo_item_number)).setText("X " + cargoInfo.getCargo_num());
        if (i == 0) {
            view.findViewById(R.id.order_cargo_item_tip).setVisibility(VISIBLE);
        }
        return view;
    }

    /**
     * The height is applied from the state before the flip. A click while closed expands to
     * wrap_content, then the state becomes CARGO_LIST_EXPAND and the label switches to the
     * collapse text.
     */
    @OnClick(R.id.expend_order_detail_tv)
    public void expendOrder() {
        setExpandCargoListHeight(cargoList, expandStatus == CARGO_LIST_CLOSE);
        expandStatus = expandStatus == CARGO_LIST_CLOSE ? CARGO_LIST_EXPAND : CARGO_LIST_CLOSE;
        String text = expandStatus == CARGO_LIST_CLOSE ? "展开商品明细" : "收起商品明细";
        expandCargos.setText(text);
    }

    /**
     * With two rows or fewer the list fits without collapsing, so the toggle text is hidden. With
     * three or more the list starts collapsed: five rows of 40px each give an 80px list that shows
     * the first two.
     */
    private void initExpendView() {
        if (cargoList.getChildCount() <= 2) {
            expandCargos.setVisibility(GONE);
        } else {
            setExpandCargoListHeight(cargoList, false);
        }
    }

    /**
     * A null or childless container returns unchanged. Child 0 is measured with UNSPECIFIED specs,
     * so its natural content height is known even before the first layout pass and does not depend
     * on the parent's constraints.
     */
    private void setExpandCargoListHeight(LinearLayout mContainerLl, boolean isExpand) {
        // 折叠时高度取第一个子View高度的两倍
        if (mContainerLl == null || mContainerLl.getChildCount() <= 0) {
            return;
        }
        View separateLine = mContainerLl.getChildAt(0);
        ViewGroup.LayoutParams containerParams = mContainerLl.getLayoutParams();
        separateLine.measure(MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int separateLineHeight = separateLine.getMeasuredHeight();
        if (!isExpand) {
            // Setting the layout params again requests a new layout, which applies the fixed
            // height.
            containerParams.height = separateLineHeight * 2;
            mContainerLl.setLayoutParams(containerParams);
            mContainerLl.invalidate();
        } else {
            containerParams.height = LayoutParams.WRAP_CONTENT;
            mContainerLl.setLayoutParams(containerParams);
            mContainerLl.invalidate();
        }
    }
}
