/*
 * Confirm listener for the accept dialog that clickTakeOrder shows for items that are not orders.
 * After reporting the click to OnClickMonitor, it picks one of three accept calls on
 * OrderOperation from the holder's current OrderTaskInfo. Any Throwable is rethrown unchanged
 * through sneakyThrow.
 */
package com.velvafen.mobile.android.fragment;

import android.content.DialogInterface;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class TabTaskFragment$TabTaskItemHolderNew$2 implements DialogInterface.OnClickListener {
	// Static part of the join point reported to the click monitor
	private static JoinPoint.StaticPart clickJoinPoint = null;
	final TabTaskFragment.TabTaskItemHolderNew holder;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("TabTaskFragment.java", TabTaskFragment$TabTaskItemHolderNew$2.class);
		clickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
				"com.velvafen.mobile.android.fragment.TabTaskFragment$TabTaskItemHolderNew$2",
				"android.content.DialogInterface:int", "dialog:which", "", "void"), 241);
	}
	
	TabTaskFragment$TabTaskItemHolderNew$2(TabTaskFragment.TabTaskItemHolderNew holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
			OnClickMonitor.aspectOf().onClickMonitor(point);
			// An assign task is accepted with its first order, the info's task id and the first
			// order's overtime allowance.
			if (holder.orderTaskInfo.isAssignTask()) {
				OrderOperation.getInstance().accept(holder.activity, holder.orderTaskInfo.getFirstOrder(),
						holder.orderTaskInfo.getTaskId(), null, holder.orderTaskInfo.getFirstOrder().getTask_order_over_time_allowance());
			} else {
				Task task = holder.orderTaskInfo.getTask();
				// For a non-assign task, type 1 is accepted the same way but with the Task's own
				// id and allowance. Any other type goes to acceptTaskWithLocate with the whole
				// Task.
				if (task.getType() == 1) {
					OrderOperation.getInstance().accept(holder.activity, holder.orderTaskInfo.getFirstOrder(), task.getTask_id(), null, task.getTask_order_over_time_allowance());
				} else {
					OrderOperation.getInstance().acceptTaskWithLocate(holder.activity, task);
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
