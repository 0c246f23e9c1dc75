/*
 * Lets the user pick or type a bank sub-branch name for the bank, province and city given in the
 * launch intent, and returns it as the result extra "bank". Every edit fires a server query with
 * the current text, and a reply is applied only if the field still holds the text it was sent for.
 * Tapping a suggestion or the title-bar confirm button sets the result and closes the screen.
 */
package com.velvafen.mobile.android.home.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.delivery.pojo.account.SubBranchResponse;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SubBankSearchActivity extends ImdadaActivity {

    /**
     * Filled from intent extras in onCreate and sent with every search; the keys match those
     * written by createIntent, including the mixed-case bank id key.
     */
    private int provinceCode, cityCode, bankId;
    /**
     * Names from the last applied reply; null until one arrives, and item clicks index into it by
     * list position.
     */
    private List<String> branchNames = null;

    public static Intent createIntent(Context context, int provinceCode, int cityCode, int bankId) {
        return new Intent(context, SubBankSearchActivity.class).putExtra("province_code", provinceCode)
                .putExtra("city_code", cityCode)
                .putExtra("bank_Id", bankId);
    }

    @Override public int getLayoutId() {
        return R.layout.view_sub_bank_list_popuwdinow;
    }

    @BindView(R.id.lv_sub_bank_list) ListView lvSubList;
    @BindView(R.id.edt_sub_bank) EditText edtSubBank;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("输入支行名称");
        provinceCode = getIntentExtras().getInt("province_code");
        cityCode = getIntentExtras().getInt("city_code");
        bankId = getIntentExtras().getInt("bank_Id");

        setCustomTextTitle("确定", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Blank input, spaces only included, is rejected; an accepted name is returned as
                // typed, spaces and all.
                if (TextUtils.isEmpty(edtSubBank.getText().toString().replace(" ",""))) {
                    ToastUtils.show("支行名不能为空！");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("bank", edtSubBank.getText().toString()));
                finish();
            }
        });
    }

    @OnItemClick public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        edtSubBank.setText(branchNames.get(position));
        setResult(RESULT_OK, new Intent().putExtra("bank", edtSubBank.getText().toString()));
        finish();
    }

    /**
     * Runs on every text change, so each keystroke starts a new request; the check in
     * searchBranches keeps out-of-order replies from overwriting newer results.
     */
    @OnTextChanged void onBankNameChanged(CharSequence s, int start, int before, int count) {
        searchBranches(edtSubBank.getText().toString());
    }

    private void searchBranches(final String str) {
        ApiFactory.getInstance().getRestClient().getSubBranches(Transporter.getUserId(), provinceCode, cityCode, bankId, str)
                .subscribe(this, new RxCallback<SubBranchResponse>() {
                    @Override public void onSuccess(SubBranchResponse subBranchResponse) {
                        // Drops replies for text the user has since changed, e.g. a slow reply for
                        // "ab" arriving after the field already reads "abc".
                        if (!str.equals(edtSubBank.getText().toString())) {
                            return;
                        }
                        branchNames = subBranchResponse.getBranches();
                        // An emptied field shows an empty list even though branchNames was just
                        // set from the reply.
                        if (TextUtils.isEmpty(edtSubBank.getText())) {
                            lvSubList.setAdapter(
                                    new ArrayAdapter(getActivity(), R.layout.item_sub_search_list, R.id.tv_sub_list,new ArrayList()));
                        }else {
                            lvSubList.setAdapter(
                                    new ArrayAdapter(getActivity(), R.layout.item_sub_search_list, R.id.tv_sub_list, branchNames));
                        }

                    }
                });
    }
}
