/*
 * Empty view contract; it serves as OrderDetailFrontPresenter's view type.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import com.pelbeza.commons.basemvp.BaseView;

public interface OrderDetailFrontView extends BaseView {
}
