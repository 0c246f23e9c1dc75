/*
 * Builds a bank-card form from bank, province and city spinners, a branch picked in
 * SubBankSearchActivity, the card number and the holder's name, then submits it for the logged-in
 * user. onCreate starts loadBankCardInfo. The spinner handlers turn positions into selectedBank,
 * selectedProvinceName and selectedCity, and each change that can affect completeness runs
 * initToolbar, which enables okBtn only when every part is present. Changing the bank or the city
 * clears the chosen branch, because the branch search depends on both. addBank reads the current
 * selections and sends them through accountApi.
 */
package com.velvafen.mobile.android.activity.account;

import android.app.Activity;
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
import com.velvafen.mobile.android.home.account.SubBankSearchActivity;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.pojo.account.BankNew;
import com.velvafen.mobile.android.pojo.account.CityNew;
import com.velvafen.mobile.android.pojo.account.ProvinceNew;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityAddBankCard extends BaseToolbarActivity {

    @BindView(R.id.edt_bank)
    EditText bankCardET;
    @BindView(R.id.et_sub_bank)
    TextView subBankET;
    @BindView(R.id.btn_add_bank)
    Button okBtn;
    @BindView(R.id.edt_name)
    EditText nameET;
    @BindView(R.id.spinner_bank)
    Spinner spinnerBank;
    @BindView(R.id.spinner_province)
    Spinner spinnerProvince;
    @BindView(R.id.spinner_city)
    Spinner spinnerCity;
    @Inject
    IDadaApiV2 accountApi;

    /**
     * selectedCity, selectedProvinceName and selectedBank stay null until the matching spinner
     * reports a choice other than its placeholder.
     */
    private CityNew selectedCity = null;
    private String selectedProvinceName = null;
    private BankNew selectedBank;

    /**
     * Within this class the three source lists are only read, by the spinner handlers, which index
     * the bank and province lists one below the spinner position.
     */
    List<BankNew> bankList = new ArrayList<>();
    List<ProvinceNew> provinceList = new ArrayList<>();
    List<CityNew> cityList = new ArrayList<>();
    /**
     * Holds the cities of the chosen province in the same order as the city spinner, so its index
     * equals the spinner position.
     */
    private List<CityNew> filteredCityList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the method returns before injection, the title and loading, so the form
        // stays empty.
        if (!Transporter.isLogin())
            return;

        getActivityComponent().inject(this);
        setTitle("添加银行卡");

        if (Transporter.isLogin())
            nameET.setText(Transporter.get().getName());

        loadBankCardInfo();
    }


    @OnTextChanged(R.id.edt_bank)
    void onBankCardChanged(CharSequence charSequence, int start, int before, int count) {
        // Typing in the card field only re-runs the enablement check.
        initToolbar();
    }

    @OnClick(R.id.et_sub_bank)
    void onChooseBank() {
        if (selectedBank == null || selectedCity == null) {
            ToastUtil.show("请先完善银行卡以及城市信息！");
        } else {
            // The bank id is parsed as an int for the search screen, so a non-numeric id throws
            // NumberFormatException here. Request code 1 is the one onActivityResult matches.
            Intent i = SubBankSearchActivity.createIntent(getActivity(), selectedCity.getProvinceCode(),
                    selectedCity.getCityCode(), Integer.parseInt(selectedBank.getBankId()));
            startActivityForResult(i, 1);
        }
    }

    private void initToolbar() {
        // All five must hold: a city, a bank, a name, a non-blank branch and a card number. Only
        // the branch is trimmed before its check; the name and card number are not.
        okBtn.setEnabled(selectedCity != null
                && selectedBank != null
                && !TextUtils.isEmpty(nameET.getText().toString())
                && !TextUtils.isEmpty(subBankET.getText().toString().trim())
                && (!TextUtils.isEmpty(bankCardET.getText().toString())));
    }

    @OnClick(R.id.btn_add_bank)
    void addBank() {
        String bankCardNum = bankCardET.getText().toString().trim();
        // selectedCity and selectedBank are used without null checks; the method relies on okBtn
        // being enabled only after initToolbar saw both set.
        String city = selectedCity.getCityName();
        String subBankNew = subBankET.getText().toString();

        // Spaces are removed from the city and branch names, while the card number is only trimmed
        // at its ends.
        String targetStr2 = city.replaceAll(" ", "");
        String targetStr3 = subBankNew.replaceAll(" ", "");

        DevUtil.d("qw", selectedProvinceName);

        accountApi.addBankCardAccount(Transporter.getUserId(), selectedBank.getBankId(), selectedProvinceName, targetStr2, targetStr3, bankCardNum)
                .compose(RxTransformers.applySchedulers(this, false))
                .as(this.bindLifecycle())
                .subscribe(new AddBankCardObserver(this));
    }

    @OnItemSelected(R.id.spinner_bank)
    void onBankSelected(AdapterView<?> parent, View view, int position, long id) {
        DevUtil.d("qw", position + " bank");
        // Position 0 is the placeholder, so position 3 maps to bankList.get(2). Choosing the
        // placeholder keeps the earlier bank.
        if (position != 0) {
            selectedBank = bankList.get(position - 1);
        }
        // The branch belongs to the previous bank, so it is cleared and the button is checked
        // again.
        subBankET.setText("");
        initToolbar();
    }

    @OnItemSelected(R.id.spinner_province)
    void OnProvinceSelected(AdapterView<?> parent, View view, int position, long id) {
        filteredCityList.clear();
        List<String> filteredCityNameList = new ArrayList<>();
        // For a real province, cities whose province code matches are copied in cityList order
        // into both the adapter's name list and filteredCityList, which keeps their indexes
        // aligned; the city spinner gets no placeholder row. Choosing the province placeholder
        // leaves the city spinner and selectedProvinceName unchanged, though filteredCityList has
        // already been emptied.
        if (position != 0) {
            int selectedProvinceCode = provinceList.get(position - 1).getProvinceCode();
            int cityListSize = cityList.size();
            for (int i = 0; i < cityListSize; i++) {
                CityNew city = cityList.get(i);
                if (city.getProvinceCode() == selectedProvinceCode) {
                    filteredCityNameList.add(city.getCityName());
                    filteredCityList.add(city);
                }
            }
            ArrayAdapter<String> aacity = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, filteredCityNameList);
            spinnerCity.setAdapter(aacity);
            selectedProvinceName = provinceList.get(position - 1).getProvinceName();
        }
    }

    @OnItemSelected(R.id.spinner_city)
    void OnCitySelected(AdapterView<?> parent, View view, int position, long id) {
        // The size check ignores selections while filteredCityList is empty, such as after the
        // province placeholder was chosen.
        if (filteredCityList.size() != 0) {
            DevUtil.d("qw", filteredCityList.get(position).getCityName());
            selectedCity = filteredCityList.get(position);
            // A new city also invalidates the branch, so the branch text is cleared.
            subBankET.setText("");
            initToolbar();
        }
    }

    private void loadBankCardInfo() {
        accountApi.getBankInfo(Transporter.getUserId())
                .compose(RxTransformers.applySchedulers(this, true, 0, "相关信息获取中", true))
                .as(this.bindLifecycle())
                .subscribe(new BankInfoObserver(this, this, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from onChooseBank with RESULT_OK is handled. The chosen branch
        // arrives as the "bank" string extra, and the button is checked again.
        if (requestCode == 1)
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                subBankET.setText(bundle.getString("bank"));
                initToolbar();
            }

    }


    @OnClick(R.id.tv_how_to_know_sub_bank)
    void clickHowToKnownSubBankBtn() {
        startActivity(newIntent(ActivityBankGuide.class));
    }

}
