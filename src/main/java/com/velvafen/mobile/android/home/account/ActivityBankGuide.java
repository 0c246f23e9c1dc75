/*
 * Shows a help page of bank entries. In each entry, setupBankItem colours the last characters of
 * the text blue and makes the entry clickable. A tap passes those characters to
 * bankGuideHelper.dial. The helper is injected in onCreate before initBankViews attaches the
 * listeners that use it.
 */
package com.velvafen.mobile.android.home.account;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.CodeInputHelper;

import javax.inject.Inject;

public class ActivityBankGuide extends ImdadaActivity {

    @Inject
    CodeInputHelper bankGuideHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initBankViews, because the click listeners read
        // bankGuideHelper.
        getActivityComponent().inject(this);
        setTitle("如何知道开户支行");
        initBankViews();
    }

    private void initBankViews() {
        // Every entry passes 5, so the last five characters of each text are highlighted and
        // dialled.
        setupBankItem(R.id.tv_work_business_bank, 5);
        setupBankItem(R.id.tv_farm_bank, 5);
        setupBankItem(R.id.tv_construction_bank, 5);
        setupBankItem(R.id.tv_merchants_bank, 5);
        setupBankItem(R.id.tv_china_bank, 5);
        setupBankItem(R.id.tv_transportation_bank, 5);
        setupBankItem(R.id.tv_china_post_bank, 5);
        setupBankItem(R.id.tv_safe_bank, 5);
        setupBankItem(R.id.tv_guangfa_bank, 5);
        setupBankItem(R.id.tv_citic_bank, 5);
        setupBankItem(R.id.tv_life_bank, 5);
        setupBankItem(R.id.tv_xingye_bank, 5);
        setupBankItem(R.id.tv_guangda_bank, 5);
        setupBankItem(R.id.tv_pufa_bank, 5);
        setupBankItem(R.id.tv_huaxia_bank, 5);
    }

    // Highlights the last characters of the item text and hands them to the helper on click
    private void setupBankItem(int tvId, final int digits) {
        final TextView tv = (TextView) findViewById(tvId);
        tv.setClickable(true);
        ForegroundColorSpan blue = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        final String text = tv.getText().toString();
        // The text must be at least `digits` long, otherwise startIndex is negative and setSpan
        // throws. For example, a 12-character text with digits 5 spans indices 7 to 12.
        int startIndex = text.length() - digits;
        Spannable sp = new SpannableStringBuilder(text);
        sp.setSpan(blue, startIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the tail from the captured plain text, not from the spanned text now
                // shown; this is the same range that was highlighted.
                String cardTail = text.substring(text.length() - digits, text.length());
                bankGuideHelper.dial(getActivity(), cardTail);
            }
        });
    }
}
