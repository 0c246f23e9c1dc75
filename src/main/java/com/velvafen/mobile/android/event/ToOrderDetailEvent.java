/*
 * Holds a single public order id; the constructor has no effect at run time.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.hotpatch.AntilazyLoad;

public class ToOrderDetailEvent {

	public long orderId;

	public ToOrderDetailEvent() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
