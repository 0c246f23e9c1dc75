/*
 * Backs a ViewPager of order cards with a list of CardItem entries. Each entry holds an
 * assignment, the fragment class name and arguments used to build its page, and per-card timing,
 * position and panel state. A page is rebuilt from its item on each getItem call, and
 * getItemPosition reports every page as changed, so removing a card rebuilds the pager. Most
 * lookups and setters find a card by its assignment's unique card id with a linear scan, and the
 * getters return 0 or null when no card matches.
 */
package app.order.alert.tab;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class OrderCardPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list passed to the constructor, not a copy; getCount, getItem and the lookups read it
     * directly, and removeCard changes it in place.
     */
    public List<CardItem> cards;
    
    /**
     * Holds what is needed to recreate a card's fragment, plus mutable per-card values that are
     * read and written through the adapter by card id.
     */
    public static class CardItem {
        public int firstTime;
        public int keepTime;
        public int position;
        public SlidingUpPanelLayout.PanelState panelState;
        public TaskSystemAssign assign;
        public Bundle arguments;
        public String fragmentClass;
        public Context context;
        public DotBundle dotBundle;


        public CardItem(TaskSystemAssign assign, String fragmentClass, Context context, int position, int firstTime, DotBundle dotBundle) {
            this.assign = assign;
            this.fragmentClass = fragmentClass;
            this.context = context;
            // The fragment arguments carry the assignment under "extra_task" and the dot bundle
            // under "dotBundle".
            Bundle b = new Bundle();
            b.putSerializable("extra_task", assign);
            b.putSerializable("dotBundle", dotBundle);
            this.arguments = b;
            this.position = position;
            //新人单的第一个补充订单时间由服务端给
            this.firstTime = assign.isNewGuysFirstOrder() ? assign.obtainFirstOrder().getApp_keep_time() : firstTime;
            // keepTime always starts from the first order's app keep time, so when
            // isNewGuysFirstOrder holds, both fields start equal. Otherwise firstTime keeps the
            // caller's value, for example 30 against a keep time of 45.
            this.keepTime = assign.obtainFirstOrder().getApp_keep_time();
            this.dotBundle = dotBundle;
        }

        public int getFirstTime() {
            return firstTime;
        }

        public int getKeepTime() {
            return keepTime;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Builds a fresh fragment of the named class with the stored arguments on each call.
         */
        public final Fragment instantiateFragment() {
            return Fragment.instantiate(context, fragmentClass, arguments);
        }

        public static Fragment toFragment(CardItem item) {
            return item.instantiateFragment();
        }

        public SlidingUpPanelLayout.PanelState getPanelState() {
            return panelState;
        }

        public TaskSystemAssign getAssign() {
            return assign;
        }

        public void setFirstTime(int firstTime) {
            this.firstTime = firstTime;
        }

        public void setKeepTime(int keepTime) {
            this.keepTime = keepTime;
        }

        public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
            this.panelState = panelState;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
    
    public static CardItem createCardItem(TaskSystemAssign assign, String fragmentClass, Context context, int position, int firstTime, DotBundle dotBundle) {
        return new CardItem(assign, fragmentClass, context, position, firstTime, dotBundle);
    }
    
    public OrderCardPagerAdapter(FragmentManager supportFM, List<CardItem> cards) {
        super(supportFM);
        this.cards = cards;
    }
    
    /**
     * Returns the index of the first card whose unique card id matches, or -1.
     */
    public int indexOfCard(long cardId) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).assign.getUniqueCardId() == cardId) {
                return i;
            }
        }
        return -1;
    }

    // -2: page position unknown, so pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "¥ 100";
    }
    
    /**
     * A missing card returns 0, which cannot be told apart from a real first time of 0; the keep
     * time and position lookups below behave the same way.
     */
    public int getCardFirstTime(long cardId) {
        for (CardItem card : cards) {
            if (card.assign.getUniqueCardId() == cardId) {
                return card.getFirstTime();
            }
        }
        return 0;
    }

    public int getCardKeepTime(long cardId) {
        for (CardItem card : cards) {
            if (card.assign.getUniqueCardId() == cardId) {
                return card.getKeepTime();
            }
        }
        return 0;
    }

    public int getCardPosition(long cardId) {
        for (CardItem card : cards) {
            if (card.assign.getUniqueCardId() == cardId) {
                return card.getPosition();
            }
        }
        return 0;
    }

    /**
     * Returns null both for a missing card and for a card whose panel state was never set.
     */
    public SlidingUpPanelLayout.PanelState getCardPanelState(long cardId) {
        for (CardItem card : cards) {
            if (card.assign.getUniqueCardId() == cardId) {
                return card.getPanelState();
            }
        }
        return null;
    }
    
    public TaskSystemAssign getAssignAt(int position) {
        return cards.get(position).assign;
    }

    /**
     * An index of -1 passes through unchanged, so a "no position" value maps to card id -1; any
     * other out-of-range index fails in the list lookup.
     */
    public long getCardIdAt(int position) {
        if (position == -1) {
            return position;
        }
        return cards.get(position).assign.getUniqueCardId();
    }

    public void removeCard(long cardId) {
        // The loop has no break, so with duplicate ids the last matching card is the one removed.
        int removePos = -1;
        for (CardItem card : cards) {
            if (card.assign.getUniqueCardId() == cardId) {
                removePos = cards.indexOf(card);
            }
        }
        // An unknown id leaves both the list and the pager untouched.
        if (removePos < 0) {
            return;
        }
        cards.remove(removePos);
        // Notifies the pager after removal; with getItemPosition returning -2 all pages are rebuilt.
        notifyDataSetChanged();
    }

    /**
     * These setters update only the first matching card and do nothing for an unknown id.
     */
    public void setCardFirstTime(long cardId, int firstTime) {
        for (CardItem card : cards) {
            if (card.assign.getUniqueCardId() == cardId) {
                card.setFirstTime(firstTime);
                break;
            }
        }
    }

    public void setCardKeepTime(long cardId, int keepTime) {
        for (CardItem card : cards) {
            if (card.assign.getUniqueCardId() == cardId) {
                card.setKeepTime(keepTime);
                break;
            }
        }
    }

    public void setCardPosition(long cardId, int position) {
        for (CardItem card : cards) {
            if (card.assign.getUniqueCardId() == cardId) {
                card.setPosition(position);
                break;
            }
        }
    }

    public void setCardPanelState(long cardId, SlidingUpPanelLayout.PanelState panelState) {
        for (CardItem card : cards) {
            if (card.assign.getUniqueCardId() == cardId) {
                card.setPanelState(panelState);
                break;
            }
        }
    }
    
    /**
     * Creates a new fragment from the card at this index; FragmentStatePagerAdapter calls this
     * whenever it needs a page built.
     */
    @Override
    public Fragment getItem(int position) {
        return CardItem.toFragment(cards.get(position));
    }

    @Override
    public int getCount() {
        return cards.size();
    }

}
