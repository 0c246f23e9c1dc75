/*
 * A settings screen with an on/off switch, a price tip and a list of message templates to pick
 * from. All loading and saving goes through the injected presenter, which calls back through the
 * SmsSettingView methods to fill the list, the price and the switch. onCreate builds the adapter
 * over an empty list and then asks the presenter to load, so templates arrive later through
 * showTemplates. Taps on template rows are acted on only while the switch is on.
 */
package com.velvafen.mobile.android.home.fivestar;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;
import com.pelbeza.commons.tools.DistanceFormatter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivitySmsSetting extends ImdadaActivity implements SmsSettingView {
    private SmsTemplateAdapter adapter;
    @BindView(R.id.open_switch)
    SwitchCompat openSwitch;
    @BindView(R.id.price_tv)
    TextView priceTip;
    @BindView(R.id.rv_template)
    RecyclerView rvTemplate;
    /**
     * This is the list handed to the adapter; showTemplates refills this same instance in place
     * instead of assigning a new one.
     */
    private List<SmsTemplateItem> templates;
    @Inject
    SmsSettingPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_setting;
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    /**
     * Draws each template as a radio button whose text, enabled state and checked state all come
     * from the item. The presenter's data, not the button, decides which template is checked.
     */
    static class SmsTemplateAdapter extends EasyQuickAdapter {
        SmsTemplateAdapter(@Nullable List data) {
            super(R.layout.item_sms_default, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (SmsTemplateItem) item);
        }

        protected void bindItem(BaseViewHolder holder, SmsTemplateItem item) {
            RadioButton cbSelect = (RadioButton) holder.getView(R.id.select_cb);
            cbSelect.setText(item.template);
            cbSelect.setEnabled(item.isEnabled());
            cbSelect.setChecked(item.isSelected);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("求好评短信设置");
        this.templates = new ArrayList<>();
        this.adapter = new SmsTemplateAdapter(this.templates);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A tap does nothing while the switch is off. When the switch is on, the flag
                // passed below is therefore true, and the template is identified by its id rather
                // than by its row position.
                if (ActivitySmsSetting.this.openSwitch.isChecked()) {
                    SmsTemplateItem item = (SmsTemplateItem) ActivitySmsSetting.this.adapter.getData().get(i);
                    ActivitySmsSetting.this.presenter.selectTemplate(ActivitySmsSetting.this.openSwitch.isChecked(), item.id);
                }
            }
        });
        this.adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (ActivitySmsSetting.this.openSwitch.isChecked()) {
                    SmsTemplateItem item = (SmsTemplateItem) ActivitySmsSetting.this.adapter.getData().get(i);
                    ActivitySmsSetting.this.presenter.selectTemplate(ActivitySmsSetting.this.openSwitch.isChecked(), item.id);
                    // The long press is consumed only when the switch is on; returning false
                    // otherwise lets the event go on to other handlers.
                    return true;
                }
                return false;
            }
        });
        this.rvTemplate.setLayoutManager(new LinearLayoutManager(this));
        this.rvTemplate.setAdapter(this.adapter);
        // Loading starts after the adapter is attached, so results that come back through
        // showTemplates have a list to fill.
        this.presenter.loadSettings();
    }

    @Override
    public void showTemplates(List<SmsTemplateItem> items) {
        this.templates.clear();
        this.templates.addAll(items);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showPrice(float price) {
        // The price is widened to double and formatted by DistanceFormatter.formatNumber before it
        // fills the %s slot of the tip text.
        this.priceTip.setText(String.format("* 每条短信花费%s元", DistanceFormatter.formatNumber((double) price)));
    }

    @Override
    public void setSwitchOpen(boolean open) {
        // setChecked fires the checked-change listener when the value actually changes, so a state
        // pushed from the presenter also comes back through onCheckedChange to
        // presenter.setSmsOpen.
        this.openSwitch.setChecked(open);
    }

    @OnCheckedChanged(R.id.open_switch)
    public void onCheckedChange(CompoundButton btnView, boolean isChecked) {
        this.presenter.setSmsOpen(isChecked);
    }
}
