/*
 * Presents a list of order-alert pages as a fragment pager. Callers read, update or remove a
 * page's settings by its assignment's unique card id. Each PageInfo holds the assignment, the
 * fragment class and the arguments that build its page, plus values callers can change: peek
 * height, keep times and panel state. Lookups scan the list in order and stop at the first page
 * whose card id matches, so with duplicate ids only the first is read or updated. removeByCardId
 * shrinks the list and calls notifyDataSetChanged, and getItemPosition then makes the pager
 * rebuild its fragments.
 */
package com.velvafen.mobile.android.order.card.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velvafen.mobile.android.pojo.DotBundle;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

public class OrderAlertPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * This is the caller's list, not a copy, so removals here also change the caller's list. Any
     * outside change to it needs notifyDataSetChanged before the pager sees it.
     */
    private List<PageInfo> pages;

    public static PageInfo createPageInfo(TaskSystemAssign assign, String className,
                                          Context context, int peekHeight, int keepTime,
                                          DotBundle dotBundle) {
        return new PageInfo(assign, className, context, peekHeight, keepTime, dotBundle);
    }

    public OrderAlertPagerAdapter(FragmentManager fm, List<PageInfo> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on every call, using the page's stored class name and arguments.
        return pages.get(position).createFragment();
    }

    /**
     * Returns 0 when no page has this card id, so a missing card looks the same as a stored value
     * of 0. getKeepTime and getFirstKeepTime follow the same rule.
     */
    public int getPeekHeight(long uniqueCardId) {
        for (PageInfo info : pages) {
            if (info.getAssign().getUniqueCardId() == uniqueCardId) {
                return info.getPeekHeight();
            }
        }

        return 0;
    }

    public int getKeepTime(long uniqueCardId) {
        for (PageInfo info : pages) {
            if (info.getAssign().getUniqueCardId() == uniqueCardId) {
                return info.getKeepTime();
            }
        }

        return 0;
    }

    public int getFirstKeepTime(long uniqueCardId) {
        for (PageInfo info : pages) {
            if (info.getAssign().getUniqueCardId() == uniqueCardId) {
                return info.getFirstKeepTime();
            }
        }

        return 0;
    }

    /**
     * Returns null for a missing card and also for a page whose panel state was never set.
     */
    public SlidingUpPanelLayout.PanelState getPanelState(long uniqueCardId) {
        for (PageInfo info : pages) {
            if (info.getAssign().getUniqueCardId() == uniqueCardId) {
                return info.getPanelState();
            }
        }

        return null;
    }

    /**
     * The setters change only the first matching page and do nothing when the id is absent. None
     * of them calls notifyDataSetChanged.
     */
    public void setPeekHeight(long uniqueCardId, int height) {
        for (PageInfo info : pages) {
            if (info.getAssign().getUniqueCardId() == uniqueCardId) {
                info.setPeekHeight(height);
                break;
            }
        }
    }

    public void setKeepTime(long uniqueCardId, int keepTime) {
        for (PageInfo info : pages) {
            if (info.getAssign().getUniqueCardId() == uniqueCardId) {
                info.setKeepTime(keepTime);
                break;
            }
        }
    }

    public void setFirstKeepTime(long uniqueCardId, int firstKeepTime) {
        for (PageInfo info : pages) {
            if (info.getAssign().getUniqueCardId() == uniqueCardId) {
                info.setFirstKeepTime(firstKeepTime);
                break;
            }
        }
    }

    public void removeByCardId(long uniqueCardId) {
        // The loop does not stop at a match, so index ends at the last page with this card id,
        // found again through indexOf. When nothing matches, index stays -1 and neither the list
        // nor the pager is touched.
        int index = -1;
        for (PageInfo info : pages) {
            if (info.getAssign().getUniqueCardId() == uniqueCardId) {
                index = pages.indexOf(info);
            }
        }

        if (index < 0) {
            return;
        }

        pages.remove(index);
        notifyDataSetChanged();
    }

    public void setPanelState(long uniqueCardId, SlidingUpPanelLayout.PanelState panelState) {
        for (PageInfo info : pages) {
            if (info.getAssign().getUniqueCardId() == uniqueCardId) {
                info.setPanelState(panelState);
                break;
            }
        }
    }

    public int indexOfCardId(long uniqueCardId) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getAssign().getUniqueCardId() == uniqueCardId)
                return i;
        }
        return -1;
    }

    public TaskSystemAssign getAssign(int position) {
        return pages.get(position).getAssign();
    }

    @CheckResult
    public long getCardId(int position) {
        // -1 comes back unchanged, so getCardId(indexOfCardId(id)) yields -1 for an unknown id
        // instead of throwing. Any other out-of-range position still throws from List.get.
        if (position == -1)
            return position;
        return pages.get(position).getAssign().getUniqueCardId();
    }

    @Override
    public int getItemPosition(Object object) {
        // 此值必须返回 POSITION_NONE, Fragment 才会因为调用 notifyDataSetChanged 而刷新
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "¥ 100";
    }

    /**
     * Peek height, both keep times and panel state can change through setters after construction.
     * The assignment, class name, context and fragment arguments are fixed.
     */
    public static class PageInfo {
        private TaskSystemAssign assign;
        private String fragmentClassName;
        private Context context;
        /**
         * Built once, so each createFragment call for this page hands Fragment.instantiate the
         * same Bundle. It holds the assignment under "extra_task" and the dot bundle under
         * "dotBundle".
         */
        private Bundle fragmentArgs;
        private int peekHeight;
        private int keepTime;
        private int firstKeepTime;
        private SlidingUpPanelLayout.PanelState panelState;
        private DotBundle dotBundle;

        public PageInfo(TaskSystemAssign assign, String fragmentClassName,
                        Context context, int peekHeight, int keepTime,
                        DotBundle dotBundle) {
            this.assign = assign;
            this.fragmentClassName = fragmentClassName;
            this.context = context;
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putSerializable("extra_task", assign);
            fragmentArgs.putSerializable("dotBundle", dotBundle);
            this.fragmentArgs = fragmentArgs;
            this.peekHeight = peekHeight;
            // For a new-guys first order the passed keepTime is replaced. With keepTime 30 and a
            // first-order keep time of 60, keepTime becomes 60 when isNewGuysFirstOrder() is true
            // and stays 30 otherwise, while firstKeepTime is 60 either way. The assignment and its
            // first order must be non-null.
            this.keepTime = assign.isNewGuysFirstOrder() ? assign.getFirstOrder().getApp_keep_time() : keepTime;
            this.firstKeepTime = assign.getFirstOrder().getApp_keep_time();
            this.dotBundle = dotBundle;
        }

        private Fragment createFragment() {
            // The class named by fragmentClassName must be a Fragment with a public no-argument
            // constructor, or instantiation throws.
            return Fragment.instantiate(context, fragmentClassName, fragmentArgs);
        }

        public TaskSystemAssign getAssign() {
            return assign;
        }

        public int getPeekHeight() {
            return peekHeight;
        }

        public void setPeekHeight(int peekHeight) {
            this.peekHeight = peekHeight;
        }

        public int getKeepTime() {
            return keepTime;
        }

        public void setKeepTime(int keepTime) {
            this.keepTime = keepTime;
        }

        public int getFirstKeepTime() {
            return firstKeepTime;
        }

        public void setFirstKeepTime(int firstKeepTime) {
            this.firstKeepTime = firstKeepTime;
        }

        public SlidingUpPanelLayout.PanelState getPanelState() {
            return panelState;
        }

        public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
            this.panelState = panelState;
        }
    }
}
