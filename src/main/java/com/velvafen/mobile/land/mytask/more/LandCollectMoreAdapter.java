/*
 * Binds the rows of a day-grouped list of land package orders. Header entries show a date label,
 * order entries show supplier, receiver, income, a status tag and a system order number, and
 * footer entries bind nothing. The item type of each PinnedHeaderEntity picks the layout. listType
 * is fixed at construction and decides whether the income view is shown.
 */
package com.velvafen.mobile.land.mytask.more;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.common.adapter.BaseHeaderAdapter;
import com.velvafen.mobile.delivery.pojo.PinnedHeaderEntity;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder;
import com.velvafen.mobile.land.R;

import java.util.List;

import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import k.i.g.f.w.p.delivery.TimeCalculator;

public class LandCollectMoreAdapter extends BaseHeaderAdapter<PinnedHeaderEntity<TimeCalculator, String>> {
    /**
     * Tab type passed in by the presenter. Only the values 2 and 4 leave the expected-income view
     * visible in convert.
     */
    public int listType;

    public LandCollectMoreAdapter(List<PinnedHeaderEntity<TimeCalculator, String>> data, int listType) {
        super(data);
        this.listType = listType;
    }

    @Override
    public void initItemTypes() {
        // Type 1 is a day header, 2 an order row and 3 the load-finished footer. The presenter's
        // buildSections creates type 1 and type 2 entries with these same numbers, so both places
        // must stay in step.
        this.addItemType(1, R.layout.item_task_finished_header);
        this.addItemType(2, R.layout.item_collect_more);
        this.addItemType(3, R.layout.list_footer_load_finish);
    }

    @Override
    public void convert(BaseViewHolder helper, PinnedHeaderEntity<TimeCalculator, String> item) {
        // Header entries carry only label text. buildSections first sets it to the date and later
        // replaces it with the date plus the section's order count.
        if (helper.getItemViewType() == 1) {
            String header = item.getPinnedHeader();
            helper.setText(R.id.tv_finished_header, header);
            return;
        }
        // The footer layout has no data to bind.
        if (helper.getItemViewType() == 3) {

            return;
        }
        // setGone(id, false) hides a view. Because listType is fixed for the adapter, every row of
        // one list gets the same result, so the view never needs to be shown again.
        if (2 != listType && 4 != listType) {
            helper.setGone(R.id.tv_package_expect_income, false);
        }
        helper.setGone(R.id.vInfo, true);

        // Type 2 entries are cast to LandPackageOrder. Any other TimeCalculator stored in a type 2
        // entry would throw ClassCastException here.
        LandPackageOrder data = (LandPackageOrder) item.getData();
        helper.setText(R.id.tv_land_package_item_supplier_name, data.getSupplier_name())
                .setText(R.id.tv_land_package_item_supplier_address, data.getSupplier_address())
                .setText(R.id.tv_land_package_item_receiver_name, data.getReceiver_name())
                .setText(R.id.tv_land_package_item_receiver_address, data.getReceiver_address());
        //预计收入/实收
        helper.setText(R.id.tv_package_expect_income, data.getReal_income() != null ? "¥" + data.getReal_income() : "");

        // In this list the time-limit view and the income tips are always hidden, and the info
        // block is always shown.
        helper.setGone(R.id.vTimeLimit, false);
        helper.setGone(R.id.vInfo, true);
        helper.setGone(R.id.tv_package_expect_income_tips, false);
        // Only statuses 4, 5 and 10 set the info icon and text. For any other status the info
        // text and icon are hidden.
        switch (data.getOrder_status()) {
            // Only the first tag's name is displayed. Each of the four known names picks its own
            // colour and icon. Any other name falls back to gray text with the generic warning
            // icon.
            case 4:
                List<Tag> tags = data.getTags();
                if (CollectionUtils.isNotEmpty(tags)) {
                    helper.setGone(R.id.tvInfoText, true);
                    helper.setGone(R.id.ivInfoIcon, true);
                    String tag = tags.get(0).getName();
                    helper.setText(R.id.tvInfoText, tag);
                    if ("收入正常".equals(tag)) {
                        //收入正常
                        helper.setTextColor(R.id.tvInfoText, ContextCompat.getColor(AppContextHolder.getContext(), R.color.green_3bbb81));
                        helper.setImageResource(R.id.ivInfoIcon, R.drawable.icon_income_normal);
                    } else if ("收入异常".equals(tag)) {
                        //收入异常
                        helper.setTextColor(R.id.tvInfoText, ContextCompat.getColor(AppContextHolder.getContext(), R.color.red_ea413a));
                        helper.setImageResource(R.id.ivInfoIcon, R.drawable.icon_warn_red_54);
                    } else if ("收入另结".equals(tag)) {
                        //收入另结
                        helper.setTextColor(R.id.tvInfoText, ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_999999));
                        helper.setImageResource(R.id.ivInfoIcon, R.drawable.icon_income_another);
                    } else if ("未结算".equals(tag)) {
                        //未结算
                        helper.setTextColor(R.id.tvInfoText, ContextCompat.getColor(AppContextHolder.getContext(), R.color.red_ff7043));
                        helper.setImageResource(R.id.ivInfoIcon, R.drawable.icon_income_not_settle);
                    } else {
                        helper.setTextColor(R.id.tvInfoText, ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_999999));
                        helper.setImageResource(R.id.ivInfoIcon, R.drawable.icon_warning);
                    }
                } else {
                    // Both views are hidden explicitly so that a recycled row does not keep the
                    // tag of the order it showed before.
                    helper.setGone(R.id.tvInfoText, false);
                    helper.setGone(R.id.ivInfoIcon, false);
                }
                break;
            case 5:
            case 10:
                helper.setGone(R.id.tvInfoText, true);
                helper.setGone(R.id.ivInfoIcon, true);
                helper.setTextColor(R.id.tvInfoText, ContextCompat.getColor(AppContextHolder.getContext(), R.color.gray_999999));
                helper.setImageResource(R.id.ivInfoIcon, R.drawable.icon_warning);
                // Statuses 5 and 10 show the status text supplied with the order, in the gray
                // warning style, instead of a tag.
                helper.setText(R.id.tvInfoText, data.getOrder_status_string());
                break;
            default:
                helper.setGone(R.id.tvInfoText, false);
                helper.setGone(R.id.ivInfoIcon, false);
                break;
        }
        //系统单号
        helper.setText(R.id.tvJDCode, data.getJd_order_no());
    }
}
