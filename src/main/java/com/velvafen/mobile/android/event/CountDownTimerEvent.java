package com.velvafen.mobile.android.event;

import com.velvafen.mobile.library.e.a_2;

/**
 * Holds the remaining countdown time and whether the code is sent by voice SMS.
 */
public class CountDownTimerEvent extends a_2 {

	public int countDownTime;

	public boolean isVoiceSms;

	public CountDownTimerEvent(Class cls, int countDownTime, boolean isVoiceSms) {
		super(cls);
		this.countDownTime = countDownTime;
		this.isVoiceSms = isVoiceSms;
	}
}
