/*
 * Holds two static feature checks for the order detail page, built from a remote config switch, a
 * grayscale flag and the current work mode.
 */
package app.order.status;

import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;
import com.pelbeza.commons.pojo.PhoneInfo;

import app.common.permission.WorkModeUtils;
import app.util3.RemoteConfig;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class DetailPageGate {

    public static final DetailPageGate INSTANCE = new DetailPageGate();

    /**
     * 详情页  首次进入时间优化
     */
    @JvmStatic
    public static final boolean isNewTaskOptEnabled(@Nullable PageTypeWithCard pageTypeWithCard) {

        // True only when the remote value is exactly 1 and the page type is ORDINARY_NEW_TASK; a
        // null page type gives false.
        return RemoteConfig.Companion.getInt("a_net_loading_opt_enter_order_detail_page", 0) == 1 && pageTypeWithCard == PageTypeWithCard.ORDINARY_NEW_TASK;

    }

    /**
     * 允许的功能
     */
    @JvmStatic
    public static final boolean isFeatureAllowed() {

        boolean isGrayscale = GrayscaleUtil.isOrderDetailListV2Gray(true);

        // Full-time mode passes outright; crowdsourcing and fleet modes pass only outside school
        // mode.
        boolean switchIsOpen = WorkModeUtils.isFullTimeMode()||(WorkModeUtils.isCrowdsourcingMode()&&!PhoneInfo.isSchoolMode
        )||(WorkModeUtils.isFleetMode()&&!PhoneInfo.isSchoolMode);

        return isGrayscale && switchIsOpen;

    }



}
