/*
 * Click listener for a message row's close control that calls the row's dismiss, which records the
 * dismissal time and closes the popup.
 */
package com.velvafen.mobile.android.view;

import android.view.View;

class PoliteItemViewOnClickListener implements View.OnClickListener {
    final PoliteContainerView.PoliteItemView itemView;

    PoliteItemViewOnClickListener(PoliteContainerView.PoliteItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.dismiss();
    }
}
