/*
 * Shows a static guide screen with one text line per bank and styles each line's trailing
 * characters as a blue link. After injection and the title, each bank line is restyled once, in
 * place, during onCreate. The text's original string and the highlight length are handed to a
 * click listener per line.
 */
package com.velvafen.mobile.android.activity.account;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.utils.IDialogUtil;

public class ActivityBankGuide extends BaseToolbarActivity {
    IDialogUtil dialogUtil;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate, so any injected fields are filled before the
        // views are restyled below.
        getActivityComponent().inject(this);
        this.setTitle("如何知道开户支行");
        this.initToolbar();
    }

    private void initToolbar() {
        // Each call highlights the last 5 characters of that view's own layout text, so every bank
        // line must be at least 5 characters long.
        this.highlightBankName(R.id.tv_work_business_bank, 5);
        this.highlightBankName(R.id.tv_farm_bank, 5);
        this.highlightBankName(R.id.tv_construction_bank, 5);
        this.highlightBankName(R.id.tv_merchants_bank, 5);
        this.highlightBankName(R.id.tv_china_bank, 5);
        this.highlightBankName(R.id.tv_transportation_bank, 5);
        this.highlightBankName(R.id.tv_china_post_bank, 5);
        this.highlightBankName(R.id.tv_safe_bank, 5);
        this.highlightBankName(R.id.tv_guangfa_bank, 5);
        this.highlightBankName(R.id.tv_citic_bank, 5);
        this.highlightBankName(R.id.tv_life_bank, 5);
        this.highlightBankName(R.id.tv_xingye_bank, 5);
        this.highlightBankName(R.id.tv_guangda_bank, 5);
        this.highlightBankName(R.id.tv_pufa_bank, 5);
        this.highlightBankName(R.id.tv_huaxia_bank, 5);
    }

    // Colors the last "end" characters of the text blue and makes the view clickable.
    private void highlightBankName(int resId, int end) {
        TextView textView = (TextView) this.findViewById(resId);
        textView.setClickable(true);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.blue));
        String bankText = textView.getText().toString();
        // Offset of the first highlighted character; for example, a 12-character line with end 5
        // gives start 7, so characters 7 to 11 turn blue. If the text were shorter than end, start
        // would be negative and setSpan would throw.
        int start = bankText.length() - end;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(bankText);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge of the
        // span is not colored.
        spannableStringBuilder.setSpan(foregroundColorSpan, start, bankText.length(), 33);
        textView.setText(spannableStringBuilder);
        // The listener receives the plain text captured before styling, not the spanned copy.
        textView.setOnClickListener(new BankNameClickListener(this, bankText, end));
    }
}
