package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

/**
 * Holds the pickup code footer views; there is no inflate method, so callers bind a view already
 * built.
 */
public final class PickupCodeFooterBinding {
    public final LinearLayout rootView;

    public final AppCompatImageView goodsArrowIcon;

    public final LinearLayout expressRow;

    public final LinearLayout footerGoodsRow;

    public final LinearLayout goodsPreviewLayout;

    public final AppCompatTextView expressLabel;

    public final AppCompatTextView expressValue;

    public final AppCompatTextView footerGoodsCount;

    public final AppCompatTextView footerGoodsLabel;

    public final AppCompatTextView goodsPreviewName;

    public final AppCompatTextView goodsPreviewNum;

    public PickupCodeFooterBinding(LinearLayout rootView, AppCompatImageView goodsArrowIcon,
                                   LinearLayout expressRow, LinearLayout footerGoodsRow,
                                   LinearLayout goodsPreviewLayout, AppCompatTextView expressLabel,
                                   AppCompatTextView expressValue, AppCompatTextView footerGoodsCount,
                                   AppCompatTextView footerGoodsLabel,
                                   AppCompatTextView goodsPreviewName,
                                   AppCompatTextView goodsPreviewNum) {
        this.rootView = rootView;
        this.goodsArrowIcon = goodsArrowIcon;
        this.expressRow = expressRow;
        this.footerGoodsRow = footerGoodsRow;
        this.goodsPreviewLayout = goodsPreviewLayout;
        this.expressLabel = expressLabel;
        this.expressValue = expressValue;
        this.footerGoodsCount = footerGoodsCount;
        this.footerGoodsLabel = footerGoodsLabel;
        this.goodsPreviewName = goodsPreviewName;
        this.goodsPreviewNum = goodsPreviewNum;
    }

    /**
     * Ten required children under a LinearLayout root; lookups stop at the first null and only
     * that ID is reported.
     */
    public static PickupCodeFooterBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.img_pickup_code_footer_goods_arrow;
            AppCompatImageView goodsArrowIcon = rootView.findViewById(id);
            if (goodsArrowIcon == null) {
                break missingId;
            }

            id = R.id.ll_pickup_code_express_row;
            LinearLayout expressRow = rootView.findViewById(id);
            if (expressRow == null) {
                break missingId;
            }

            id = R.id.ll_pickup_code_footer_goods_row;
            LinearLayout footerGoodsRow = rootView.findViewById(id);
            if (footerGoodsRow == null) {
                break missingId;
            }

            id = R.id.ll_pickup_code_goods_preview;
            LinearLayout goodsPreviewLayout = rootView.findViewById(id);
            if (goodsPreviewLayout == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_express_label;
            AppCompatTextView expressLabel = rootView.findViewById(id);
            if (expressLabel == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_express_value;
            AppCompatTextView expressValue = rootView.findViewById(id);
            if (expressValue == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_footer_goods_count;
            AppCompatTextView footerGoodsCount = rootView.findViewById(id);
            if (footerGoodsCount == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_footer_goods_label;
            AppCompatTextView footerGoodsLabel = rootView.findViewById(id);
            if (footerGoodsLabel == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_goods_preview_name;
            AppCompatTextView goodsPreviewName = rootView.findViewById(id);
            if (goodsPreviewName == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_goods_preview_num;
            AppCompatTextView goodsPreviewNum = rootView.findViewById(id);
            if (goodsPreviewNum == null) {
                break missingId;
            }

            // The root cast assumes a LinearLayout; another root type throws ClassCastException
            // here rather than the missing-view error.
            return new PickupCodeFooterBinding((LinearLayout) rootView, goodsArrowIcon, expressRow,
                    footerGoodsRow, goodsPreviewLayout, expressLabel, expressValue, footerGoodsCount,
                    footerGoodsLabel, goodsPreviewName, goodsPreviewNum);
        }
        // getResourceName turns the int ID into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * This accessor is named getRoot, unlike the getRootView of the other bindings, so callers
     * must use this name.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
