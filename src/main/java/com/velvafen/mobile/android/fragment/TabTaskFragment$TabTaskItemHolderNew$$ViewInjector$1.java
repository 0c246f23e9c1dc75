/*
 * Click listener that the item holder's view injector attaches to the btn_accept button. On each
 * click it reports a join point to OnClickMonitor, then calls clickTakeOrder on the holder it was
 * built with. The join point's static part is created once in the class initializer.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class TabTaskFragment$TabTaskItemHolderNew$$ViewInjector$1 implements View.OnClickListener {
  // Static part of the join point reported to the click monitor
  private static JoinPoint.StaticPart clickJoinPoint = null;
  final TabTaskFragment.TabTaskItemHolderNew target;

  static {
    initJoinPoints();
  }

  private static void initJoinPoints() {
    Factory factory = new Factory("TabTaskFragment$TabTaskItemHolderNew$$ViewInjector.java",
        TabTaskFragment$TabTaskItemHolderNew$$ViewInjector$1.class);
    clickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick",
        "com.velvafen.mobile.android.fragment.TabTaskFragment$TabTaskItemHolderNew$$ViewInjector$1",
        "android.view.View", "p0", "", "void"), 28);
  }

  TabTaskFragment$TabTaskItemHolderNew$$ViewInjector$1(TabTaskFragment.TabTaskItemHolderNew target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    try {
      JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
      OnClickMonitor.aspectOf().onClickMonitor(point);
      target.clickTakeOrder();
    } catch (Throwable thrown) {
      // Any Throwable from the monitor or from clickTakeOrder is rethrown unchanged through
      // sneakyThrow, so checked exceptions leave onClick without being declared or wrapped.
      throw sneakyThrow(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
