/*
 * Callbacks the feedback presenter uses to report a submission's result.
 */
package com.velvafen.mobile.android.activity.feekback;

import com.pelbeza.commons.basemvp.BaseView;

interface FeedbackView extends BaseView {
  void success();

  void fail(String msg);
}
