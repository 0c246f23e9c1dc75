/*
 * A button view built from one bottom item. The constructor inflates its layout and binds btn. It
 * fills the item text with params' color values and renders the result as HTML. A click hands a
 * number from the same params list to the system phone UI.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.DescriptionInfo;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Strings;

public class OrderDescItemBtn extends FrameLayout {

	DescriptionInfo.BottomItem bottomItem;
	@InjectView(R.id.btn)
	Button btn;

	/**
	 * Number of params used by the label. callPhone reads the param at exactly this index.
	 */
	int replaceCount;

	public OrderDescItemBtn(Context context, DescriptionInfo.BottomItem bottomItem) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.bottomItem = bottomItem;
		View.inflate(getContext(), R.layout.item_order_desc_btn, this);
		ButterKnife.bind(this);
		// Example: text "Call %s now" gives 1, so params[0] fills the label and params[1] holds
		// the number. params must have at least replaceCount entries here and one more when
		// clicked.
		replaceCount = Strings.containCount(bottomItem.getText(), "%s");
		Object[] objects = new Object[replaceCount];
		for (int i = 0; i < replaceCount; i++) {
			objects[i] = bottomItem.getParams().get(i).getColorValue();
		}
		// Html.fromHtml renders any markup in the template or in the color values, so params can
		// carry styled text.
		btn.setText(Html.fromHtml(String.format(bottomItem.getText(), objects)));
	}

	// the phone number is the param that follows the ones used in the text
	@OnClick(R.id.btn)
	void callPhone() {
		String phoneNum = bottomItem.getParams().get(replaceCount).getValue();
		PhoneUtil.callSysPhoneUI(getContext(), phoneNum);
	}

}
