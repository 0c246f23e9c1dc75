package com.velvafen.mobile.android.home.fivestar;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.pojo.SmsList;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.rxserver.ObservableWrapper;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;

/**
 * The review-request SMS settings: loads the templates, the price and the switch, and sends the
 * switch or a chosen template to the server, showing the list as the server has it. The screen
 * gets it from ActivitySmsSetting_MembersInjector.
 */
public class SmsSettingPresenter extends BasePresenter<SmsSettingView> {

    private final IDadaApiV1 dadaApiV1;
    private SmsList smsList;
    /** The switch was set from the loaded settings, not by the rider: nothing is sent for it. */
    private boolean switchSetByLoad;

    public SmsSettingPresenter(IDadaApiV1 dadaApiV1) {
        this.dadaApiV1 = dadaApiV1;
    }

    public void loadSettings() {
        if (!Transporter.isLogin()) {
            Toasts.shortToastWarn("当前未登录，请稍后再试");
            return;
        }
        new ObservableWrapper<SmsList>(dadaApiV1.smsList(Transporter.get().getId()), SmsList.class)
                .withMode(1)
                .subscribe(getView(), new ApiObserver<SmsList>(getView()) {
                    @Override
                    public void onSuccess(SmsList result) {
                        smsList = result;
                        markSelected(result.getCurSmsId());
                        switchSetByLoad = result.isOpen();
                        showSwitch(result.isOpen());
                        getView().showPrice(result.getPrice());
                    }
                });
    }

    public void setSmsOpen(final boolean open) {
        if (switchSetByLoad) {
            switchSetByLoad = false;
            return;
        }
        if (smsList == null || !Transporter.isLogin()) {
            getView().setSwitchOpen(false);
            return;
        }
        send(open, selectedId(), new Runnable() {
            @Override
            public void run() {
                showSwitch(open);
            }
        });
    }

    public void selectTemplate(boolean open, final int templateId) {
        if (smsList == null || selectedId() == templateId || !Transporter.isLogin()) {
            return;
        }
        send(open, templateId, new Runnable() {
            @Override
            public void run() {
                markSelected(templateId);
                getView().showTemplates(smsList.getSmsList());
            }
        });
    }

    private void send(boolean open, int templateId, final Runnable onSent) {
        new ObservableWrapper<String>(dadaApiV1.setSms(Transporter.get().getId(), open, templateId), String.class)
                .subscribe(getView(), new ApiObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String result) {
                        onSent.run();
                    }
                });
    }

    /** Only the template of the id is selected; with no such template the first one is. */
    private void markSelected(int id) {
        List<SmsTemplateItem> items = smsList == null ? null : smsList.getSmsList();
        if (items == null || items.isEmpty()) {
            return;
        }
        boolean found = false;
        for (SmsTemplateItem item : items) {
            item.isSelected = item.id == id;
            found |= item.isSelected;
        }
        if (!found) {
            items.get(0).isSelected = true;
            smsList.setCurSmsId(items.get(0).id);
        }
    }

    private int selectedId() {
        if (smsList != null && smsList.getSmsList() != null) {
            for (SmsTemplateItem item : smsList.getSmsList()) {
                if (item.isSelected) {
                    return item.id;
                }
            }
        }
        return -1;
    }

    private void showSwitch(boolean open) {
        if (smsList != null && smsList.getSmsList() != null) {
            for (SmsTemplateItem item : smsList.getSmsList()) {
                item.setEnabled(open);
            }
            getView().showTemplates(smsList.getSmsList());
        }
        getView().setSwitchOpen(open);
    }
}
