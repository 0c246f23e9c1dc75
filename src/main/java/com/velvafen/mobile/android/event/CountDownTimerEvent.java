/*
 * Targets the class passed to the constructor and carries a countdown value plus the isVoiceSms
 * flag; both fields are public and can be changed.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.library.e.TargetedEvent;

public class CountDownTimerEvent extends TargetedEvent {

	public int countDownTime;

	public boolean isVoiceSms;

	public CountDownTimerEvent(Class cls, int countDownTime, boolean isVoiceSms) {
		super(cls);
		this.countDownTime = countDownTime;
		this.isVoiceSms = isVoiceSms;
	}
}
