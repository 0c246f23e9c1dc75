/*
 * Feeds order-alert pages to a ViewPager. Each OrderAlertPage stores the order, the fragment class
 * name, and per-card UI state: panel offsets, panel state, keep time and three countdowns.
 * Fragments may be destroyed and rebuilt, and this state survives because it lives in the page.
 * Lookups and updates go by the order's unique card id. Removing a card updates the list and makes
 * the pager rebuild its pages.
 */
package com.velvafen.mobile.android.activity.task.alert;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

public class OrderAlertPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, not copied, so removeByCardId changes the caller's list too. Page order
     * is pager order.
     */
    private List<OrderAlertPage> pages;

    public static OrderAlertPage createPage(TaskSystemAssign assign, String clazz, Context context, int expandedOffset, int collapsedOffset) {
        return new OrderAlertPage(assign, clazz, context, expandedOffset, collapsedOffset);
    }

    public OrderAlertPagerAdapter(FragmentManager fm, List<OrderAlertPage> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment from the stored class name and arguments; it does not
        // return an earlier instance.
        return pages.get(position).createFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "¥ 100";
    }

    /**
     * Recipe for one page's fragment plus state that must outlive that fragment, keyed by the
     * assign's unique card id.
     */
    public static class OrderAlertPage {
        private String fragmentClassName;
        private Context context;
        private Bundle arguments;
        private TaskSystemAssign assign;

        private int expandedOffset;
        private int collapsedOffset;
        /**
         * Starts as the first order's app_keep_time; the constructor throws if the assign has no
         * first order.
         */
        private int keepTime;

        /**
         * Null until setPanelState is called for this card.
         */
        private SlidingUpPanelLayout.PanelState panelState;

        // The three button countdowns of the page's fragment, saved when it is destroyed.
        private int acceptCountdown;
        private int secondCountdown;
        private int refuseCountdown;

        public OrderAlertPage(TaskSystemAssign assign, String className, Context context, int expandedOffset, int collapsedOffset) {
            this.assign = assign;
            this.fragmentClassName = className;
            this.context = context;
            // The whole assign is serialized under "extra_task", and the created fragment receives
            // this bundle as its arguments.
            Bundle args = new Bundle();
            args.putSerializable("extra_task", assign);
            this.arguments = args;
            this.expandedOffset = expandedOffset;
            this.collapsedOffset = collapsedOffset;
            this.keepTime = assign.getFirstOrder().getApp_keep_time();
        }

        private Fragment createFragment() {
            // instantiate finds the fragment class by name, so the class must exist and have a
            // public no-argument constructor. Every fragment built for this page gets the same
            // Bundle instance.
            return Fragment.instantiate(context, fragmentClassName, arguments);
        }

        public TaskSystemAssign getAssign() {
            return assign;
        }

        public int getExpandedOffset() {
            return expandedOffset;
        }

        public void setExpandedOffset(int expandedOffset) {
            this.expandedOffset = expandedOffset;
        }

        public int getCollapsedOffset() {
            return collapsedOffset;
        }

        public void setCollapsedOffset(int collapsedOffset) {
            this.collapsedOffset = collapsedOffset;
        }

        public int getKeepTime() {
            return keepTime;
        }

        public void setKeepTime(int keepTime) {
            this.keepTime = keepTime;
        }

        public SlidingUpPanelLayout.PanelState getPanelState() {
            return panelState;
        }

        public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
            this.panelState = panelState;
        }
    }

    /**
     * Returning POSITION_NONE for every fragment makes notifyDataSetChanged drop and recreate all
     * pages. After a removal, remaining fragments are never left at stale positions, at the cost
     * of rebuilding them.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Linear scan that uses the first page with the id. An unknown id returns 0, which looks the
     * same as a stored 0.
     */
    public int getExpandedOffset(long uniqueCardId) {
        for (OrderAlertPage page : pages) {
            if (page.getAssign().getUniqueCardId() == uniqueCardId) {
                return page.getExpandedOffset();
            }
        }
        return 0;
    }

    public int getCollapsedOffset(long uniqueCardId) {
        for (OrderAlertPage page : pages) {
            if (page.getAssign().getUniqueCardId() == uniqueCardId) {
                return page.getCollapsedOffset();
            }
        }
        return 0;
    }


    public int getKeepTime(long uniqueCardId) {
        for (OrderAlertPage page : pages) {
            if (page.getAssign().getUniqueCardId() == uniqueCardId) {
                return page.getKeepTime();
            }
        }
        return 0;
    }

    /**
     * Null means either an unknown id or a state never set; callers cannot tell these apart.
     */
    public SlidingUpPanelLayout.PanelState getPanelState(long uniqueCardId) {
        for (OrderAlertPage page : pages) {
            if (page.getAssign().getUniqueCardId() == uniqueCardId) {
                return page.getPanelState();
            }
        }
        return null;
    }


    /**
     * Updates only the first page with the id; an unknown id is silently ignored, as in the other
     * setters.
     */
    public void setExpandedOffset(long uniqueCardId, int expandedOffset) {
        for (OrderAlertPage page : pages) {
            if (page.getAssign().getUniqueCardId() == uniqueCardId) {
                page.setExpandedOffset(expandedOffset);
                break;
            }
        }
    }

    public void setCollapsedOffset(long uniqueCardId, int collapsedOffset) {
        for (OrderAlertPage page : pages) {
            if (page.getAssign().getUniqueCardId() == uniqueCardId) {
                page.setCollapsedOffset(collapsedOffset);
                break;
            }
        }
    }

    public void setKeepTime(long uniqueCardId, int keepTime) {
        for (OrderAlertPage page : pages) {
            if (page.getAssign().getUniqueCardId() == uniqueCardId) {
                page.setKeepTime(keepTime);
                break;
            }
        }
    }


    /**
     * The loop scans every page and keeps the last matching index. For ids [5, 7, 9], removing 7
     * gives index 1; that page is removed and the pager refreshes. An unknown id leaves
     * removeIndex at -1, so nothing changes and no refresh happens.
     */
    public void removeByCardId(long uniqueCardId) {
        int removeIndex = -1;
        for (OrderAlertPage page : pages) {
            removeIndex =
                    page.getAssign().getUniqueCardId() == uniqueCardId ? pages.indexOf(page)
                            : removeIndex;
        }

        if (removeIndex >= 0) {
            pages.remove(removeIndex);
            notifyDataSetChanged();
        }
    }

    public void setPanelState(long id, SlidingUpPanelLayout.PanelState panelState) {
        for (OrderAlertPage page : pages) {
            if (page.getAssign().getUniqueCardId() == id) {
                page.setPanelState(panelState);
                break;
            }
        }
    }

    /**
     * Returns the first position whose card id matches, or -1. The countdown accessors depend on
     * this through findPage.
     */
    public int indexOfCardId(long cardId) {
        for (int i=0; i<pages.size(); i++) {
            OrderAlertPage page = pages.get(i);
            if (page.getAssign().getUniqueCardId() == cardId)
                return i;
        }
        return -1;
    }

    /**
     * The countdowns are kept per card id, so a page whose fragment is rebuilt resumes them; an
     * unknown id gives 0, like the lookups above.
     */
    public int getAcceptCountdown(long uniqueCardId) {
        OrderAlertPage page = findPage(uniqueCardId);
        return page == null ? 0 : page.acceptCountdown;
    }

    public int getSecondCountdown(long uniqueCardId) {
        OrderAlertPage page = findPage(uniqueCardId);
        return page == null ? 0 : page.secondCountdown;
    }

    public int getRefuseCountdown(long uniqueCardId) {
        OrderAlertPage page = findPage(uniqueCardId);
        return page == null ? 0 : page.refuseCountdown;
    }

    public void saveAcceptCountdown(long uniqueCardId, int countdown) {
        OrderAlertPage page = findPage(uniqueCardId);
        if (page != null) {
            page.acceptCountdown = countdown;
        }
    }

    public void saveSecondCountdown(long uniqueCardId, int countdown) {
        OrderAlertPage page = findPage(uniqueCardId);
        if (page != null) {
            page.secondCountdown = countdown;
        }
    }

    public void saveRefuseCountdown(long uniqueCardId, int countdown) {
        OrderAlertPage page = findPage(uniqueCardId);
        if (page != null) {
            page.refuseCountdown = countdown;
        }
    }

    private OrderAlertPage findPage(long uniqueCardId) {
        int index = indexOfCardId(uniqueCardId);
        return index < 0 ? null : pages.get(index);
    }

    /**
     * Positional access: a position outside the list throws instead of returning null.
     */
    public TaskSystemAssign getAssign(int pos) {
        return pages.get(pos).getAssign();
    }
}
