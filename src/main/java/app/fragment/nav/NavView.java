/*
 * Navigation view contract covering the current tab index, a nullable nav item, refreshing, and a
 * nullable title.
 */
package app.fragment.nav;

import com.velvafen.mobile.delivery.pojo.NavItemsBean;

import org.jetbrains.annotations.Nullable;

public interface NavView {
    int getCurrentTab();

    @Nullable
    NavItemsBean getNavItem();

    void refreshNav();

    void setCurrentTab(int currentTab);

    void setTitle2(@Nullable String name);
}
