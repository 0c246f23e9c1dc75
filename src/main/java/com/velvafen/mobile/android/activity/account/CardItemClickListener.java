package com.velvafen.mobile.android.activity.account;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.mobile.android.pojo.account.CardInfoNew;

/**
 * A row of ActivityChangeCard: the last row is the "add" entry and opens the add dialog; any
 * other row is remembered as the selected card and opens its operations.
 */
class CardItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityChangeCard activity;

    CardItemClickListener(ActivityChangeCard activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == parent.getCount() - 1) {
            activity.showAddCardDialog();
        } else {
            activity.selectedCard = (CardInfoNew) parent.getItemAtPosition(position);
            activity.showCardOperationDialog(activity.selectedCard);
        }
    }
}
