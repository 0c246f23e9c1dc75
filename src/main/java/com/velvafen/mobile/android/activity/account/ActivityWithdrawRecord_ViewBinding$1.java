/*
 * Item-click listener for the withdrawal list: it forwards each click to the activity's
 * clickRecordItem and reports it to a click monitor. The static join point that describes
 * onItemClick is built once, when the class loads. Each click then wraps its four arguments into a
 * join point before forwarding.
 */
package com.velvafen.mobile.android.activity.account;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ActivityWithdrawRecord_ViewBinding$1 implements AdapterView.OnItemClickListener {
  /**
   * Stays null until the static initializer runs initStaticParts, and is shared by every click.
   */
  private static JoinPoint.StaticPart onItemClickPart = null;
  final ActivityWithdrawRecord_ViewBinding binding;
  final ActivityWithdrawRecord target;

  static {
    initStaticParts();
  }

  // builds the join point signature reported to the click monitor
  private static void initStaticParts() {
    Factory factory = new Factory("ActivityWithdrawRecord_ViewBinding.java",
        ActivityWithdrawRecord_ViewBinding$1.class);
    // The signature lists onItemClick's parameter types and names so the monitor can tell which
    // method ran.
    onItemClickPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onItemClick",
            "com.velvafen.mobile.android.activity.account.ActivityWithdrawRecord_ViewBinding$1",
            "android.widget.AdapterView:android.view.View:int:long", "p0:p1:p2:p3", "", "void"), 37);
  }

  ActivityWithdrawRecord_ViewBinding$1(ActivityWithdrawRecord_ViewBinding binding, ActivityWithdrawRecord record) {
    this.binding = binding;
    this.target = record;
  }

  @Override
  public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
    // The int and long arguments are boxed so they fit the join point's Object array.
    JoinPoint localJoinPoint = Factory.makeJP(onItemClickPart, this, this, new Object[] { p0, p1, Conversions.intObject(p2), Conversions.longObject(p3) });
    try {
      this.target.clickRecordItem(p0, p1, p2, p3);
      return;
    } finally {
      OnClickDialogMonitor.aspectOf().onTraceDialogItemClick(localJoinPoint);
    }
  }
}
