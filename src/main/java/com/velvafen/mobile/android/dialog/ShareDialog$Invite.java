/*
 * Holds one share choice: the label and icon resource shown in a grid cell.
 */
package com.velvafen.mobile.android.dialog;

class ShareDialog$Invite {
	String text;
	int resId;

	public ShareDialog$Invite(String text, int resId) {
		this.text = text;
		this.resId = resId;
	}
}
