/*
 * Finish-dialog listener that markFinish uses when an order needs a finish code. Both onClick
 * forms end in OrderOperation.finish for the activity's order, after the click is reported to
 * OnClickMonitor.
 */
package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActiviyPayMent$2 implements IDialogUtil.OnFinishClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final ActiviyPayMent activity;

    static {
      ajc$preClinit();
    }

    ActiviyPayMent$2(final ActiviyPayMent activity) {
      this.activity = activity;
    }

    /** An order that needs no finish code is only confirmed: it finishes with an empty one, as OrderOperation's own finish does. */
    @Override
    public void onClick() {
      // Delegating means a confirmation without a code also passes through the monitor and the
      // same finish call.
      onClick("");
    }

    @Override
    public void onClick(String finishCode) {
      try {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, finishCode);
        OnClickMonitor.aspectOf().onClickMonitor(joinPoint);
        // Uses the same false and null arguments as markFinish's direct path; only the finish code
        // can differ.
        OrderOperation.getInstance()
            .finish(this.activity.getActivity(), false, this.activity.order, null,
                finishCode);
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

    private static void ajc$preClinit() {
      Factory factory = new Factory("ActiviyPayMent.java", ActiviyPayMent$2.class);
      // The signature names onClick(String) on this class, matching the join point that onClick
      // builds.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
          "com.velvafen.mobile.android.activity.ActiviyPayMent$2", "java.lang.String", "finishCode", "",
          "void"), 119);
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
