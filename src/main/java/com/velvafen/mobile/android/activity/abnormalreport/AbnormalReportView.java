/*
 * Callbacks the presenter drives: show progress, dismiss it, then success or fail with a message.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import com.pelbeza.commons.basemvp.BaseView;

interface AbnormalReportView extends BaseView {

    void showProgress();

    void dismissProgress();

    void success();

    void fail(String e);

}
