/*
 * Base for resident order grids that fixes the layout and binds a grid, a progress bar, a pickup
 * button and an empty-state text. The grid is fed by a string adapter whose cells are
 * LocalOrderHolder instances. Each string is either the marker "pai", which is shown as text, or
 * an image source loaded into the cell. Subclasses supply refreshData to fill adapter and may
 * override clickAction and clickPickup. The base onViewCreated runs initView before refreshData,
 * so adapter exists by the time data arrives.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.tools.DensityUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Util;

public abstract class FragmentOrderListBase extends FragmentOrderBase {

    @InjectView(R.id.local_order_list)
    GridView orderGrid;

    @InjectView(R.id.id_progress_bar)
    ProgressBar progressBar;

    @InjectView(R.id.pickup_tv)
    Button pickupTV;

    @InjectView(android.R.id.empty)
    TextView emptyTV;

    /**
     * Null until initView creates it; subclasses put the strings to show into it.
     */
    ModelAdapter<String> adapter;

    public FragmentOrderListBase() {
        // Hotpatch marker reference; never executed
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    protected int contentView() {
        return getContentView();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_resident_order_list;
    }

    /**
     * The null check lets callers set the progress state before the views are bound or after reset
     * has cleared them.
     */
    public void setVisible(int visible) {
        if (progressBar != null)
            progressBar.setVisibility(visible);
    }

    @Override
    public void initView() {
        // The grid shows emptyTV in place of its cells whenever the adapter holds no items.
        orderGrid.setEmptyView(emptyTV);
        adapter = new ModelAdapter<>(getActivity(), LocalOrderHolder.class);

        orderGrid.setAdapter(adapter);
    }

    @OnItemClick(R.id.local_order_list)
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // By default clickAction is empty, so a tap does nothing unless a subclass overrides it.
        clickAction(adapterView, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }

    public void clickAction(AdapterView<?> adapterView, View view, int position, long id) {

    }

    ;

    @OnClick(R.id.pickup_tv)
    void clickPickup() {

    }

    ;

    @ItemViewId(R.layout.item_grid_local_order)
    public static class LocalOrderHolder extends ModelAdapter.ViewHolder<String> {
        @InjectView(R.id.order_picture_iv)
        ImageView orderPictureIV;

        @InjectView(R.id.tv_empty)
        TextView tvEmpty;

        @InjectView(R.id.tv_text_pai)
        TextView tvTextPai;

        public LocalOrderHolder() {
            // Hotpatch marker reference; never executed
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void update(String order, ModelAdapter<String> adapter) {
            // A cell that has not been laid out yet is hidden, so it does not appear at the wrong
            // size before the posted resize runs.
            if (convertView.getHeight() == 0) {
                convertView.setVisibility(View.GONE);
            }

            // Size the item to a third of the screen width once laid out
            convertView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                    // For example, on a 1080px-wide screen at density 2 the height is 1080/3 - 25
                    // = 335px, using integer division and then the subtraction.
                    layoutParams.height = Util.getScreenWidth(convertView.getContext()) / 3 - DensityUtils
                            .dip2px(convertView.getContext(), 12.5f);
                    convertView.setLayoutParams(layoutParams);
                    convertView.setVisibility(View.VISIBLE);
                }
            });

            // equals is called on order, so a null entry would throw. Only "pai" gives the text
            // cell; any other string is loaded as an image.
            if (order.equals("pai")) {
                ViewUtils.gone(orderPictureIV);
                ViewUtils.visible(tvEmpty);
                ViewUtils.visible(tvTextPai);
            } else {
                ViewUtils.visible(orderPictureIV);
                ViewUtils.gone(tvEmpty);
                ViewUtils.gone(tvTextPai);
                PicassoUtil.load(adapter.getContext(), order).into(orderPictureIV);
            }
        }
    }

}
