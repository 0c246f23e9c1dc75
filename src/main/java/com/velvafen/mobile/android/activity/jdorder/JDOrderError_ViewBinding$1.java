/*
 * Item click listener that JDOrderError_ViewBinding attaches to the reasons list. It passes every
 * click to JDOrderError.onItemClick. In a finally block it then reports a join point for this
 * method to OnClickDialogMonitor.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.view.View;
import android.widget.AdapterView;

import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class JDOrderError_ViewBinding$1 implements AdapterView.OnItemClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  final JDOrderError_ViewBinding binding;
  final JDOrderError target;

  static {
    ajc$preClinit();
  }

  /**
   * Builds the static part describing this class's onItemClick with its four parameters. It is
   * created once when the class initializes and reused for every click.
   */
  private static void ajc$preClinit() {
    Factory factory = new Factory("JDOrderError_ViewBinding.java", JDOrderError_ViewBinding$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velvafen.mobile.android.activity.jdorder.JDOrderError_ViewBinding$1", "android.widget.AdapterView:android.view.View:int:long", "p0:p1:p2:p3", "", "void"), 41);
  }

  JDOrderError_ViewBinding$1(JDOrderError_ViewBinding binding, JDOrderError target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
    // Because the monitor call sits in finally, it runs even when the target handler throws, and
    // that exception still propagates.
    JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{p0, p1, Conversions.intObject(p2), Conversions.longObject(p3)});try {
      target.onItemClick(p0, p1, p2, p3);
    }finally {
      OnClickDialogMonitor.aspectOf().onTraceDialogItemClick(point);
    }
  }
}
