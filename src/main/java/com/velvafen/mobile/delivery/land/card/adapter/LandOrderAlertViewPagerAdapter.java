/*
 * Pager adapter that shows each OrderAlertItem's LandCardView directly as the page, with no
 * fragments involved. The page object is the card view itself, so isViewFromObject compares by
 * identity and destroyItem detaches that view from the container. POSITION_NONE makes the pager
 * rebuild all pages after removeCard notifies. Items must carry a card view, as built by
 * createItemWithCard.
 */
package com.velvafen.mobile.delivery.land.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velvafen.mobile.delivery.land.card.widget.LandCardListener;
import com.velvafen.mobile.delivery.land.card.widget.LandCardView;
import com.velvafen.mobile.delivery.pojo.landorderalert.LandAlertOrderInfo;

import java.util.List;

public class LandOrderAlertViewPagerAdapter extends PagerAdapter {

    /**
     * Shared with the caller by reference; removeCard removes entries from it.
     */
    private List<LandOrderAlertPagerAdapter.OrderAlertItem> items;
    private Context context;
    LandCardListener cardListener;

    public LandOrderAlertViewPagerAdapter(Context context, List<LandOrderAlertPagerAdapter.OrderAlertItem> items, LandCardListener listener) {
        this.items = items;
        this.cardListener = listener;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view it added, so an identity check is enough to match a
        // page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { //移除界面
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, so pages after a removed card
        // shift to their new index.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "¥ 100";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) { //实例化界面
        LandOrderAlertPagerAdapter.OrderAlertItem item = items.get(position);
        // The item's single card view is reused each time the page is instantiated. prepare() runs
        // before it is added to the container.
        LandCardView cardView = item.getCardView();
        cardView.prepare();
        container.addView(cardView); //添加到容器
        return cardView; //返回当前view
    }

    public void removeCard(long logId) {
        int index = -1;
        // The scan does not stop at a match, so with duplicate ids the last match is removed.
        // indexOfCard returns the first one instead.
        for (LandOrderAlertPagerAdapter.OrderAlertItem item : items) {
            if (item.getOrderInfo().getUniqueCardId() == logId) {
                index = items.indexOf(item);
            }
        }
        if (index < 0) {
            return;
        }

        items.remove(index);
        this.notifyDataSetChanged();
    }

    public int indexOfCard(long cardId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getOrderInfo().getUniqueCardId() == cardId) {
                return i;
            }
        }

        return -1;
    }

    public LandAlertOrderInfo getOrderInfo(int position) {
        return items.get(position).getOrderInfo();
    }

    @CheckResult
    public long getCardId(int index) {
        // -1 is passed through unchanged, so a not-found result from indexOfCard maps to card id
        // -1. Any other out-of-range index throws.
        if (index == -1) {
            return index;
        }
        LandOrderAlertPagerAdapter.OrderAlertItem item = items.get(index);
        return item.getOrderInfo().getUniqueCardId();
    }
}
