/*
 * Shows the complaint screen with a fixed title. The email text view is made clickable, and its
 * clicks are handled by a ComplainEmailClickListener that is given this activity.
 */
package com.velvafen.mobile.library.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvafen.mobile.library.base.BaseActivity;
import com.pelbeza.commons.R;

public class ComplainActivity extends BaseActivity {

    String email = "support@service.example";

    private TextView emailView;

    @Override
    protected int contentView() {
		return R.layout.lb_activity_complain;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("投诉举报");
        emailView = (TextView) getActivity().findViewById(R.id.tv_email_ts);
        emailView.setClickable(true);
        emailView.setOnClickListener(new ComplainEmailClickListener(this));
    }
}
