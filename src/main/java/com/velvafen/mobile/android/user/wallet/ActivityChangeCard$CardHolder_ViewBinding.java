/*
 * Binds the views of one card row in the change-card list to the fields of an
 * ActivityChangeCard.CardHolder. The constructor finds each view by resource id inside the row's
 * source view and stores it in the holder, and it fails at once if any view is missing or has the
 * wrong type. unbind nulls those fields and the stored target, so a second unbind call throws
 * IllegalStateException.
 */
package com.velvafen.mobile.android.user.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityChangeCard$CardHolder_ViewBinding implements Unbinder {
	private ActivityChangeCard.CardHolder target;
	
	@UiThread
	public ActivityChangeCard$CardHolder_ViewBinding(ActivityChangeCard.CardHolder target, View source) {
		this.target = target;
      
		// findRequiredView throws when the id is not under source, and the quoted field name goes
		// into that error message; the AsType variants below also check the view's class.
		target.vAdd = Utils.findRequiredView(source, R.id.v_add_cards, "field \'vAdd\'");
		target.content = Utils.findRequiredView(source, R.id.v_content, "field \'content\'");
		target.tvCardNumber = Utils.findRequiredViewAsType(source, 2131297563, "field \'tvCardNumber\'", TextView.class);
		target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field \'tvCardType\'", TextView.class);
		target.tvBankNameDetail = Utils.findRequiredViewAsType(source, R.id.tv_bank_name_detail, "field \'tvBankNameDetail\'", TextView.class);
		target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_bank_logo, "field \'ivLogo\'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityChangeCard.CardHolder target = this.target;
		if(this.target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			// The target is cleared before the holder fields, so any later unbind call takes the
			// exception branch.
			this.target = null;
			target.vAdd = null;
			target.content = null;
			target.tvCardNumber = null;
			target.tvCardType = null;
			target.tvBankNameDetail = null;
			target.ivLogo = null;
		}
	}
}
