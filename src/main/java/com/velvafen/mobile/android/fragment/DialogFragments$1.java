/*
 * Item listener for the SMS template dialog built by DialogFragments. A tap logs the position with
 * the receiver phone, then sends the content of the template at that position in the fragment's
 * data to the order's receiver phone through PhoneUtil. The dialog click monitor is notified in a
 * finally block, so it hears about the tap even when sending throws.
 */
package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class DialogFragments$1 extends UiStandardDialog.OnDialogItemClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final DialogFragments fragment;

  static {
    ajc$preClinit();
  }

  // Static join point describing onItemClick, reported to the dialog click monitor
  private static void ajc$preClinit() {
    Factory factory = new Factory("DialogFragments.java", DialogFragments$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onItemClick", "com.velvafen.mobile.android.fragment.DialogFragments$1",
            "java.lang.String:int", "item:positon", "", "void"), 41);
  }

  DialogFragments$1(DialogFragments fragment) {
    this.fragment = fragment;
  }

  @Override public void onItemClick(String item, int position) {
    // The join point is built before the try, with position boxed, so the finally block always has
    // it.
    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, item, Conversions.intObject(position));
    try {
      DevUtil.d("qw", position + " which " + fragment.order.getReceiver_phone());
      // position indexes the fragment's data directly, which matches the order in which
      // DialogFragments built the dialog items.
      PhoneUtil.sendMsm(fragment.getActivity(), fragment.data.get(position).getContent(),
          fragment.order.getReceiver_phone());
    } finally {
      OnClickDialogMonitor.aspectOf().onTraceDialogItemClick(point);
    }
  }
}
