/*
 * Shows a list of banks fetched from the server and returns the tapped bank to the caller as an
 * activity result. onCreate injects fields, registers on the event bus, adds a footer with a
 * clickable support number, sets the adapter and then requests the list; a matching BankEvent
 * later fills the adapter. Each Bank's getType value drives view type, pinning, enabling and
 * styling: 0 is a bank row, 1 a section header.
 */
package com.velvafen.mobile.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.BankEvent;
import com.velvafen.mobile.android.pojo.Bank;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.library.utils.BlueClickableSpan;
import com.pelbeza.commons.tools.DensityUtils;
import com.hb.views.PinnedSectionListView;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import org.greenrobot.eventbus.Subscribe;

public class ActivityBankList extends BaseToolbarActivity {
    IDadaApiV1 dadaApiV1;
    @BindView(android.R.id.list)
    PinnedSectionListView cityListView;
    BankAdapter adapter;
    TextView phoneTV;


    @Override
    protected int contentView() {
        return R.layout.activity_bank_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before eventBus.register and the bankList call, since both fields stay null
        // until injection fills them.
        getActivityComponent().inject(this);
        eventBus.register(this);
        setTitle("选择银行");
        adapter = new BankAdapter(this);
        View footerView = View.inflate(this, R.layout.footer_bank_list, null);
        // The footer is added before setAdapter, which older ListView releases require.
        cityListView.addFooterView(footerView);
        phoneTV = (TextView) footerView.findViewById(R.id.phone_tv);
        // LinkMovementMethod is what lets the ClickableSpan in the appended number receive taps;
        // without it the number shows but does not react.
        phoneTV.setMovementMethod(LinkMovementMethod.getInstance());
        phoneTV.setText("如有问题，请拨打客服电话 ");
        // append keeps the span, so only the number is clickable and the prompt before it is not.
        phoneTV.append(getPhoneText());
        cityListView.setAdapter(adapter);
        // The result is unused here; rows appear only when onHandleBankEvent gets a matching
        // event.
        dadaApiV1.bankList(this, true);
    }

    CharSequence getPhoneText() {
        String phoneText = "4000 123 456";
        SpannableString spStr = new SpannableString(phoneText);
        BlueClickableSpan span =
        new BlueClickableSpan(this, phoneText, R.color.bg_activity,
            new PhoneClickListener(this));
        // The span runs from 0 to length, covering all 12 characters of the displayed number.
        spStr.setSpan(span, 0, phoneText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spStr;
    }

    @Subscribe public void onHandleBankEvent(BankEvent event) {
        // Only action 3 with status 1 fills the list; any other BankEvent is ignored and leaves
        // the list as it was.
        if (event.getAction() == 3 && event.getStatus() == 1) {
            adapter.addItems(event.getBody().getContentChildsAs(Bank.class));
        }
    }

    /**
     * Each Bank's getType value doubles as its view type, so it must be 0 or 1 to stay within
     * getViewTypeCount.
     */
    public static class BankAdapter extends ModelAdapter<Bank>
            implements PinnedSectionListView.b_2 {

        public BankAdapter(Context context) {
            super(context, BankHolder.class);
        }

        @Override
        public boolean isItemViewTypePinned(int i) {
            // Header rows, type 1, stay pinned at the top while scrolling; bank rows scroll
            // normally.
            return i == 1;
        }

        // Only type 0 rows (banks) are clickable; type 1 rows are section titles.
        @Override
        public boolean isEnabled(int position) {
            return getItem(position).getType() == 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getType();
        }
    }

    @OnItemClick
    void clickItem(AdapterView<?> adapterView, View e, int i, long l) {
        // The bound check drops taps on the footer: with 5 banks the footer is position 5 and
        // fails i < 5.
        if (i >= 0 && i < adapter.getItems().size()) {
            setResult(RESULT_OK,
            new Intent().putExtra("extra_bank", adapter.getItem(i)));
            finish();
        }
    }

    @ItemViewId(R.layout.item_bank_list)
    public static class BankHolder extends ModelAdapter.ViewHolder<Bank> {
        @BindView(R.id.bank_name_tv) TextView bankNameTV;

        @Override
        public void update(Bank data, ModelAdapter<Bank> adapter) {
            bankNameTV.setText(data.getBank_name());
            // Each branch sets padding, size, background and color, so a reused view never keeps
            // another row's style.
            int padding = 0;
            if (data.getType() == 1) {
                // Headers get 4dp vertical padding and 13sp gray text on gray; banks get 12dp and
                // 16sp black text on a white selector.
                padding = DensityUtils.dip2px(adapter.getContext(), 4);
                bankNameTV.setTextSize(13);
                bankNameTV.setBackgroundColor(
                adapter.getContext().getResources().getColor(R.color.gray_bg));
                bankNameTV.setTextColor(
                        adapter.getContext().getResources().getColor(R.color.gray));
            } else {
                padding = DensityUtils.dip2px(adapter.getContext(), 12);
                bankNameTV.setTextSize(16);
                bankNameTV.setBackgroundResource(R.drawable.selector_item_white);
                bankNameTV.setTextColor(adapter.getContext().getResources().getColor(R.color.black));
            }
            // Left padding keeps the layout's value, right is forced to 0, top and bottom take the
            // chosen amount.
            bankNameTV.setPadding(bankNameTV.getPaddingLeft(), padding, 0, padding);
        }
    }
}
