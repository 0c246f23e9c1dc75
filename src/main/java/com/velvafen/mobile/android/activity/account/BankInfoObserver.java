package com.velvafen.mobile.android.activity.account;

import android.widget.ArrayAdapter;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.account.BankNew;
import com.velvafen.mobile.android.pojo.account.CityInfoNew;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.basemvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks, provinces and cities of the add-card form arrive: the lists are kept and the bank and
 * province spinners filled, each after a leading prompt (which is why their handlers subtract one
 * from the position); the city spinner asks for a province first. The bank list's key is guessed.
 */
class BankInfoObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityAddBankCard activity;
    private final boolean closeOnFailure;

    BankInfoObserver(ActivityAddBankCard activity, BaseView view, boolean closeOnFailure) {
        super(view);
        this.activity = activity;
        this.closeOnFailure = closeOnFailure;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        List<BankNew> banks = body.getContentChildsAs("bank", BankNew.class);
        CityInfoNew cities = body.getContentAs(CityInfoNew.class);
        activity.bankList = banks != null ? banks : new ArrayList<BankNew>();
        if (cities != null) {
            if (cities.getProvince() != null) activity.provinceList = cities.getProvince();
            if (cities.getCity() != null) activity.cityList = cities.getCity();
        }
        List<String> bankNames = new ArrayList<>();
        bankNames.add("请选择银行");
        for (BankNew bank : activity.bankList) {
            bankNames.add(bank.getBankName());
        }
        activity.spinnerBank.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, bankNames));
        List<String> provinceNames = new ArrayList<>();
        provinceNames.add("请选择省份");
        for (int i = 0; i < activity.provinceList.size(); i++) {
            provinceNames.add(activity.provinceList.get(i).getProvinceName());
        }
        activity.spinnerProvince.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, provinceNames));
        List<String> cityNames = new ArrayList<>();
        cityNames.add("请先选择省份");
        activity.spinnerCity.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, cityNames));
    }

    @Override
    public void onFailure(BaseException ex) {
        super.onFailure(ex);
        if (closeOnFailure) {
            activity.finish();
        }
    }
}
