/*
 * Binds the lvCards ListView of an ActivityChangeCard from the source view, and fails if
 * R.id.lv_cards is missing or not a ListView. unbind nulls the field and the stored target, and a
 * second call throws IllegalStateException.
 */
package com.velvafen.mobile.android.user.wallet;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChangeCard_ViewBinding implements Unbinder {
	private ActivityChangeCard target;
	
	@UiThread
	public ActivityChangeCard_ViewBinding(ActivityChangeCard target, View source) {
		this.target = target;
      
		target.lvCards = Utils.findRequiredViewAsType(source, R.id.lv_cards, "field \'lvCards\'", ListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityChangeCard target = this.target;
		if(this.target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// Clearing the target first makes every later unbind call take the exception branch.
			this.target = null;
			target.lvCards = null;
		}
	}
}
