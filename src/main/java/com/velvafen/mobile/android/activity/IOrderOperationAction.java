/*
 * Serializable base for actions run with an Activity; subclasses implement action and share
 * protected activity, order and two string fields, all null initially.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;

import com.velvafen.mobile.android.pojo.v2.Order;

import java.io.Serializable;

public abstract class IOrderOperationAction implements Serializable {
	protected Activity mActivity = null;
	protected Order mOrder = null;
	protected String mForce = null;
	protected String mFinishCode = null;
	
	abstract public void action(Activity activity);
}
