/*
 * Sizes, loads and wires up an invite banner image for an order. When the element has both a
 * redirect link and an image link, the image view is stretched to device width, loaded from the
 * image link and made clickable to open the redirect link; otherwise the view is hidden. A static
 * flag shared across calls gates a single exposure log, so a caller sets it with
 * setBannerShown(true) before binding to have the next bind report the banner as shown.
 */
package app.order.detail.hint;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.pojo.v2.InviteNewSupplierElement;

import java.util.Map;

import app.common.permission.WorkModeUtils;
import app.util3.DisplayUtils;
import app.image.target.ImageRequestBuilder;
import app.navigation.RouteNavigator;
import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.ViewUtils;
import app.core.click.ClickDebounceUtils;

import org.jetbrains.annotations.Nullable;

public final class InviteBannerHelper {
    /**
     * Shared by every bind; true arms one exposure log, which the next bind that reaches the shown
     * branch sends and then clears.
     */
    public static boolean bannerShown;

    public static final void setBannerShown(boolean shown) {
        bannerShown = shown;
    }

    public static final void bindInviteBanner(@Nullable final InviteNewSupplierElement inviteBanner, @Nullable ImageView imageView, final long orderId) {
        // A null banner or a missing redirect or image link hides the view and skips both sizing
        // and logging.
        if ((inviteBanner != null ? inviteBanner.getRedirectLink() : null) == null || (inviteBanner != null ? inviteBanner.getImageLink() : null) == null) {
            ViewUtils.ActivityStateChecker.hideView(imageView);
        } else {
            int deviceWidth = DisplayUtils.DensityConverter.getMetricsWidth(AppContextHolder.Companion.getContext());
            // Height follows width at a fixed ratio and is truncated: a 1080-pixel-wide screen
            // gives 1080 / 5.357143 = 201.6, so 201 pixels.
            int cover_height = (int) (deviceWidth / 5.357143f);
            ViewGroup.LayoutParams layoutParams = imageView != null ? imageView.getLayoutParams() : null;
            if (layoutParams != null) {
                layoutParams.width = deviceWidth;
            }
            if (layoutParams != null) {
                layoutParams.height = cover_height;
            }
            if (imageView != null) {
                imageView.setLayoutParams(layoutParams);
            }

            new ImageRequestBuilder().context(imageView != null ? imageView.getContext() : null).url(inviteBanner != null ? inviteBanner.getImageLink() : null).into(imageView);

            if (imageView != null) {
                imageView.setOnClickListener(v -> {
                    // Taps that come too soon after the previous one on this view are dropped, so
                    // a double tap neither opens the link twice nor logs twice.
                    if (ClickDebounceUtils.isFastClick(v)) return;
                    RouteNavigator.openUrl(inviteBanner != null ? inviteBanner.getRedirectLink() : null);
                    // 横幅点击日志
                    Map map = EventParams.factory.empty().put("orderId", orderId)
                            .put("work_mode", WorkModeUtils.getCurrentWorkMode()).getParams();
                    // The click record carries the order id and the work mode read at tap time,
                    // not at bind time.
                    AppLogSender.setRealTimeLog("1006199", map);
                });
            }
            ViewUtils.ActivityStateChecker.showView(imageView);

            //横幅曝光日志
            if (bannerShown) {
                Map map = EventParams.factory.empty().put("orderId", orderId)
                        .put("work_mode", WorkModeUtils.getCurrentWorkMode()).getParams();
                AppLogSender.setRealTimeLog("1006198", map);
                // Cleared after sending, so binding again does not log the exposure a second time
                // until setBannerShown(true) is called.
                bannerShown = false;
            }

        }
    }
}
