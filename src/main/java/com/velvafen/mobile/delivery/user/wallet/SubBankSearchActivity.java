/*
 * Lets the user pick or type a bank branch name and returns it to the caller as the "bank" extra
 * with RESULT_OK. The province code, city code and bank id read from the intent scope every branch
 * search. Each text change sends a search, and a reply fills the suggestion list only if it still
 * matches the field. Either tapping a suggestion or pressing the title button with non-blank text
 * finishes the screen with the result.
 */
package com.velvafen.mobile.delivery.user.wallet;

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

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import app.net.api.ApiContainer;
import com.velvafen.mobile.delivery.pojo.account.SubBranchResponse;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.presenter.DebtRepayPresenter;
import com.pelbeza.commons.view.DDToast;

import app.net.subscriber.DadaApiSubscriber;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SubBankSearchActivity extends BaseActivity {
  @BindView(R.id.lv_sub_bank_list)
  ListView lvSubList;
  @BindView(R.id.edt_sub_bank)
  EditText edtSubBank;

  /**
   * Null until the first accepted reply arrives; onItemClick indexes into it by list position.
   */
  private List<String> branchNames = null;
  @Inject
  DebtRepayPresenter debtRepayPresenter;
  private int provinceCode;
  private int cityCode;
  private int bankId;

  @Override
  public int getLayoutId() {
    return R.layout.view_sub_bank_list_popuwdinow;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivityComponent().openSubBankSearch(this);
    setTitle("输入支行名称");
    // Bundle.getInt yields 0 for any of these keys that the caller left out.
    provinceCode = getIntentExtras().getInt("province_code");
    cityCode = getIntentExtras().getInt("city_code");
    bankId = getIntentExtras().getInt("bank_Id");
    setCustomTextTitle("确定", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Blank is checked after removing spaces, so "  " is rejected, but the returned text keeps
        // its spaces, e.g. " ABC " comes back as " ABC ".
        if (TextUtils.isEmpty(edtSubBank.getText().toString().replace(" ", ""))) {
          DDToast.show("支行名不能为空！");
        } else {
          setResult(Activity.RESULT_OK, new Intent().putExtra("bank", edtSubBank.getText().toString()));
          SubBankSearchActivity.this.finish();
        }
      }
    });
  }


  @OnItemClick(R.id.lv_sub_bank_list)
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    // setText fires onBankNameChanged, so one more search is sent just before the screen finishes.
    edtSubBank.setText(branchNames.get(arg2));
    setResult(Activity.RESULT_OK, new Intent().putExtra("bank",
        edtSubBank.getText().toString()));
    finish();
  }


  /**
   * Every keystroke sends a request; a reply for text that is no longer in the field is dropped,
   * so a late reply cannot overwrite a newer one.
   */
  @OnTextChanged(R.id.edt_sub_bank)
  void onBankNameChanged(CharSequence s, int start, int before, int count) {
    searchBranches(edtSubBank.getText().toString());
  }

  /**
   * key is captured so that the reply can be matched against the field text current at reply time.
   */
  private void searchBranches(final String key) {
    ApiContainer.getInstance().getAccountApi()
        .searchSubBranches(Transporter.getUserId(), provinceCode, cityCode, bankId, key)
        .enqueue(this, new DadaApiSubscriber<SubBranchResponse>() {
          @Override
          public void onDadaSuccess(SubBranchResponse subBranchResponse) {
            if (!key.equals(edtSubBank.getText().toString())) {
              return;
            }
            // Stored even for an empty query, while the list shown stays empty.
            branchNames = subBranchResponse.getBranches();
            // An empty query shows no suggestions
            if (TextUtils.isEmpty(edtSubBank.getText())) {
              lvSubList.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_sub_search_list,
                  R.id.tv_sub_list, new ArrayList<String>()));
            } else {
              // The adapter wraps branchNames itself, so positions in the list line up with
              // indexes in that list.
              lvSubList.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_sub_search_list,
                  R.id.tv_sub_list, branchNames));
            }
          }
        });
  }

}
