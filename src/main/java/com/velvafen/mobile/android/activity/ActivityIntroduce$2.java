/*
 * Click handler for the details image on the last introduction page. It reports the click to
 * OnClickMonitor, then does what the skip button does: it opens the main screen tagged
 * from_introduce and finishes this activity.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActivityIntroduce$2 implements View.OnClickListener {
  private static JoinPoint.StaticPart clickStaticPart = null;
  final ActivityIntroduce activity;

  static {
    // Prepares the join-point description once, at class load; each click then only supplies
    // itself and the clicked view.
    initStaticParts();
  }

  private static void initStaticParts() {
    Factory factory = new Factory("ActivityIntroduce.java", ActivityIntroduce$2.class);
    clickStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.ActivityIntroduce$2",
        "android.view.View", "v", "", "void"), 134);
  }

  ActivityIntroduce$2(ActivityIntroduce activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    try {
      // Report the click to the monitoring aspect before handling it.
      JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
      OnClickMonitor.aspectOf().onClickMonitor(point);
      ActivityMain.startToMain(this.activity, "from_introduce");
      this.activity.finish();
    } catch (Throwable throwable) {
      // Any failure, checked or not, leaves onClick unchanged rather than wrapped.
      throw rethrow(throwable);
    }
  }

  // Rethrows any throwable without having to declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
