/*
 * View callback for card expansion, given the card's unique id and a mapRoute flag.
 */
package app.order.alert.pager;

import app.mvp.BaseView;

public interface CardExpandListener extends BaseView{
    void onCardExpanded(long uniqueCardId, boolean mapRoute);
}
