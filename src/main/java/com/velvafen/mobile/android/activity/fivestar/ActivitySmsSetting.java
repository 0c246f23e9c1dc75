package com.velvafen.mobile.android.activity.fivestar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;
import com.pelbeza.commons.tools.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySmsSetting extends BaseMvpActivity<SmsSettingPresenter> implements SmsSettingView {

    @BindView(R.id.price_tv)
    TextView priceTip;
    @BindView(R.id.open_switch)
    SwitchCompat openSwitch;
    @BindView(R.id.rv_template)
    RecyclerView rvTemplate;

    private List<SmsTemplateItem> templates;
    TemplateAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_setting;
    }

    @Override
    public void initViews() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("求好评短信设置");
        templates = new ArrayList<>();
        adapter = new TemplateAdapter(templates);
        adapter.setOnItemClickListener(new TemplateClickListener(this));
        adapter.setOnItemLongClickListener(new TemplateLongClickListener(this));
        rvTemplate.setLayoutManager(new LinearLayoutManager(this));
        rvTemplate.setAdapter(adapter);
        presenter.initData();
    }

    // Marks only the template at the given position as selected.
    private void refreshSelection(int index) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (i == index) {
                adapter.getData().get(i).isSelected = true;
            } else {
                adapter.getData().get(i).isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showList(List<SmsTemplateItem> templates) {
        this.templates.clear();
        this.templates.addAll(templates);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPrice(float price) {
        String priceStr = String.format("* 每条短信花费%s元", TextFormatUtils.formatAmount(price));
        priceTip.setText(priceStr);
    }

    @Override
    public void showSwitch(boolean checked) {
        openSwitch.setChecked(checked);
    }

    static class TemplateAdapter extends EasyQuickAdapter<SmsTemplateItem> {

        TemplateAdapter(@Nullable List<SmsTemplateItem> data) {
            super(R.layout.item_sms_default, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SmsTemplateItem item) {
            RadioButton cb = helper.getView(R.id.select_cb);
            cb.setText(item.template);
            cb.setEnabled(item.isEnabled());
            cb.setChecked(item.isSelected);
        }
    }

    @OnCheckedChanged(R.id.open_switch)
    public void onCheckedChange(CompoundButton button, boolean checked) {
        presenter.switchSendSmsAuto(checked);
    }
}
