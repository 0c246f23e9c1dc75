/*
 * Empty view contract; it serves as OrderDetailBehindPresenter's view type.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import com.pelbeza.commons.basemvp.BaseView;

public interface OrderDetailBehindView extends BaseView {
}
