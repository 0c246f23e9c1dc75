/*
 * Collects a new bank card for the logged-in user. onCreate loads banks and then city info, and
 * fills the bank, province and city spinners; picking a province refills the city spinner from the
 * full city list. Picking a bank or city clears the branch field, which SubBankSearchActivity
 * fills through onActivityResult. updateSubmitState enables OK only when bank, city, name, branch
 * and card number are all present. addBank posts these through AccountRepository, then finishes
 * with RESULT_OK.
 */
package com.velvafen.mobile.android.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.RequestCallback;
import app.net.api.ApiContainer;
import com.velvafen.mobile.android.pojo.account.BankNew;
import com.velvafen.mobile.android.pojo.account.CityInfoNew;
import com.velvafen.mobile.android.pojo.account.CityNew;
import com.velvafen.mobile.android.pojo.account.ProvinceNew;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.repository.AccountRepository;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Description:添加银行卡
 */

public class ActivityAddBankCard extends ImdadaActivity {

  @BindView(R.id.name_et)
  EditText nameET;
  @BindView(R.id.spinner_city)
  Spinner spinnerCity;
  @BindView(R.id.spinner_province)
  Spinner spinnerProvince;
  @BindView(R.id.spinner_bank)
  Spinner spinnerBank;
  @BindView(R.id.sub_bank_et)
  TextView subBankET;
  @BindView(R.id.bank_card_et)
  EditText bankCardET;
  @BindView(R.id.ok_btn)
  Button okBtn;
  /**
   * selectedBank and selectedCity gate both the branch search and the OK button;
   * selectedProvinceName is sent by name in addBank.
   */
  private CityNew selectedCity = null;
  private String selectedProvinceName = null;
  private BankNew selectedBank;
  /**
   * bankList and provinceList sit one index below their spinner positions, because each spinner's
   * first row is a prompt.
   */
  private List<BankNew> bankList = new ArrayList<>();
  private List<ProvinceNew> provinceList = new ArrayList<>();
  private List<CityNew> cityList = new ArrayList<>();//全部城市，包括不在当前省份的
  private List<CityNew> filteredCityList = new ArrayList<>();
  @Inject AccountRepository accountRepository;

  @Override protected int contentView() {
    return R.layout.activity_add_bank_card;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!Transporter.isLogin()) return;
    component().inject(this);
    setTitle("添加银行卡");
    if (Transporter.isLogin()) {
      nameET.setText(Transporter.get().getName());
    }
    loadInitialData();
  }

  @OnTextChanged(R.id.bank_card_et)
  void onBankCardChanged(CharSequence s, int start, int before, int count) {
    updateSubmitState();
  }

  @OnClick(R.id.sub_bank_et)
  void onChooseBank() {
    // The branch search is keyed by the city's province and city codes plus the bank id, which is
    // parsed from a string to an int, so both choices must exist first.
    if (selectedBank == null || selectedCity == null) {
      ToastUtil.show("请先完善银行卡以及城市信息！");
      return;
    }
    startActivityForResult(SubBankSearchActivity.getLaunchIntent(getContext(), selectedCity.getProvinceCode(),
        selectedCity.getCityCode(), (Integer.parseInt(selectedBank.getBankId()))), 1);
  }

  private void updateSubmitState() {
    // Only the branch text is trimmed before the emptiness check; name and card number count with
    // any text at all.
    okBtn.setEnabled(
        selectedCity != null
            && selectedBank != null
            && !TextUtils.isEmpty(nameET.getText().toString())
            && !TextUtils.isEmpty(subBankET.getText().toString().trim())
            && !TextUtils.isEmpty(bankCardET.getText().toString()));
  }

  @OnClick(R.id.ok_btn)
  void addBank() {
    // This runs only while OK is enabled, so selectedCity and selectedBank are set. The card
    // number loses only its end spaces, while city and branch names lose every space; e.g. a
    // branch "Main  Road" is sent as "MainRoad".
    String cardNum = bankCardET.getText().toString().trim();
    String cityName = selectedCity.getCityName();
    String subBankName = subBankET.getText().toString();
    cityName = cityName.replaceAll(" ", "");
    subBankName = subBankName.replaceAll(" ", "");
    accountRepository.addBankCard(Transporter.getUserId(), selectedBank.getBankId(),
        selectedProvinceName, cityName, subBankName, cardNum)
        .request(this, new RequestCallback<String>() {
      @Override
      public void onSuccess(String message) {
        accountRepository.refreshAccount(getActivity(), Transporter.getUserId());
        if (!TextUtils.isEmpty(message)) {
          ToastUtil.show(message);
        }
        setResult(RESULT_OK);
        finish();
      }
    });
  }

  @OnItemSelected(R.id.spinner_bank) void onBankSelected(AdapterView<?> adapterView,
      View view, int i, long l) {
    DevUtil.d("qw", i + " bank");
    // Position i maps to bankList index i - 1, e.g. position 3 picks bankList.get(2); the prompt
    // at 0 leaves selectedBank unchanged.
    if (i != 0) {
      selectedBank = bankList.get(i - 1);
    }
    // A branch belongs to one bank, so any bank selection clears it and it must be searched again.
    subBankET.setText("");
    updateSubmitState();
  }

  @OnItemSelected(R.id.spinner_province) void OnProvinceSelected(AdapterView<?> adapterView,
      View view, int i, long l) {
    // filteredCityList is cleared on every call, even for the prompt row.
    filteredCityList.clear();
    List<String> filteredCityStringList = new ArrayList<>();
    if (i != 0) {
      // Keeps only cities whose province code matches the chosen row's province; e.g. row 2 uses
      // provinceList.get(1). Names and CityNew objects are added in the same order, so city
      // spinner position j is filteredCityList index j.
      int provinceCode = provinceList.get((i - 1)).getProvinceCode();
      int cityCount = cityList.size();
      for (int j = 0; j < cityCount; j++) {
        CityNew cityNew = cityList.get(j);
        if (cityNew.getProvinceCode() == provinceCode) {
          filteredCityStringList.add(cityNew.getCityName());
          filteredCityList.add(cityNew);
        }
      }
      ArrayAdapter cityAdapter = new ArrayAdapter<>(
          getContext(),
          android.R.layout.simple_spinner_item,
          filteredCityStringList);
      spinnerCity.setAdapter(cityAdapter);
      selectedProvinceName = provinceList.get((i - 1)).getProvinceName();
    }
  }

  @OnItemSelected(R.id.spinner_city) void OnCitySelected(AdapterView<?> adapterView,
      View view, int i, long l) {
    // While the city spinner shows only its prompt row, filteredCityList is empty, and this return
    // keeps get(i) from being reached.
    if (filteredCityList.size() == 0) return;
    DevUtil.d("qw", filteredCityList.get(i).getCityName());
    selectedCity = filteredCityList.get(i);
    // A city change clears the branch too, since the branch search was keyed by the old city.
    subBankET.setText("");
    updateSubmitState();
  }

  @SuppressWarnings("unchecked") private void loadInitialData() {
    // The city request runs only inside the bank request's success, and the spinners are filled
    // only after both requests succeed.
    ApiContainer.getInstance().getAccountApi().getBankList(Transporter.getUserId())
        .withActivity(this).showProgress(true).progressType(0).progressMessage("相关信息获取中").cancelable(true)
        .subscribe(new ApiObserver<List<BankNew>>(this, false) {
          @Override public void onSuccess(List<BankNew> e) {
            bankList = e;
            ApiContainer.getInstance().getAccountApi().getCityInfo(Transporter.getUserId())
                .subscribe(getActivity(), new ApiObserver<CityInfoNew>(getActivity()) {
              @Override
              public void onSuccess(CityInfoNew cities) {
                cityList = cities.getCity();
                provinceList = cities.getProvince();

                List<String> bankStringList = new ArrayList<>();
                // The prompt comes first, then bank names in bankList order, which gives the
                // one-row offset that onBankSelected undoes.
                bankStringList.add("请选择银行");
                for (int i = 0, bankCount = bankList.size(); i < bankCount; i++) {
                  bankStringList.add(bankList.get(i).getBankName());
                }
                ArrayAdapter bankAdapter = new ArrayAdapter<>(
                    getContext(),
                    android.R.layout.simple_spinner_item,
                    bankStringList);
                spinnerBank.setAdapter(bankAdapter);

                List<String> provinceStringList = new ArrayList<>();
                provinceStringList.add("请选择省份");
                for (int j = 0, provinceCount = provinceList.size(); j < provinceCount; j++) {
                  provinceStringList.add(provinceList.get(j).getProvinceName());
                }
                ArrayAdapter provinceAdapter = new ArrayAdapter<>(
                    getContext(),
                    android.R.layout.simple_spinner_item,
                    provinceStringList);
                spinnerProvince.setAdapter(provinceAdapter);

                List<String> cityStringList = new ArrayList<>();
                // The city spinner starts with just a prompt, so no city can be chosen before a
                // province.
                cityStringList.add("请先选择省份");
                ArrayAdapter cityAdapter = new ArrayAdapter<>(
                    getContext(),
                    android.R.layout.simple_spinner_item,
                    cityStringList);
                spinnerCity.setAdapter(cityAdapter);
              }

              // A failed or erroring city request runs the base handling and then closes the
              // screen.
              @Override public void onFailure(ApiResponse response) {
                super.onFailure(response);
                finish();
              }

              @Override public void onError(Throwable e) {
                super.onError(e);
                finish();
              }
            });
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 marks the branch search started in onChooseBank; the chosen branch name
    // arrives in the "bank" extra.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      String bankName = data.getExtras().getString("bank");
      subBankET.setText(bankName);
      updateSubmitState();
    }
  }

  @OnClick(R.id.known_sub_bank_tv)
  void clickHowToKnownSubBankBtn() {
    startActivity(intentFor(ActivityBankGuide.class));
  }
}
