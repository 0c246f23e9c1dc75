/*
 * Serves a fixed array of tabs to a pager, resolving each page's fragment in three steps: the one
 * held in its TabInfo, then one the FragmentManager already has under FragmentPagerAdapter's tag,
 * then a new instance by class name. Item ids are offset by the first tab's index times 1000, and
 * getItemPosition makes the pager rebuild pages on every data change.
 */
package app.page.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public FragmentManager fragmentManager;
    public int containerId;

    public final TabInfo[] tabs;

    public TabPagerAdapter(FragmentManager fmg, int containerId, TabInfo... tabs) {
        super(fmg);
        this.fragmentManager = fmg;
        this.containerId = containerId;
        this.tabs = tabs;
    }

    /**
     * 使用资源文件创建tab
     * @param stringRes tab title 的string资源
     * @param clazz tab 对应的Fragment类
     * @return TabInfo
     */
    public static TabInfo createTabFromResource(
            int stringRes,
            Class clazz,
            Context context) {
        String tabTitle = context.getString(stringRes);
        // Tabs made here get index 0 and no arguments.
        return createTabWithIndex(tabTitle, clazz.getName(), context, null, 0);
    }


    public static TabInfo createTab(
            String tabTitle,
            String fragmentName,
            Context ctx,
            Bundle args) {
        return new TabInfo(tabTitle, fragmentName, ctx, args, 0);
    }

    public static TabInfo createTabWithIndex(
            String title,
            String name,
            Context ctx,
            Bundle args,
            int index) {
        return new TabInfo(title, name, ctx, args, index);
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position].title;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fra = tabs[position].getFragment();
        if (fra == null) {
            // A fragment found here is not stored in the TabInfo, so the lookup repeats on each
            // call.
            fra = findFragment(position);
        }
        if (fra == null) {
            fra = tabs[position].createFragment();
        }
        return fra;
    }


    @Override
    public long getItemId(int position) {
        // super returns the position, so with tabs[0].index 2 position 1 gets id 2001; only the
        // first tab's index is used.
        return tabs[0].index * 1000 + super.getItemId(position);
    }

    public Fragment findFragment(int position) {
        // Matches FragmentPagerAdapter's own tag, so containerId must equal the pager's view id
        // for this to find anything.
        String tag = "android:switcher:" + containerId + ":" + getItemId(position);
        return fragmentManager.findFragmentByTag(tag);
    }

    public static class TabInfo {
        public String title;
        public String className;
        public Context context;
        public Bundle args;
        public Fragment fragment;
        public int index;

        public TabInfo(String title, String name, Context ctx, Bundle args, int index) {
            this.title = title;
            this.className = name;
            this.context = ctx;
            this.args = args;
            this.index = index;
        }

        public final Fragment getFragment() {
            return fragment;
        }

        public final Fragment createFragment() {
            // Needs a public no-argument constructor; args become the fragment's arguments.
            fragment = Fragment.instantiate(this.context, this.className, this.args);
            return fragment;
        }
    }

    @Override
    public int getItemPosition(@NotNull Object object) {
        // -2 is POSITION_NONE, so after notifyDataSetChanged the pager treats every page as gone
        // and asks again.
        return -2;
    }
}
