/*
 * Lets the user type a sub-branch name and returns the chosen name to the caller. Every text
 * change queries the account API with the province, city and bank ids read from intent extras in
 * onCreate, and an accepted reply fills the list. Tapping a row or pressing the right button
 * finishes with RESULT_OK and the name under the "bank" extra. The reply handler writes
 * branchNames and onItemClick reads it.
 */
package com.velvafen.mobile.android.user.wallet;

import android.app.Activity;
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
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.data.ActivityHelper;
import com.velvafen.mobile.delivery.pojo.account.SubBranchResponse;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SubBankSearchActivity extends ImdadaActivity {
    ActivityHelper activityInjector;

    @BindView(R.id.lv_sub_bank_list)
    ListView lvSubList;
    @BindView(R.id.edt_sub_bank)
    EditText edtSubBank;

    /**
     * Read once in onCreate and sent unchanged with every search request.
     */
    private int provinceCode;
    private int cityCode;
    private int bankId;
    /**
     * Written only by accepted search replies and read by onItemClick to turn a tapped row into
     * its name; it stays null until the first accepted reply.
     */
    private List<String> branchNames = null;

    @Override
    protected int getLayoutId() {
        return R.layout.view_sub_bank_list_popuwdinow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("输入支行名称");
        provinceCode = getIntentExtras().getInt("province_code");
        cityCode = getIntentExtras().getInt("city_code");
        bankId = getIntentExtras().getInt("bank_Id");

        setRightButton("确定",  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped only for this emptiness check, and the returned name keeps
                // the text as typed. For example, "  " is rejected, while " A " is returned as " A
                // ".
                if (TextUtils.isEmpty(edtSubBank.getText().toString().replace(" ", ""))) {
                    ToastUtils.show("支行名不能为空！");
                }
                else {
                    Intent intent = new Intent().putExtra("bank", edtSubBank.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @OnItemClick(R.id.lv_sub_bank_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Setting the text fires onBankNameChanged, which starts one more search before the
        // activity finishes.
        edtSubBank.setText(branchNames.get(position));
        Intent intent = new Intent().putExtra("bank", edtSubBank.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    @OnTextChanged(R.id.edt_sub_bank)
    void onBankNameChanged(CharSequence s, int start, int before, int count) {
        // Fires a request on every keystroke; replies may arrive out of order, and only the one for
        // the text still in the field is shown.
        searchBranch(edtSubBank.getText().toString());
    }

    private void searchBranch(final String bankName) {
        ApiFactory.getInstance().getAccountApi().getSubBranches(Transporter.getUserId(), provinceCode, cityCode, bankId, bankName).execute(this, new ApiSubscriber<SubBranchResponse>() {
            @Override
            public void onSuccess(SubBranchResponse subBranchResponse) {
                // For example, with "AB" in the field, a late reply for "A" returns here without
                // touching branchNames or the list.
                if (!bankName.equals(edtSubBank.getText().toString())) {
                    return;
                }
                branchNames = subBranchResponse.getBranches();
                // A reply to an empty query shows an empty list, but branchNames still holds the
                // reply.
                if(TextUtils.isEmpty(edtSubBank.getText())){
                    // Reached only when the accepted query was the empty string, because the field
                    // text already equals bankName at this point.
                    lvSubList.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_sub_search_list, R.id.tv_sub_list, new ArrayList<String>()));

                }else{
                    // The adapter wraps branchNames itself, so the row positions seen by
                    // onItemClick index the same list the rows were drawn from.
                    lvSubList.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_sub_search_list, R.id.tv_sub_list, branchNames));
                }
            }
        });
    }

}
