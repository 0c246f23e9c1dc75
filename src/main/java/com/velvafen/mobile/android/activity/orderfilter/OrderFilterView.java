/*
 * Screen contract used by OrderFilterPresenter: shows transport text, the preference list and the
 * listener switch state.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import com.velvafen.mobile.android.pojo.OrderPref;
import com.pelbeza.commons.basemvp.BaseView;

import java.util.List;

public interface OrderFilterView extends BaseView {
    void refreshTrafficText(String desc);

    void showPrefs(List<OrderPref> orderPrefs);

    void pressFarDistancePref(int value);

    void showIsOpenListener(int isOpen);
}
