/*
 * Binds ten child views of the pickup code footer under a LinearLayout root: three LinearLayout
 * rows, an arrow icon, and six AppCompatTextView labels and values. The class only binds, so
 * callers pass a footer view that is already inflated to bind. bind checks each id in order and
 * throws, naming the first one that is absent. getRoot then gives back the root that was passed
 * in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.velvafen.mobile.delivery.R;

public final class PickupCodeFooterBinding {
    public final LinearLayout rootView;

    public final AppCompatImageView goodsArrowIcon;

    public final LinearLayout expressRow;

    public final LinearLayout llPickupCodeFooterGoodsRow;

    public final LinearLayout llPickupCodeGoodsPreview;

    public final AppCompatTextView expressLabel;

    public final AppCompatTextView expressValue;

    public final AppCompatTextView tvPickupCodeFooterGoodsCount;

    public final AppCompatTextView footerGoodsLabel;

    public final AppCompatTextView tvPickupCodeGoodsPreviewName;

    public final AppCompatTextView tvPickupCodeGoodsPreviewNum;

    public PickupCodeFooterBinding(LinearLayout rootView, AppCompatImageView goodsArrowIcon,
                                   LinearLayout expressRow, LinearLayout llPickupCodeFooterGoodsRow,
                                   LinearLayout llPickupCodeGoodsPreview, AppCompatTextView expressLabel,
                                   AppCompatTextView expressValue, AppCompatTextView tvPickupCodeFooterGoodsCount,
                                   AppCompatTextView footerGoodsLabel,
                                   AppCompatTextView tvPickupCodeGoodsPreviewName,
                                   AppCompatTextView tvPickupCodeGoodsPreviewNum) {
        this.rootView = rootView;
        this.goodsArrowIcon = goodsArrowIcon;
        this.expressRow = expressRow;
        this.llPickupCodeFooterGoodsRow = llPickupCodeFooterGoodsRow;
        this.llPickupCodeGoodsPreview = llPickupCodeGoodsPreview;
        this.expressLabel = expressLabel;
        this.expressValue = expressValue;
        this.tvPickupCodeFooterGoodsCount = tvPickupCodeFooterGoodsCount;
        this.footerGoodsLabel = footerGoodsLabel;
        this.tvPickupCodeGoodsPreviewName = tvPickupCodeGoodsPreviewName;
        this.tvPickupCodeGoodsPreviewNum = tvPickupCodeGoodsPreviewNum;
    }

    /**
     * The labelled block exits on the first null lookup with id still set to that lookup, so a
     * single call reports only one missing view even when several are absent.
     */
    public static PickupCodeFooterBinding bind(View rootView) {
        int id;
        missingId: {
            // Every lookup relies on findViewById's generic return type, so a view that exists
            // under an id but has a different class throws ClassCastException instead of the
            // missing-view error.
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
            LinearLayout llPickupCodeFooterGoodsRow = rootView.findViewById(id);
            if (llPickupCodeFooterGoodsRow == null) {
                break missingId;
            }

            id = R.id.ll_pickup_code_goods_preview;
            LinearLayout llPickupCodeGoodsPreview = rootView.findViewById(id);
            if (llPickupCodeGoodsPreview == null) {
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
            AppCompatTextView tvPickupCodeFooterGoodsCount = rootView.findViewById(id);
            if (tvPickupCodeFooterGoodsCount == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_footer_goods_label;
            AppCompatTextView footerGoodsLabel = rootView.findViewById(id);
            if (footerGoodsLabel == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_goods_preview_name;
            AppCompatTextView tvPickupCodeGoodsPreviewName = rootView.findViewById(id);
            if (tvPickupCodeGoodsPreviewName == null) {
                break missingId;
            }

            id = R.id.tv_pickup_code_goods_preview_num;
            AppCompatTextView tvPickupCodeGoodsPreviewNum = rootView.findViewById(id);
            if (tvPickupCodeGoodsPreviewNum == null) {
                break missingId;
            }

            // Most arguments share one of two types, LinearLayout or AppCompatTextView, so a
            // reordering would compile and silently swap fields; keep this call in step with the
            // constructor's parameter order.
            return new PickupCodeFooterBinding((LinearLayout) rootView, goodsArrowIcon, expressRow,
                    llPickupCodeFooterGoodsRow, llPickupCodeGoodsPreview, expressLabel, expressValue, tvPickupCodeFooterGoodsCount,
                    footerGoodsLabel, tvPickupCodeGoodsPreviewName, tvPickupCodeGoodsPreviewNum);
        }
        // Reached only when a lookup returned null; getResourceName gives the package:type/entry
        // name of that id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the view that was passed to bind, already cast to LinearLayout.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
