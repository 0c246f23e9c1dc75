/*
 * Click listener for the mark-finish view. Each click turns the static part prepared at class load
 * into an AspectJ join point, hands it to OnClickMonitor, then calls target.markFinish(). Any
 * throwable is passed on unchanged through rethrow.
 */
package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class ActiviyPayMent$$ViewInjector$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ActiviyPayMent target;

    static {
      // Must run before any click, since onClick passes ajc$tjp_0 to makeJP.
      ajc$preClinit();
    }

    ActiviyPayMent$$ViewInjector$2(final ActiviyPayMent target) {
      this.target = target;
    }

    @Override
    public void onClick(View view) {
      try {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        OnClickMonitor.aspectOf().onClickMonitor(joinPoint);
        // Runs only after the monitor call has returned normally.
        this.target.markFinish();
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    private static void ajc$preClinit() {
      Factory factory = new Factory("ActiviyPayMent$$ViewInjector.java",
          ActiviyPayMent$$ViewInjector$2.class);
      // Describes onClick(View) on this class; the one static part serves every click.
      ajc$tjp_0 = factory.makeSJP("method-execution",
          factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.activity.ActiviyPayMent$$ViewInjector$2",
              "android.view.View", "p0", "", "void"), 31);
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
