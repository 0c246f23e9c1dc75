/*
 * MVP view contract for the freight home tab screen: loading state, reloading, tab and sign-in
 * info display, and the tab count. The nested helper applies Kotlin default arguments for
 * reLoadPage.
 */
package freight.home;

import com.velvafen.mobile.delivery.pojo.landdelivery.SignInfo;
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoV3;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HomeTabView extends BaseView {

    void showLoading();

    void reLoadPage(@Nullable Boolean callback);

    void showTabInfo(@NotNull FreightHomeTabInfoV3 tabInfo);

    void showSignInfo(@Nullable SignInfo signInfo);

    void onTabReloaded();

    void setTabCount(int count);

    public static final class HomeTabViewDefaults {
        // Applies Kotlin default arguments; bit 0 of the mask means the callback was omitted
        public static void reLoadPage(HomeTabView view, Boolean callback, int mask, Object handler) {
            // A non-null handler always throws, as the message states super calls with defaults
            // are unsupported.
            if(handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reLoadPage");
            } else {
                // For example, mask 1 replaces the passed callback with null before delegating,
                // while mask 0 passes it through unchanged.
                if((mask & 1) != 0) {
                    callback = (Boolean)null;
                }

                view.reLoadPage(callback);
            }
        }
    }
}
