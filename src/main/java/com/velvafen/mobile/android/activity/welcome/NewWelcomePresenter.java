/*
 * Runs the welcome screen's startup work and decides where it leads next. Setup refreshes remote
 * config, clears the app cache, triggers a confirmation update and drops a refusal counter left
 * over from an earlier day. Intent checks reject launches that only bring the task forward, and
 * reject emulators outside debug builds. Network results reach the attached NewWelcomeView: the
 * splash ad goes through loadPic, and the end of the rider-detail request is signalled through
 * getDetails, so getView() must return a live view while those requests run. Routing reads remote
 * config and a one-shot preference flag to choose the intro screen or the main screen.
 */
package com.velvafen.mobile.android.activity.welcome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.ActivityIntroduce;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.delivery.pojo.ScreenAd;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.receiver.PushMessageHandler;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.pojo.PushMessage;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.library.utils.ThreadPoolManager;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.Toasts;

public class NewWelcomePresenter extends BasePresenter<NewWelcomeView> {

    /**
     * Used for the splash-ad and rider-detail requests; package-private, unlike the other two
     * injected fields.
     */
    IDadaApiV1 iDadaApiV1;

    /**
     * Used only by init to trigger the confirmation update.
     */
    private IDadaApiV2 iDadaApiV2;

    /**
     * Used only by initIfLogin to toggle task-assignment pulling.
     */
    private IAssignUtils iAssignUtils;

    /**
     * Called by NewWelcomePresenter_Factory with one instance from each provider.
     */
    public NewWelcomePresenter(IDadaApiV1 iDadaApiV1, IDadaApiV2 iDadaApiV2, IAssignUtils iAssignUtils) {
        this.iDadaApiV1 = iDadaApiV1;
        this.iDadaApiV2 = iDadaApiV2;
        this.iAssignUtils = iAssignUtils;
    }

    public void init() {
        //拉取一次配置
        ConfigUtil.updateConfigs(0);
        //清理缓存
        FileUtil.clearAppCash();

        // 双重确认
        iDadaApiV2.update2Confirmation();

        // The refusal counter lasts one calendar day: if the stored last refusal time is not
        // today, the counter key is removed. With no stored time the default 0 (the epoch) is
        // never today, so the removal runs and does nothing when the key is absent; a refusal
        // recorded earlier today keeps its count.
        SharedPreferencesHelper sp = SharedPreferencesHelper.getDefaultInstance();
        if (!DateUtils.isToday(sp.getLong("last_refuse_time", 0))) {
            sp.removeByKey("refuse_assgin_number");
        }
    }

    public boolean checkValid(Intent i) {
        // A launch that only brings an existing task to the front carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT and is rejected. For example, flags 0 pass on to the
        // emulator check, while any flags containing that bit return false at once.
        boolean isManual = (i.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0;
        if (!isManual) {
            return false;
        }
        //模拟器不允许
        if (com.velvafen.mobile.library.pojo.PhoneInfo.isEmulator() && !DevUtil.isDebug()) {
            Toasts.shortToast("暂不支持模拟器使用达达骑士");
            return false;
        }
        return true;
    }

    public void nfClickCallback(Bundle bundle) {
        // Because the default is an empty string, a bundle without source_from does nothing. The
        // push id must also be non-empty before the click is reported.
        String source = bundle.getString("source_from", "");
        if ("from_notification".equals(source)) {
            final String pushId = bundle.getString("push_id");
            if (!TextUtils.isEmpty(pushId)) {
                DadaApi.pushClientV2_0().notificationClickCallBack(pushId, new ResponseCallback() {
                    @Override
                    public void onOk(ResponseBody json) {
                        if (DevUtil.isDebug()) {
                            Toasts.shortToast("回调成功了");
                        }

                        // The stored message is marked with click feedback only after the server
                        // accepts the callback. Any Throwable from the lookup or the save is
                        // printed and swallowed, so onOk never throws.
                        try {
                            PushMessage pushMessage = DBInstance.getMessage(pushId);
                            pushMessage.setFeedback(PushMessage.FeedbackType.ClickFeedback);
                            DBInstance.saveMessage(pushMessage);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    private boolean isShowIntroducePage() {
        // Defaults to true, so a fresh install sees the intro page on its first pass through
        // startToMainWrapper.
        return SharedPreferencesHelper.getDefaultInstance().getBoolean("is_show_introduce_page1", true);
    }


    public void startToMainWrapper(Activity act) {
        //配置为"0"时不显示新特性页面
        String a_show_new_feature_page = ConfigUtil.getParamValue("a_show_new_feature_page");
        // When the config value is "0" the intro flag is neither read nor cleared, so the intro
        // can still appear later if the value changes. Any other value, including null, falls
        // through to the flag.
        if (TextUtils.equals("0", a_show_new_feature_page)) {
            ActivityMain.startToMain(act, "from_welcome");
        } else {
            if (isShowIntroducePage()) {
                // The flag is cleared before launching, so the intro is shown at most once. This
                // activity is then finished so it is not left in the back stack.
                SharedPreferencesHelper.getDefaultInstance().putBoolean("is_show_introduce_page1", false);
                act.startActivity(ActivityIntroduce.getLaunchIntent(act));
                act.finish();
            } else {
                ActivityMain.startToMain(act, "from_welcome");
            }
        }
    }

    public void initIfLogin() {
        // Starting the push service is handed to a pool thread so it does not block the caller.
        // toggleTaskAssignPull runs right away on the caller's thread without waiting for that
        // service.
        ThreadPoolManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                PushMessageHandler.startPushService(DadaApplication.getInstance().getApplicationContext());
            }
        });
        iAssignUtils.toggleTaskAssignPull();
    }

    public void initAdFile(int page, int pageSize) {
        // Asks for one page of splash ads for this device id and area code. The subscription is
        // tied to the view through bindAutoDisposable.
        iDadaApiV1.getScreenAds(AwsomeDaemonService.getId(), PhoneInfo.adcode, page, pageSize)
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), false))
                .as(getView().bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // Only a body that parses to a non-null ScreenAd reaches loadPic;
                        // otherwise nothing is shown.
                        ScreenAd ad = body.getContentAs(ScreenAd.class);
                        if (ad != null) {
                            getView().loadPic(ad);
                        }
                    }

                    // Failures are ignored, so the welcome screen goes on without an ad.
                    @Override
                    public void onFailure(BaseException ex) {

                    }
                });
    }

    @SuppressLint("StaticFieldLeak")
    public void getDadaDetails(Activity activity) {
        // All three outcomes (success, failure response and exception) call getDetails, so the
        // view continues whatever the request returns.
        new HttpAsyTask<Void, Void>(activity) {
            @Override
            public void onOk(ResponseBody json) {
                getView().getDetails();
            }

            @Override
            public void onFailed(ResponseBody json) {
                getView().getDetails();
            }

            @Override
            protected void onPostException(Exception e) {
                getView().getDetails();
            }

            @Override
            protected ResponseBody workInBackground(Void... voids) {
                // Runs off the main thread as a blocking detail request for the current user. When
                // the response has a transporter child, it is saved with Transporter.put before
                // the body is handed to onOk or onFailed.
                ResponseBody responseBody = iDadaApiV1.dadaDetail(User.get().getUserid());
                Transporter t = responseBody.getContentChildAs("transporter", Transporter.class);
                if (t != null) {
                    Transporter.put(t);
                }
                return responseBody;
            }
        }.exec();
    }
}
