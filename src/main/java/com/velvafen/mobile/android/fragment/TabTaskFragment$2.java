/*
 * Click listener on the finger guide overlay. On each click it builds a join point from the static
 * part made in the class initializer and reports it to OnClickMonitor. It then hides the overlay
 * and stores false under the same preference key that the animation and touch listeners write.
 */
package com.velvafen.mobile.android.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;
import com.pelbeza.commons.tools.Container;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TabTaskFragment$2 implements View.OnClickListener {
	// Static part of the join point reported to the click monitor
	private static JoinPoint.StaticPart clickJoinPoint = null;
	final FrameLayout guideView;
	final TabTaskFragment fragment;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("TabTaskFragment.java", TabTaskFragment$2.class);
		clickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.fragment.TabTaskFragment$2",
				"android.view.View", "v", "", "void"), 146);
	}
	
	TabTaskFragment$2(TabTaskFragment fragment, FrameLayout guideLayout) {
		this.fragment = fragment;
		this.guideView = guideLayout;
	}
	
	@Override
	public void onClick(View v) {
		try {
			JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
			OnClickMonitor.aspectOf().onClickMonitor(point);
			guideView.setVisibility(View.GONE);
			Container.getPreference().edit().putBoolean("extra_show_finger_guide", false).apply();
		} catch (Throwable thrown) {
			// sneakyThrow rethrows any Throwable, checked ones included, without wrapping it. Its
			// declared return type only lets the call follow a throw.
			throw sneakyThrow(thrown);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
