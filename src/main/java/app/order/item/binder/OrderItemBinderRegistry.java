/*
 * Picks the binder for an order row from its layout resource id. It keeps one lazily created
 * binder of each kind inside a lazily created singleton, so binder state such as OrderItemBinder's
 * countdown timer is shared by every row using that binder. It also builds the platform mark view
 * that OrderItemBinder.bindTags places at the front of the tag flow. That view pairs an icon,
 * loaded from a URL or chosen by a fixed name match, with an order number, given directly or taken
 * from the mark's digits.
 */
package app.order.item.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.RefreshListOrderItemView;

import app.image.target.ImageRequestBuilder;
import app.util3.DisplayUtils;

public class OrderItemBinderRegistry {
    public static OrderItemBinderRegistry instance;

    public OrderItemBinder orderItemBinder;

    public LandOrderInfoBinder landDeliveringBinder;

    public LandDeliveryOrderViewBinder landAssignBinder;

    public ResidentOrderViewBinder residentRefreshBinder;

    /**
     * Created on the first call and returned unchanged afterwards. There is no locking, so the
     * first call is expected on one thread.
     */
    public static OrderItemBinderRegistry getInstance() {
        if (instance == null) {
            instance = new OrderItemBinderRegistry();
        }
        return instance;
    }

    /**
     * Binders inflate a row in createView and fill it in bindView. bindView is called again on
     * recycled views, so it must overwrite what an earlier order set.
     */
    public interface ItemBinder {
        View createView(Context context, int layoutResId);

        void setOrderItemType(RefreshListOrderItemView.OrderItemType orderItemType);

        void bindView(View convertView, Order item, boolean galleryMode, OrderTaskInfo orderTaskInfo);
    }

    /**
     * Three layout ids map to dedicated binders. Every other id, including unknown ones, falls
     * back to OrderItemBinder.
     */
    public ItemBinder getBinder(int layoutResId) {
        if (layoutResId == R.layout.view_land_delivering_order_info_normal) {
            return getLandDeliveringBinder();
        } else if (layoutResId == R.layout.item_order_view_landdelivery_in_assign) {
            return getLandAssignBinder();
        } else if (layoutResId == R.layout.item_resident_refresh_order_view) {
            return getResidentRefreshBinder();
        }
        return getOrderItemBinder();
    }

    public final OrderItemBinder getOrderItemBinder() {
        if (orderItemBinder == null) {
            orderItemBinder = new OrderItemBinder();
        }
        return orderItemBinder;
    }

    public final LandOrderInfoBinder getLandDeliveringBinder() {
        if (landDeliveringBinder == null) {
            landDeliveringBinder = new LandOrderInfoBinder();
        }
        return landDeliveringBinder;
    }

    public LandDeliveryOrderViewBinder getLandAssignBinder() {
        if (landAssignBinder == null) {
            landAssignBinder = new LandDeliveryOrderViewBinder();
        }
        return landAssignBinder;
    }

    public ResidentOrderViewBinder getResidentRefreshBinder() {
        if (residentRefreshBinder == null) {
            residentRefreshBinder = new ResidentOrderViewBinder();
        }
        return residentRefreshBinder;
    }

    /**
     * Returns null only when the icon, number and mark are all empty. Otherwise it always returns
     * a view, even if its image or number ends up blank.
     */
    public static View createPlatformMark(Context context, int orderStatus, String originMark, String originMarkIcon, String originMarkNo) {
        if (TextUtils.isEmpty(originMarkIcon)
                && TextUtils.isEmpty(originMarkNo)
                && TextUtils.isEmpty(originMark)) {
            return null;
        }
        View originMarkIconView = View.inflate(context, R.layout.platform_mark, null);
        originMarkIconView.setMinimumHeight(DisplayUtils.dp2px(context, 24));
        // 左上角 icon 逻辑：有 icon 显示 icon，没有的话，显示 originMark 拼接的图片
        ImageView markIconIv = originMarkIconView.findViewById(R.id.platform_iv);
        if (!TextUtils.isEmpty(originMarkIcon)) {
            new ImageRequestBuilder().context(context)
                    .url(originMarkIcon)
                    .into(markIconIv);
        } else {
            // Without an icon URL, a bundled drawable is chosen from the mark text. A result of 0
            // leaves the image untouched.
            int iconRes = getPlatformIconRes(originMark);
            if (iconRes > 0) {
                markIconIv.setImageResource(getPlatformIconRes(originMark));
            }
        }
        TextView orderNumTv = originMarkIconView.findViewById(R.id.order_num);
        // An explicit number is shown as given. Otherwise the digits are taken from the mark; for
        // example, a mark holding 1 and then 2 gives "#12". A parsed value of 0 or less hides the
        // field.
        if (!TextUtils.isEmpty(originMarkNo)) {
            orderNumTv.setText(originMarkNo);
        } else {
            int orderNum = parseOrderNumber(originMark);
            orderNumTv.setText("#" + orderNum);
            if (orderNum <= 0) {
                orderNumTv.setVisibility(View.GONE);
            }
        }
        // Status 1 hides the number in every case, after the number has been set.
        if (orderStatus == 1) {
            orderNumTv.setVisibility(View.GONE);
        }
        return originMarkIconView;
    }

    /**
     * 获取平台
     */
    public static int getPlatformIconRes(String originMark) {
        if (TextUtils.isEmpty(originMark)) {
            return 0;
        }
        if (originMark.contains("百度")) {
            return R.drawable.baiduwaimai;
        } else if (originMark.contains("美团")) {
            return R.drawable.meituan;
        } else if (originMark.contains("饿了么")) {
            return R.drawable.eleme;
        } else if (originMark.contains("京东")) {
            return R.drawable.platform_jd;
        } else {
            return R.drawable.qitapingtai;
        }
    }

    /**
     * Concatenates every ASCII digit in order, wherever it appears; for example, "A12-3" gives
     * 123. With no digits, or a value beyond the int range, valueOf throws and 0 is returned.
     */
    public static int parseOrderNumber(String originMark) {
        if (TextUtils.isEmpty(originMark)) {
            return 0;
        }
        StringBuffer orderNumber = new StringBuffer();
        for (int index = 0; index < originMark.length(); index++) {
            char c = originMark.charAt(index);
            if (c >= '0' && c <= '9') {
                orderNumber.append(c);
            }
        }
        try {
            return Integer.valueOf(orderNumber.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }
}
