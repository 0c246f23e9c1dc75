/*
 * Shows a help screen that lists fifteen banks, one TextView each. For every entry, the last five
 * characters of its text are coloured blue and made tappable. A tap passes those five characters
 * to presenter.showCallPhoneDialog. presenter is injected by getActivityComponent().openBankGuide
 * in onCreate, before init wires the listeners that use it.
 */
package com.velvafen.mobile.delivery.user.wallet;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;

import app.core.click.ClickDebounceUtils;
import app.common.permission.OrderDialogHandler;

public class ActivityBankGuide extends ImdadaActivity {
    /**
     * Filled by the activity component in onCreate; it must be set before any bank text is tapped.
     */
    public OrderDialogHandler presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().openBankGuide(this);
        setTitle("如何知道开户支行");
        // init runs after setContentView has presumably happened in super.onCreate, since
        // findViewById needs the inflated layout.
        init();
    }

    public final void init() {
        setupBankLink(R.id.tv_work_business_bank, 5);
        setupBankLink(R.id.tv_farm_bank, 5);
        setupBankLink(R.id.tv_construction_bank, 5);
        setupBankLink(R.id.tv_merchants_bank, 5);
        setupBankLink(R.id.tv_china_bank, 5);
        setupBankLink(R.id.tv_transportation_bank, 5);
        setupBankLink(R.id.tv_china_post_bank, 5);
        setupBankLink(R.id.tv_safe_bank, 5);
        setupBankLink(R.id.tv_guangfa_bank, 5);
        setupBankLink(R.id.tv_citic_bank, 5);
        setupBankLink(R.id.tv_life_bank, 5);
        setupBankLink(R.id.tv_xingye_bank, 5);
        setupBankLink(R.id.tv_guangda_bank, 5);
        setupBankLink(R.id.tv_pufa_bank, 5);
        setupBankLink(R.id.tv_huaxia_bank, 5);
    }

    /**
     * The span runs from length - suffixLength to the end of the text. For example, a 12-character
     * text with suffixLength 5 gets blue characters 7 to 11 (end index 12, exclusive).
     */
    public final void setupBankLink(int textViewId, final int suffixLength) {
        TextView textView = findViewById(textViewId);
        textView.setClickable(true);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue_2490fa));
        // text is captured as a plain String before it is replaced with the spannable, so the
        // click listener reads the original characters.
        final String text = textView.getText().toString();
        int startIndex = text.length() - suffixLength;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(span, startIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setOnClickListener(v -> {
            // Repeated taps in quick succession are ignored, so the dialog is not shown twice.
            if (ClickDebounceUtils.isFastClick(v)) {
                return;
            }
            // 从点击的文字中获取名字
            final String name = text.substring(text.length() - suffixLength, text.length());
            // name is exactly the coloured tail, so the dialog is given what the user sees
            // highlighted.
            presenter.showCallPhoneDialog(getActivity(), name);
        });
    }
}
