package com.velvafen.mobile.android.home.tiro;

import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.tiro.TiroOrderInfo;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the new rider's ("tiro") training and hands it to the view: the training steps
 * that remain (with the sheet's title and its footer page, whose names in the answer are guessed),
 * or the rookie orders left before the offline training. With nothing to show, or on a failure, the
 * view closes.
 */
public class TiroController {

    private final TiroView view;

    public TiroController(TiroView view) {
        this.view = view;
    }

    public void loadTrainingProcess() {
        ApiFactory.getInstance().getTransporterApi().getTrainingProcess(Transporter.get().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) {
                        List<TiroTrainingProcessV2> steps = body.isOk()
                                ? body.getContentChildsAs("processInstances", TiroTrainingProcessV2.class) : null;
                        if (steps == null || steps.isEmpty()) {
                            view.closeSelf();
                            return;
                        }
                        String title = body.getContentChildAsString("title");
                        view.showTitle(title == null ? "" : title);
                        String footerUrl = body.getContentChildAsString("footerUrl");
                        if (TextUtils.isEmpty(footerUrl)) {
                            view.hideContent();
                        } else {
                            view.showWebPage(footerUrl);
                        }
                        String jumpUrl = body.getContentChildAsString("jumpUrl");
                        if (TextUtils.isEmpty(jumpUrl)) {
                            view.clearMaskClick();
                        } else {
                            view.setMaskUrl(jumpUrl);
                        }
                        view.showTrainingList(new ArrayList<>(steps));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.closeSelf();
                    }
                });
    }

    public void loadLeftOrders() {
        ApiFactory.getInstance().getTransporterApi().getTiroOrderInfo(Transporter.get().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) {
                        TiroOrderInfo info = body.isOk() ? body.getContentAs(TiroOrderInfo.class) : null;
                        if (info == null) {
                            view.closeSelf();
                            return;
                        }
                        view.showLeftOrdersDialog(info.getRest_rookie_order_count(), info.getOffline_training_url());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.closeSelf();
                    }
                });
    }
}
