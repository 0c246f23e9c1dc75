/*
 * Dialog listener that accepts work for the tapped item and chooses the OrderOperation call by the
 * item's kind. For an assignment, it stores the supplier distance on the first order and calls
 * accept with the item's task id and that order's allowance. It adds the whole item when the item
 * holds more than one order. Other items use the Task's own id and allowance when its type is 1,
 * and acceptTaskWithLocate otherwise. The AspectJ monitor traces each call in a finally block.
 */
package com.velvafen.mobile.android.fragment;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FragmentNewTaskNoSleep$TaskViewHolderV3$2
  extends DialogUtil.OnDialogItemClickContainOrderTaskListener
{
  private static JoinPoint.StaticPart onClickDialogJoinPoint = null;
  final FragmentNewTaskNoSleep.TaskViewHolderV3 holder;

  static
  {
    initJoinPoints();
  }

  private static void initJoinPoints()
  {
    Factory factory = new Factory("FragmentNewTaskNoSleep.java", FragmentNewTaskNoSleep$TaskViewHolderV3$2.class);
    // Same signature description as the other dialog listener, but owned by this class, so traced
    // clicks record a different declaring type.
    onClickDialogJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickDialog", "com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep$TaskViewHolderV3$2", "com.velvafen.mobile.android.pojo.OrderTaskInfo", "orderTaskInfo", "", "void"), 848);
  }

  FragmentNewTaskNoSleep$TaskViewHolderV3$2(FragmentNewTaskNoSleep.TaskViewHolderV3 holder)
  {
    this.holder = holder;
  }

  public void onClickDialog(OrderTaskInfo orderTaskInfo)
  {
    JoinPoint joinPoint = Factory.makeJP(onClickDialogJoinPoint, this, this, orderTaskInfo);
    try
    {
      if (orderTaskInfo.isAssignTask())
      {
        Order firstOrder = orderTaskInfo.getFirstOrder();
        // The distance map is keyed by order id. A missing entry stores 0.0 on the order instead
        // of unboxing a null Float.
        Float distance = orderTaskInfo.getDistanceMap().get(firstOrder.getId());
        float f;
        if (distance == null) {
          f = 0.0F;
        } else {
          f = distance.floatValue();
        }
        firstOrder.setDistanceBetweenYouAndSupplier(f);
        // With two or more orders, the full OrderTaskInfo is passed as an extra last argument; a
        // single order uses the shorter overload.
        if (orderTaskInfo.getOrderList().size() > 1) {
          OrderOperation.getInstance().accept(holder.activity, firstOrder, orderTaskInfo.getTaskId(), null, firstOrder.getTask_order_over_time_allowance(), orderTaskInfo);
        } else {
          OrderOperation.getInstance().accept(holder.activity, firstOrder, orderTaskInfo.getTaskId(), null, firstOrder.getTask_order_over_time_allowance());
        }
      }
      else
      {
        Task task = orderTaskInfo.getTask();
        // Type 1 accepts through the first order with the Task's own id and allowance; every other
        // type passes the whole Task to acceptTaskWithLocate.
        if (task.getType() == 1) {
          OrderOperation.getInstance().accept(holder.activity, orderTaskInfo.getFirstOrder(), task.getTask_id(), null, task.getTask_order_over_time_allowance());
        } else {
          OrderOperation.getInstance().acceptTaskWithLocate(holder.activity, task);
        }
      }
      return;
    }
    finally
    {
      // Runs after any branch returns or throws, so the click is traced exactly once.
      OnClickDialogMonitor.aspectOf().onTraceDialogClick(joinPoint);
    }
  }
}
