/*
 * Click handler placed on the IMAX image once the image has loaded and has a link. Each click is
 * first reported to OnClickMonitor, then opens ActivityWebView on the image's link_url and closes
 * the IMAX screen.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityIMAX$1$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart clickStaticPart = null;
  final ActivityIMAX$1 callback;

  static {
    // Builds the shared join-point description once, when the class loads, before any click can
    // need it.
    initStaticParts();
  }

  private static void initStaticParts() {
    Factory factory = new Factory("ActivityIMAX.java", ActivityIMAX$1$1.class);
    clickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.ActivityIMAX$1$1",
        "android.view.View", "v", "", "void"), 69);
  }

  ActivityIMAX$1$1(ActivityIMAX$1 callback) {
    this.callback = callback;
  }

  public void onClick(View view) {
    try {
      // Report the click to the monitoring aspect before handling it.
      JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
      OnClickMonitor.aspectOf().onClickMonitor(point);
      callback.activity.startActivity(ActivityWebView.createIntent(callback.activity.getActivity(), callback.imax.getLink_url(), 1));
      // Unlike clickFinish, this path finishes without posting an ImaxEvent.
      callback.activity.finish();
    } catch (Throwable throwable) {
      // rethrow never returns; the throw keyword only tells the compiler this branch ends here.
      throw rethrow(throwable);
    }
  }

  // Rethrows any throwable without having to declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
