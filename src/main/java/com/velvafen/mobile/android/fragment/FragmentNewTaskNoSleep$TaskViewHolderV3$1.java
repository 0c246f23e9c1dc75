/*
 * Dialog listener that accepts an assignment for the tapped item by passing its order and the
 * holder's activity to OrderOperation.acceptAssign. The call runs under AspectJ tracing. A static
 * join-point descriptor built once at class load is paired with each call's argument, and the
 * monitor aspect receives the result in a finally block.
 */
package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FragmentNewTaskNoSleep$TaskViewHolderV3$1
  extends DialogUtil.OnDialogItemClickContainOrderTaskListener
{
  /**
   * Shared by every instance; makeJP combines it with each call's receiver and argument.
   */
  private static JoinPoint.StaticPart onClickDialogJoinPoint = null;
  final FragmentNewTaskNoSleep.TaskViewHolderV3 holder;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("FragmentNewTaskNoSleep.java", FragmentNewTaskNoSleep$TaskViewHolderV3$1.class);
    // Describes the traced method: onClickDialog on this class, with one OrderTaskInfo parameter
    // named orderTaskInfo and a void return.
    onClickDialogJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickDialog", "com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep$TaskViewHolderV3$1", "com.velvafen.mobile.android.pojo.OrderTaskInfo", "orderTaskInfo", "", "void"), 841);
  }

  FragmentNewTaskNoSleep$TaskViewHolderV3$1(FragmentNewTaskNoSleep.TaskViewHolderV3 holder)
  {
    this.holder = holder;
  }

  public void onClickDialog(OrderTaskInfo orderTaskInfo)
  {
    JoinPoint joinPoint = Factory.makeJP(onClickDialogJoinPoint, this, this, orderTaskInfo);
    try
    {
      OrderOperation.getInstance().acceptAssign(holder.activity, orderTaskInfo.getOrder());
      return;
    }
    finally
    {
      // Runs whether acceptAssign returns or throws, so each click is traced once; an exception
      // still propagates afterwards.
      OnClickDialogMonitor.aspectOf().onTraceDialogClick(joinPoint);
    }
  }
}
