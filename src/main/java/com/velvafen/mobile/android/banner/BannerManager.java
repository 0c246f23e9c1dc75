/*
 * Loads banner data for a logged-in user and can clear the cached banner preferences.
 * downLoadBanner does nothing unless User.isLogin() is true. When it is true, it first fires an
 * IMAX promotion request through the V2 API, only if AwsomeDaemonService reports a nonzero id, and
 * then requests banners through the V1 API. The banner result is stored through
 * BannerInfo.setBannerLabels and then broadcast as a ShowBannerBarEvent on EventBus.
 */
package com.velvafen.mobile.android.banner;

import android.content.SharedPreferences;

import com.velvafen.mobile.android.event.ShowBannerBarEvent;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.basemvp.BaseView;

import org.greenrobot.eventbus.EventBus;

public class BannerManager {

    private IDadaApiV1 dadaApiV1;
    private IDadaApiV2 dadaApiV2;

    public BannerManager(IDadaApiV1 dadaApiV1, IDadaApiV2 dadaApiV2) {
        this.dadaApiV1 = dadaApiV1;
        this.dadaApiV2 = dadaApiV2;
    }

    public void downLoadBanner(BaseView view) {
        if (User.isLogin()) {
            getIMAX();
            getBanner(view);
        }
    }

    /**
     * 清除Banner缓存
     */
    public void clearBannerCash() {
        // Name of the SharedPreferences file that holds the banner cache. clear() removes every
        // key in that file, and apply() writes the change asynchronously.
        String CONFIG_FILE_NAME = "banner";
        SharedPreferences.Editor editor = SharedPreferencesHelper.getCustomInstance(CONFIG_FILE_NAME)
                .getPreference()
                .edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 获取IMAX推广信息
     */
    private void getIMAX() {
        int id = AwsomeDaemonService.getId();
        // An id of 0 means no id is available, so the promotion request is skipped entirely.
        if (id == 0) {
            return;
        }
        dadaApiV2.getPromoteImax(id, 2000, null);
    }

    /**
     * 获取Banner信息
     */
    private void getBanner(BaseView view) {
        // The request is tied to view through bindAutoDisposable, so if the view is disposed
        // first, onSuccess never runs and nothing is stored or posted.
        dadaApiV1.getBanner(10)
                .compose(RxSchedulers.io_main(view, false))
                .as(view.bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // The labels are stored before the event is posted, so subscribers that
                        // read BannerInfo while handling ShowBannerBarEvent already see the new
                        // list.
                        BannerInfo.setBannerLabels(body.getContentAsList(BannerInfo.class));
                        EventBus.getDefault().post(new ShowBannerBarEvent(body.getContentAsList(BannerInfo.class)));
                    }
                });
    }
}
