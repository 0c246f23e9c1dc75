/*
 * Shows the SMS-template settings screen as a RecyclerView of templates, a per-message price tip
 * and an on/off switch, acting as the passive view of an SmsSettingPresenter. onCreate builds the
 * adapter over a list that this activity owns, wires the row listeners, then calls loadSettings.
 * The presenter answers through showTemplates, showPrice and showSwitchState. Taps on a template
 * reach the presenter only while the switch is checked, and each switch change is passed to
 * setSmsEnabled.
 */
package com.velvafen.mobile.android.home.generalsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.fivestar.SmsSettingView;
import com.velvafen.mobile.android.activity.fivestar.SmsSettingPresenter;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;
import com.pelbeza.commons.tools.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

@Route(
        path = "/sms_setting/activity"
)
public class ActivitySmsSetting extends ImdadaActivity implements SmsSettingView {
    @BindView(R.id.price_tv)
    TextView priceTip;
    @BindView(R.id.open_switch)
    SwitchCompat openSwitch;
    @BindView(R.id.rv_template)
    RecyclerView rvTemplate;
    /**
     * No assignment to this field appears in this class; the handlers and onCreate depend on it
     * being filled before they run.
     */
    SmsSettingPresenter presenter;
    private ActivitySmsSetting.SmsTemplateAdapter adapter;
    /**
     * The adapter is built over this same list instance, so updates must change it in place rather
     * than replace the reference.
     */
    private List<SmsTemplateItem> templates;

    @Override
    public void initView() {
        // Passes this activity to the activity component for injection.
        this.getActivityComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("求好评短信设置");
        this.templates = new ArrayList<>();
        this.adapter = new ActivitySmsSetting.SmsTemplateAdapter(this.templates);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // While the switch is off, a tap is ignored and no selection is sent.
                if (ActivitySmsSetting.this.openSwitch.isChecked()) {
                    SmsTemplateItem item = (SmsTemplateItem)ActivitySmsSetting.this.adapter.getData().get(position);
                    // The first argument is always true here because of the guard above.
                    ActivitySmsSetting.this.presenter.selectTemplate(ActivitySmsSetting.this.openSwitch.isChecked(), item.id);
                }

            }
        });
        this.adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (ActivitySmsSetting.this.openSwitch.isChecked()) {
                    SmsTemplateItem item = (SmsTemplateItem)ActivitySmsSetting.this.adapter.getData().get(position);
                    ActivitySmsSetting.this.presenter.selectTemplate(ActivitySmsSetting.this.openSwitch.isChecked(), item.id);
                    // Returning true consumes the long press; the false branch leaves it unhandled
                    // when the switch is off.
                    return true;
                } else {
                    return false;
                }
            }
        });
        this.rvTemplate.setLayoutManager(new LinearLayoutManager(this));
        this.rvTemplate.setAdapter(this.adapter);
        // Runs after the adapter is attached, so a showTemplates callback has a list and adapter
        // ready to refresh.
        this.presenter.loadSettings();
    }

    @Override
    public void showTemplates(List<SmsTemplateItem> templates) {
        // The list is cleared and refilled rather than reassigned, because the adapter holds this
        // exact list; notifyDataSetChanged then rebinds every visible row.
        this.templates.clear();
        this.templates.addAll(templates);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showPrice(float price) {
        // The float is widened to double for MoneyFormatter, and the formatted amount fills the %s
        // slot of the tip.
        String tip = String.format("* 每条短信花费%s元", MoneyFormatter.format((double)price));
        this.priceTip.setText(tip);
    }

    @Override
    public void showSwitchState(boolean isChecked) {
        // CompoundButton.setChecked fires the bound checked-change listener when the state
        // actually changes, so this also reaches presenter.setSmsEnabled.
        this.openSwitch.setChecked(isChecked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_setting;
    }

    @OnCheckedChanged(R.id.open_switch)
    public void onCheckedChange(CompoundButton button, boolean checked) {
        this.presenter.setSmsEnabled(checked);
    }

    /**
     * Every row uses item_sms_default, and each item is shown as a single RadioButton.
     */
    static class SmsTemplateAdapter extends EasyQuickAdapter {
        SmsTemplateAdapter(@Nullable List<?> data) {
            super(R.layout.item_sms_default, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Every element of the data list must be an SmsTemplateItem, or this cast throws
            // ClassCastException.
            this.bindItem(helper, (SmsTemplateItem)item);
        }

        protected void bindItem(BaseViewHolder helper, SmsTemplateItem item) {
            RadioButton cb = (RadioButton)helper.getView(R.id.select_cb);
            cb.setText(item.template);
            // The enabled and checked state are reapplied on every bind, so a recycled row never
            // keeps the previous item's state.
            cb.setEnabled(item.isEnabled());
            cb.setChecked(item.isSelected);
        }
    }
}
