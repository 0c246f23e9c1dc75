/*
 * Screen that shows insurance rules text: it inflates activity_dispatching_insurance, sets a fixed
 * title, and fills txtContent with the insurance content string from the config utility.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.utils.DadaConfigUtil;

public class ActivityDispatchingInsurance extends BaseToolbarActivity {
    @Override
    protected int contentView() {
        return R.layout.activity_dispatching_insurance;
    }

    @InjectView(R.id.txtContent)
    TextView txtContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("达达平台购买保险规定");
        String content = DadaConfigUtil.getInsuranceContentString();
        // txtContent is used right after super.onCreate, so it must already be bound by then, or
        // this line throws a NullPointerException.
        txtContent.setText(content);
    }
}
