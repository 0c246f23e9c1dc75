/*
 * Callbacks the presenter uses to report collection progress and the final success and failure
 * counts.
 */
package com.velvafen.mobile.android.activity.jdorder;

import com.pelbeza.commons.basemvp.BaseView;

interface JDCollectOrdersOperationView extends BaseView {

    void showProgress(int current, int needTotal, int success);

    void showFinish(int success, int fail);
}
