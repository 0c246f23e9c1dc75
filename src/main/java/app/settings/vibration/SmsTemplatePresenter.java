/*
 * Runs an SMS template settings screen: it loads the template list, switch state and price from
 * the server, keeps the list's selection normalised, and pushes the list, switch and price to the
 * view. smsList is the state shared by every method, so template and switch changes depend on an
 * earlier successful load. skipNextChange lets the presenter set the switch itself without
 * onSwitchChanged sending a request for that change.
 */
package app.settings.vibration;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.SmsList;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.TaskOperationApi;
import k.i.g.f.m.r0.smsview.SmsTemplateView;
import app.base.mvp.BasePresenter;
import app.util3.AppStateUtil;
import app.util3.CollectionUtils;

public class SmsTemplatePresenter extends BasePresenter<SmsTemplateView> {


    public TaskOperationApi api;

    public SmsTemplatePresenter(TaskOperationApi api) {
        this.api = api;
    }

    public SmsList smsList;

    /**
     * Consumed once by onSwitchChanged, which then returns without a request. It is set just
     * before the presenter checks or reverts the switch itself.
     */
    public boolean skipNextChange = false;

    /**
     * Returns the id of the first item marked selected, or -1 when there is no list, the list is
     * empty, or nothing is selected.
     */
    public final int getSelectedTemplateId() {
        int selectedTemplateId = -1;
        if (smsList != null && !CollectionUtils.isEmpty(smsList.getSmsList())) {
            for (SmsTemplateItem smsTemplateItem : smsList.getSmsList()) {
                if (smsTemplateItem.isSelected) {
                    selectedTemplateId = smsTemplateItem.id;
                    break;
                }
            }
        }
        return selectedTemplateId;
    }

    /**
     * 获取短信列表
     */
    public void loadSmsList() {
        if (!Transporter.isLogin()) {
            DDToast.showWarning("当前未登录，请稍后再试");
            return;
        }

        api.fetchNotifications(Transporter.getUserId())
                .compose(RxHelper.retryAndShowDialog(getView(),true))
                .as(getView().bindAutoDisposable())
                .subscribeWith(new LegacyProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        // Replaces any earlier list; the methods below read this new instance.
                        smsList = data.getContentAs(SmsList.class);
                        // Normalises the selection to the server's current id, falling back to the
                        // first item.
                        selectTemplate(smsList.getCurSmsId());
                        if (smsList.isOpen()) {
                            // Set only when open, because only then does the following
                            // setTemplatesEnabled check the switch.
                            skipNextChange = true;
                        }
                        setTemplatesEnabled(smsList.isOpen());
                        getView().showPrice(smsList.getPrice());
                    }

                });
    }

    /**
     * 设置选中模板
     */
    public final synchronized void selectTemplate(int curSmsId) {
        // Every item whose id equals curSmsId is marked and all others are cleared. For example,
        // with ids [3, 5, 8], curSmsId 5 selects only 5. With curSmsId 9 nothing matches, so item
        // 3 is selected and curSmsId is rewritten to 3.
        if (smsList != null && !CollectionUtils.isEmpty(smsList.getSmsList())) {

            boolean hasSelected = false;
            for (SmsTemplateItem smsTemplateItem : smsList.getSmsList()) {
                if (smsTemplateItem.id == curSmsId) {
                    smsTemplateItem.isSelected = true;
                    hasSelected = true;
                } else {
                    smsTemplateItem.isSelected = false;
                }
            }
            //如果短信没有选择项目，默认用list的第一个
            if (!hasSelected) {
                smsList.getSmsList().get(0).isSelected = true;
                smsList.setCurSmsId(smsList.getSmsList().get(0).id);
            }
        }
    }

    /**
     * 更新短信模板
     */
    public void updateSmsTemplate(final boolean isOpen, final int curSelectedId) {
        // Tapping the template that is already selected sends no request.
        if (getSelectedTemplateId() == curSelectedId) {
            return;
        }
        if (!Transporter.isLogin()) {
            DDToast.showWarning("当前未登录，请稍后再试");
            return;
        }
        // Sends the switch state together with the new template id; the local selection changes
        // only in onSuccess.
        api.fetchAcceptDialog(Transporter.getUserId(), isOpen, curSelectedId)
                .compose(RxHelper.retryAndShowDialog(getView(),true))
                .as(getView().bindAutoDisposable())
                .subscribeWith(new LegacyProgressSubscriber<ResponseBody>(getView()) {

                    @Override
                    public void showErrorToast(BaseException e) {
                        // Redrawing the unchanged list moves the view's checkmark back to the
                        // previous template.
                        super.showErrorToast(e);
                        //操作失败，还原选择框
                        getView().showSmsList(smsList.getSmsList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showSmsList(smsList.getSmsList());
                    }

                    @Override
                    public void onSuccess(ResponseBody data) {
                        // The local selection is moved to the tapped template only after the
                        // server accepts it.
                        selectTemplate(curSelectedId);
                        getView().showSmsList(smsList.getSmsList());
                    }
                });
    }

    /**
     * 设置所有短信状态
     */
    public final void setTemplatesEnabled(boolean isOpen) {
        if (smsList != null && !CollectionUtils.isEmpty(smsList.getSmsList())) {
            for (SmsTemplateItem item : smsList.getSmsList()) {
                item.setEnabled(isOpen);
            }
            // The list is redrawn only when it has items, but the switch is always updated.
            getView().showSmsList(smsList.getSmsList());
        }
        getView().setSwitchChecked(isOpen);
    }

    /**
     * 短信总开关
     */
    public void onSwitchChanged(boolean isChecked) {
        // Swallows the change caused by the presenter's own setSwitchChecked call.
        if (skipNextChange) {
            skipNextChange = false;
            return;
        }
        //检查网络链接
        if (!AppStateUtil.isNetworkConnected(DadaApplication.getInstance())) {
            // Restores the switch locally; the flag keeps the echoed change from sending a request.
            skipNextChange = true;
            getView().setSwitchChecked(!isChecked);
            DDToast.showToast("网络异常，请稍后再试！");
            return;
        }
        if (!Transporter.isLogin()) {
            DDToast.showWarning("当前未登录，请稍后再试");
            return;
        }

        // A null list means no load has succeeded, so there is no template id to send and the
        // switch is turned off.
        if(smsList == null){
            DDToast.showToast("应用程序出错，请退出后重试");
            getView().setSwitchChecked(false);
            return;
        }

        // Sends the currently selected template id, which is -1 if nothing is selected.
        api.fetchAcceptDialog(Transporter.getUserId(), isChecked, getSelectedTemplateId())
                .compose(RxHelper.retryAndShowDialog(getView(),false))
                .as(getView().bindAutoDisposable())
                .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody data) {
                        // Applies the new state to every template and the switch only after the
                        // server confirms it.
                        setTemplatesEnabled(isChecked);
                    }

                    @Override
                    public void showErrorToast(BaseException e) {
                        super.showErrorToast(e);
                        // Set before the switch is reverted, so the echoed change sends no
                        // request.
                        skipNextChange = true;
                        setTemplatesEnabled(!isChecked);
                    }
                });
    }
}
