/*
 * Shows a list of SMS templates with an on/off switch and a per-message price tip, acting as the
 * view for SmsTemplatePresenter. User actions flow one way: toggling the switch calls
 * presenter.onSwitchChanged, and tapping a row while the switch is on calls
 * presenter.updateSmsTemplate with that row's id. The presenter answers through the
 * SmsTemplateView callbacks, which refill the shared template list, set the price text and set the
 * switch. The presenter field is filled only by the injection in onLayoutReady, so that injection
 * must already have run when onCreate reaches loadSmsList.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.util3.DistanceFormatter;
import app.settings.vibration.SmsTemplatePresenter;
import k.i.g.f.m.r0.smsview.SmsTemplateView;

@Route(path = "/sms_setting/activity")
public class ActivitySmsSetting extends ImdadaActivity implements SmsTemplateView {

    @BindView(R.id.price_tv)
    public TextView priceTip;
    @BindView(R.id.open_switch)
    public SwitchCompat openSwitch;
    @BindView(R.id.rv_template)
    public RecyclerView rvTemplate;

    public SmsTemplateAdapter adapter;
    /**
     * The adapter is built around this same list instance, so later updates change its contents in
     * place and never reassign it.
     */
    public List<SmsTemplateItem> templates;

    @Inject
    public SmsTemplatePresenter presenter;

    @OnCheckedChanged(R.id.open_switch)
    public void onCheckedChange(CompoundButton compoundButton, boolean checked) {
        presenter.onSwitchChanged(checked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("求好评短信设置");
        templates = new ArrayList<>();
        adapter = new SmsTemplateAdapter(templates);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while the switch is off. When the switch is on, the row's
                // template id is sent together with the switch state, which is always true at this
                // point.
                if (openSwitch.isChecked()) {
                    SmsTemplateItem item = ActivitySmsSetting.this.adapter.getData().get(position);
                    presenter.updateSmsTemplate(openSwitch.isChecked(), item.id);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false when the switch is off leaves the long press unconsumed.
                if (openSwitch.isChecked()) {
                    SmsTemplateItem item = ActivitySmsSetting.this.adapter.getData().get(position);
                    presenter.updateSmsTemplate(openSwitch.isChecked(), item.id);
                    return true;
                }
                return false;
            }
        });
        rvTemplate.setLayoutManager(new LinearLayoutManager(this));
        rvTemplate.setAdapter(adapter);
        presenter.loadSmsList();
    }

    @Override
    public void onLayoutReady() {
        getActivityComponent().openSmsSetting(this);
    }

    @Override
    public void showSmsList(List<SmsTemplateItem> templates) {
        // Clearing and refilling the list the adapter was built with, then notifying, keeps this
        // field and the adapter on one list; an empty input leaves the screen with no rows.
        this.templates.clear();
        this.templates.addAll(templates);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPrice(float price) {
        String priceText = String.format("* 每条短信花费%s元", DistanceFormatter.format(price));
        priceTip.setText(priceText);
    }

    @Override
    public void setSwitchChecked(boolean isChecked) {
        // setChecked fires the switch's change listener when the state actually changes, so a
        // presenter-driven update also reaches presenter.onSwitchChanged.
        openSwitch.setChecked(isChecked);
    }

    public static class SmsTemplateAdapter extends EasyQuickAdapter<SmsTemplateItem> {
        public SmsTemplateAdapter(List<SmsTemplateItem> data) {
            super(R.layout.item_sms_default, data);
        }

        @Override
        public void convert(BaseViewHolder helper, SmsTemplateItem item) {
            // Each row is a single RadioButton: its text is the template, it is disabled when
            // isEnabled returns false, and its checked state comes from isSelected.
            RadioButton radioButton = helper.getView(R.id.select_cb);
            radioButton.setText(item.template);
            radioButton.setEnabled(item.isEnabled());
            radioButton.setChecked(item.isSelected);
        }
    }
}
