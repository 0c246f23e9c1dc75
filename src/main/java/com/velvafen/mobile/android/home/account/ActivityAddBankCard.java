/*
 * Collects a new bank card's holder name, card number, bank, province, city and branch, and
 * submits it to the server. When a user is logged in, onCreate injects dependencies, fills in the
 * holder name and calls loadBankData. loadBankData fetches the banks, then the city info, and
 * fills the three spinners. Spinner selections set selectedBank, selectedProvinceName and
 * selectedCity. A change of bank or city clears the branch text, because the branch picked through
 * SubBankSearchActivity depends on both. updateSubmitButton enables the submit button only once
 * every input is present; addBank then posts the card and finishes with RESULT_OK.
 */
package com.velvafen.mobile.android.home.account;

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
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.presenter.ArrearsReasonPresenter;
import com.velvafen.mobile.android.pojo.account.BankNew;
import com.velvafen.mobile.android.pojo.account.CityInfoNew;
import com.velvafen.mobile.android.pojo.account.CityNew;
import com.velvafen.mobile.android.pojo.account.ProvinceNew;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.ApiResponse;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityAddBankCard extends ImdadaActivity {

    @BindView(R.id.name_et)
    EditText nameET;
    @BindView(R.id.bank_card_et)
    EditText bankCardET;
    @BindView(R.id.spinner_bank)
    Spinner spinnerBank;
    @BindView(R.id.spinner_city)
    Spinner spinnerCity;
    @BindView(R.id.sub_bank_et)
    TextView subBankET;
    @BindView(R.id.spinner_province)
    Spinner spinnerProvince;
    @BindView(R.id.ok_btn)
    Button okBtn;
    /**
     * Injected in onCreate. It posts the new card and afterwards refreshes the user's card list.
     */
    @Inject
    ArrearsReasonPresenter cardService;
    /**
     * Stays null until a real bank entry is chosen. Picking the placeholder later leaves the
     * previous bank in place.
     */
    private BankNew selectedBank;
    private CityNew selectedCity = null;
    /**
     * Province name sent by addBank; set only when a real province entry is chosen.
     */
    private String selectedProvinceName = null;
    /**
     * Spinner position p maps to index p - 1 here, because the bank spinner starts with a
     * placeholder entry; provinceList uses the same offset.
     */
    private List<BankNew> bankList = new ArrayList();
    private List<ProvinceNew> provinceList = new ArrayList();
    /**
     * cityList holds the cities of every province. filteredCityList holds only the chosen
     * province's cities, in the same order as the city spinner, so a spinner position indexes it
     * directly with no offset.
     */
    private List<CityNew> cityList = new ArrayList();
    private List<CityNew> filteredCityList = new ArrayList();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user nothing is injected or loaded, so cardService stays unset and
        // the spinners stay empty.
        if (Transporter.isLogin()) {
            getAppComponent().inject(this);
            setTitle("添加银行卡");
            if (Transporter.isLogin()) {
                nameET.setText(Transporter.get().getName());
            }
            loadBankData();
        }
    }

    /**
     * Each edit of the card number re-evaluates whether the submit button may be enabled.
     */
    @OnTextChanged(R.id.bank_card_et)
    void onBankCardChanged(CharSequence s, int start, int before, int count) {
        updateSubmitButton();
    }

    @OnClick(R.id.sub_bank_et)
    void onChooseBank() {
        // Branch search needs the city's province and city codes and the bank id parsed to an int.
        // Its answer comes back through onActivityResult under request code 1.
        if (this.selectedBank != null && this.selectedCity != null) {
            Intent intent = SubBankSearchActivity.createIntent(this.getContext(), this.selectedCity.getProvinceCode(), this.selectedCity.getCityCode(), Integer.parseInt(this.selectedBank.getBankId()));
            this.startActivityForResult(intent, 1);
        } else {
            ToastUtils.show("请先完善银行卡以及城市信息！");
        }
    }

    /**
     * The button needs a city, a bank, a non-empty name, a non-empty branch and a non-empty card
     * number. Only the branch text is trimmed, so a card number of only spaces passes here,
     * although addBank trims it before sending.
     */
    private void updateSubmitButton() {
        this.okBtn.setEnabled(this.selectedCity != null && this.selectedBank != null && !TextUtils.isEmpty(this.nameET.getText().toString()) && !TextUtils.isEmpty(this.subBankET.getText().toString().trim()) && !TextUtils.isEmpty(this.bankCardET.getText().toString()));
    }

    /**
     * Relies on the enabled-button rule to guarantee that selectedCity and selectedBank are
     * non-null when this runs.
     */
    @OnClick(R.id.ok_btn)
    void addBank() {
        String accountCard = this.bankCardET.getText().toString().trim();
        String cityName = this.selectedCity.getCityName();
        String subBankName = this.subBankET.getText().toString();
        // All spaces are removed from the city and branch names before sending; for example "A B"
        // becomes "AB".
        cityName = cityName.replaceAll(" ", "");
        subBankName = subBankName.replaceAll(" ", "");
        // On success the card list is refreshed, any server message is shown, and RESULT_OK is
        // returned to the caller.
        this.cardService.addBankCard(Transporter.getUserId(), this.selectedBank.getBankId(), this.selectedProvinceName, cityName, subBankName, accountCard).subscribeWithCallback(this, new RxCallback<String>() {
            @Override
            public void onResult(String content) {
                ActivityAddBankCard.this.cardService.refreshBankCards(ActivityAddBankCard.this.getActivity(), Transporter.getUserId());
                if (!TextUtils.isEmpty(content)) {
                    ToastUtils.show(content);
                }

                ActivityAddBankCard.this.setResult(RESULT_OK);
                ActivityAddBankCard.this.finish();
            }
        });
    }

    /**
     * Position 0 is the placeholder; position 3, for example, selects bankList.get(2).
     */
    @OnItemSelected(R.id.spinner_bank)
    void onBankSelected(AdapterView<?> parent, View view, int position, long id) {
        DevUtil.d("qw", position + " bank");
        if (position != 0) {
            this.selectedBank = (BankNew)this.bankList.get(position - 1);
        }

        // Clears the branch because it belonged to the previous bank. This also keeps the submit
        // button disabled until a new branch is chosen.
        this.subBankET.setText("");
        updateSubmitButton();
    }

    /**
     * Rebuilds filteredCityList and the city spinner for the chosen province. On the placeholder,
     * filteredCityList is only emptied; the adapter and selectedCity are left unchanged.
     */
    @OnItemSelected(R.id.spinner_province)
    void OnProvinceSelected(AdapterView<?> parent, View view, int position, long id) {
        this.filteredCityList.clear();
        List<String> cities = new ArrayList();
        if (position != 0) {
            int provinceCode = ((ProvinceNew)this.provinceList.get(position - 1)).getProvinceCode();
            int size = this.cityList.size();

            for(int i = 0; i < size; ++i) {
                CityNew city = (CityNew)this.cityList.get(i);
                // Linear scan that keeps cities whose province code matches, preserving cityList
                // order. For a province code of 11, every city with code 11 is collected.
                if (city.getProvinceCode() == provinceCode) {
                    cities.add(city.getCityName());
                    this.filteredCityList.add(city);
                }
            }

            this.spinnerCity.setAdapter(new ArrayAdapter(this.getContext(), 17367048, cities));
            this.selectedProvinceName = ((ProvinceNew)this.provinceList.get(position - 1)).getProvinceName();
        }

    }

    /**
     * The empty check skips events while no province is chosen, including the initial prompt
     * entry. Once cities are listed, position indexes filteredCityList directly.
     */
    @OnItemSelected(R.id.spinner_city)
    void OnCitySelected(AdapterView<?> parent, View view, int position, long id) {
        if (this.filteredCityList.size() != 0) {
            DevUtil.d("qw", ((CityNew)this.filteredCityList.get(position)).getCityName());
            this.selectedCity = (CityNew)this.filteredCityList.get(position);
            this.subBankET.setText("");
            this.updateSubmitButton();
        }

    }

    private void loadBankData() {
        // Runs two requests in sequence under a cancelable loading dialog. City info is requested
        // only after the bank list succeeds, so the spinners are filled only when both have
        // arrived.
        ApiFactory.Companion.getInstance().accountApi().getBankList(Transporter.getUserId()).withActivity(this).showLoading(true).loadingStyle(0).loadingMessage("相关信息获取中").cancelable(true).execute(new ApiObserver<List<BankNew>>(this, false) {
            @Override
            public void onSuccess(List<BankNew> content) {
                ActivityAddBankCard.this.bankList = content;
                ApiFactory.Companion.getInstance().accountApi().getCityInfo(Transporter.getUserId()).subscribe(ActivityAddBankCard.this.getActivity(), new ApiObserver<CityInfoNew>(ActivityAddBankCard.this.getActivity()) {
                    @Override
                    public void onSuccess(CityInfoNew content) {
                        // Both lists are replaced wholesale. OnProvinceSelected later reads
                        // provinceList with the position - 1 offset and scans cityList.
                        ActivityAddBankCard.this.cityList = content.getCity();
                        ActivityAddBankCard.this.provinceList = content.getProvince();
                        List<String> bankName = new ArrayList();
                        bankName.add("请选择银行");

                        int size = ActivityAddBankCard.this.bankList.size();
                        for(int i = 0; i < size; ++i) {
                            bankName.add(((BankNew)ActivityAddBankCard.this.bankList.get(i)).getBankName());
                        }

                        ActivityAddBankCard.this.spinnerBank.setAdapter(new ArrayAdapter(ActivityAddBankCard.this.getContext(), 17367048, bankName));
                        List<String> provinceName = new ArrayList();
                        provinceName.add("请选择省份");
                        size = ActivityAddBankCard.this.provinceList.size();

                        for(int i = 0; i < size; ++i) {
                            provinceName.add(((ProvinceNew)ActivityAddBankCard.this.provinceList.get(i)).getProvinceName());
                        }

                        ActivityAddBankCard.this.spinnerProvince.setAdapter(new ArrayAdapter(ActivityAddBankCard.this.getContext(), 17367048, provinceName));
                        List<String> cityName = new ArrayList();
                        // The city spinner starts with only a prompt entry; OnCitySelected ignores
                        // it because filteredCityList is still empty.
                        cityName.add("请先选择省份");
                        ActivityAddBankCard.this.spinnerCity.setAdapter(new ArrayAdapter(ActivityAddBankCard.this.getContext(), 17367048, cityName));
                    }

                    @Override
                    public void onFailed(ApiResponse response) {
                        super.onFailed(response);
                        // After the default failure handling, the screen is closed, because the
                        // form cannot be completed without city data; onError does the same.
                        ActivityAddBankCard.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ActivityAddBankCard.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from onChooseBank. The data intent is assumed to be non-null and to
        // carry a "bank" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The returned branch name fills the branch field, and the button state is then
            // rechecked.
            String subBankName = data.getExtras().getString("bank");
            this.subBankET.setText(subBankName);
            this.updateSubmitButton();
        }

    }

    @OnClick({R.id.known_sub_bank_tv})
    void clickHowToKnownSubBankBtn() {
        // Opens the guide screen; this screen stays underneath.
        this.startActivity(this.createIntent(ActivityBankGuide.class));
    }

}
