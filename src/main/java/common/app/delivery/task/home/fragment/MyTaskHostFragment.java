package common.app.delivery.task.home.fragment;

import com.google.android.material.tabs.TabLayout;
import com.velvafen.mobile.delivery.home.HomeAllTabType;

import app.base.fragment.BaseFragment;

/**
 * A fragment that holds the task tabs in its TabLayout; the tabs report their order counts to it
 * and it shows them in the tab titles, e.g. "待取货(2)".
 */
public abstract class MyTaskHostFragment extends BaseFragment {

    public TabLayout tabLayout;

    public void updateTabCount(HomeAllTabType type, int count) {
        if (tabLayout == null) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(type.getTabIndex());
        if (tab != null) {
            tab.setText(count > 0 ? type.getTabName() + "(" + count + ")" : type.getTabName());
        }
    }
}
