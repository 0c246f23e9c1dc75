/*
 * Turns the fetched tab list into pager tab descriptors, one per entry, in list order. Each tab
 * gets a fragment class chosen by its order type: 3 selects Jda3TabFragment and any other value
 * selects DefaultTabFragment. Each tab also gets a Bundle holding its list position and order
 * type, and is titled with the tab's type name. INSTANCE is a shared instance, though the public
 * constructor still allows others.
 */
package land.task.tabs;

import android.content.Context;
import android.os.Bundle;

import com.velvafen.mobile.land.pojo.ZalnoDorTab;

import java.util.Iterator;
import java.util.List;

import app.page.adapter.TabPagerAdapter;
import k.i.g.i.j.orderlist.ui.DefaultTabFragment;
import k.i.g.i.j.orderlist.ui.Jda3TabFragment;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class LandTabFactory {
    public static final LandTabFactory INSTANCE = new LandTabFactory();

    public LandTabFactory() {
    }

    @NotNull
    public final TabPagerAdapter.TabInfo[] buildTabs(@NotNull Context ctx, @NotNull List<? extends ZalnoDorTab> tabs) {
        // The array is sized from tabs.size(), so every index the loop fills falls inside it.
        TabPagerAdapter.TabInfo[] tabInfos = new TabPagerAdapter.TabInfo[tabs.size()];
        Object iterator = tabs.iterator();

        for (int index = 0; ((Iterator) iterator).hasNext(); ++index) {
            Object next = ((Iterator) iterator).next();
            // Throws if the counter wraps negative, which can only happen after more than
            // Integer.MAX_VALUE items.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            ZalnoDorTab item = (ZalnoDorTab) next;
            String clz = item.getTabOrderType() == 3 ? Jda3TabFragment.class.getName() : DefaultTabFragment.class.getName();
            Bundle bundle = new Bundle();
            // The position is stored under the key spelled "postion", which readers must use
            // exactly.
            bundle.putInt("postion", index);
            bundle.putInt("land_tab_order_type", item.getTabOrderType());
            tabInfos[index] = TabPagerAdapter.createTab(item.getTabOrderTypeName(), clz, ctx, bundle);
        }

        return tabInfos;
    }
}
