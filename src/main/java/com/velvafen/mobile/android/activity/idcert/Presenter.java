/*
 * Drives the identity-certificate screen: start asks the V2 API for refuse info, and the view is
 * filled from the IdRefuseInfoEvent that the EventBus delivers to the subscriber method, not from
 * that call's return value. updateCert uploads the front and handheld ID photos as two parallel Rx
 * pipelines, writing each resulting URL back into the same CertUpdate object. Once both uploads
 * finish, it submits the identity from that object and then refreshes the cached Transporter. The
 * view field is shared with these async callbacks and is cleared by stop, so stop must run when
 * the screen goes away.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.util.Log;
import android.util.Pair;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.event.IdRefuseInfoEvent;
import com.velvafen.mobile.android.pojo.CertUpdate;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.FileUploader;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

public class Presenter implements IdCertContact.Presenter {

    /**
     * Set to null by stop(); the upload callbacks check it before touching the UI.
     */
    IdCertContact.View view;
    IDadaApiV2 dadaApiV2;
    IDadaApiV1 dadaApiV1;
    /**
     * Kept so stop() can unregister the same bus that the constructor registered on.
     */
    private EventBus eventBus;

    public Presenter(IdCertContact.View view, IDadaApiV2 dadaApiV2, IDadaApiV1 dadaApiV1, EventBus eventBus) {
        this.view = view;
        this.eventBus = eventBus;
        // A failed registration is only printed, and construction goes on; the presenter then gets
        // no IdRefuseInfoEvent and enterInfo is never called.
        try {
            eventBus.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dadaApiV2 = dadaApiV2;
        this.dadaApiV1 = dadaApiV1;
    }

    @Override
    public void start() {
        refuseInfo();
    }

    @Override
    public void stop() {
        if (this.eventBus != null) {
            this.eventBus.unregister(this);
        }
        // Cleared after unregistering, so callbacks that arrive later skip the UI updates.
        view = null;
    }

    @Override
    public void refuseInfo() {
        // When no one is logged in, nothing is requested and the view is never filled.
        if (Transporter.isLogin()) {
            // The return value is ignored; the reply reaches onHandleRefuseEvent through the bus.
            dadaApiV2.identityRefuseInfo(Transporter.get().getId());
        }
    }

    @Subscribe
    public void onHandleRefuseEvent(IdRefuseInfoEvent event) {
        // Needs both a success flag and a body; a body that does not convert to CertUpdate is
        // silently dropped.
        if (event.isSuccess() && event.getBody() != null) {
            CertUpdate certUpdate = event.getBody().getContentAs(CertUpdate.class);
            if (certUpdate != null) {
                view.enterInfo(certUpdate);
            }
        }
    }

    @Override
    public void updateCert(final CertUpdate update) {
        // The network check comes before the login check; if either fails, only a toast shows and
        // no progress dialog is opened.
        if (!NetworkUtil.isNetworkAvailable(DadaApplication.getInstance())) {
            Toasts.shortToast("网络异常，请稍后再试！");
        } else if (!Transporter.isLogin()) {
            Toasts.shortToastWarn("请先登录后再试");
        } else {
            view.showProgress("正在上传照片");
            Observable<Pair<Integer, String>> front = Observable.just(update.getId_card_front_photo())
                    .map(new Function<String, Pair<Integer, String>>() {
                        @Override
                        public Pair<Integer, String> apply(String path) throws Exception {
                            Pair<Integer, String> pair;
                            // A path that starts with "http" counts as already uploaded and is
                            // passed through with tag 1; any other path is treated as a local file
                            // and uploaded.
                            if (path.startsWith("http")) {
                                update.setId_card_front_photo(path);
                                pair = new Pair<>(1, path);
                            } else {
                                ResponseBody responseBody = null;
                                // Any failure inside the upload call is replaced by a fixed "[-2]"
                                // message, so the original cause does not reach the toast.
                                try {
                                    responseBody = FileUploader.uploadFile(path);
                                } catch (Throwable throwable) {
                                    throw new Exception("上传证件照出错[-2]");
                                }
                                // An upload that is not OK reports the server's error text; an OK
                                // reply with no cache value fails with "[-1]".
                                if (!responseBody.isOk()) {
                                    throw new Exception("照片上传出错 \n" + responseBody.getErrorMsg());
                                } else if (responseBody.getCache() != null) {
                                    // Mutates the shared CertUpdate; doOnComplete later reads
                                    // these fields to build the submit request.
                                    update.setId_card_front_photo(String.valueOf(responseBody.getCache()));
                                    pair = new Pair<>(1, String.valueOf(responseBody.getCache()));
                                } else {
                                    throw new Exception("照片上传出错[-1]");
                                }
                            }
                            return pair;
                        }
                    })
                    .subscribeOn(RxSchedulers.web());

            // Same logic as the front photo, tagged 2 and with its own "[-2]" message.
            Observable<Pair<Integer, String>> hand = Observable.just(update.getId_card_handhold_photo())
                    .map(new Function<String, Pair<Integer, String>>() {
                        @Override
                        public Pair<Integer, String> apply(String path) throws Exception {
                            Pair<Integer, String> pair;
                            if (path.startsWith("http")) {
                                update.setId_card_handhold_photo(path);
                                pair = new Pair<>(2, path);
                            } else {
                                ResponseBody responseBody = null;
                                try {
                                    responseBody = FileUploader.uploadFile(path);
                                } catch (Throwable throwable) {
                                    throw new Exception("上传手持照出错[-2]");
                                }
                                if (!responseBody.isOk()) {
                                    throw new Exception("照片上传出错 \n" + responseBody.getErrorMsg());
                                } else if (responseBody.getCache() != null) {
                                    update.setId_card_handhold_photo(String.valueOf(responseBody.getCache()));
                                    pair = new Pair<>(2, String.valueOf(responseBody.getCache()));
                                } else {
                                    throw new Exception("照片上传出错[-1]");
                                }
                            }
                            return pair;
                        }
                    })
                    .subscribeOn(RxSchedulers.web());

            // mergeDelayError lets one upload finish even if the other fails. Errors are held
            // until both end: one failure arrives as is, and two failures arrive together as a
            // CompositeException.
            Observable.mergeDelayError(front, hand)
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs only when both uploads completed without error, on the upload
                            // thread, so the view is told on the main thread.
                            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        view.showProgress("正在提交");
                                    }
                                }
                            });
                            // Built only after both uploads, so it carries the URLs written back
                            // by the map steps; the transporter id is read at submit time.
                            HashMap<String, Object> param = ChainMap.create("name", update.getName())
                                    .put("id_card_front_photo", update.getId_card_front_photo())
                                    .put("id_card_handhold_photo", update.getId_card_handhold_photo())
                                    .put("id_card_number", update.getId_card_number())
                                    .put("is_id_card_ocr_passed", update.getIs_id_card_ocr_passed())
                                    .put("transporter_id", Transporter.get().getId())
                                    .put("is_scanned_by_ocr", update.getIs_scanned_by_ocr())
                                    .map();
                            // A cache value that does not start with "http" still passes the
                            // upload step but is rejected here, before any submit call.
                            if (update.getId_card_front_photo().startsWith("http") && update.getId_card_handhold_photo().startsWith("http")) {
                                ResponseBody responseBody = null;
                                try {
                                    // A blocking API call; it runs on the thread that delivered
                                    // completion, not on the main thread.
                                    responseBody = dadaApiV2.updateIdentity(param);
                                } catch (Throwable throwable) {
                                    throw new Exception("提交失败[-2]");
                                }
                                if (!responseBody.isOk()) {
                                    throw new Exception("提交失败\n" + responseBody.getErrorMsg());
                                } else {
                                    // After a successful submit the transporter detail is
                                    // reloaded; failures here are only logged, so the submit still
                                    // counts as successful.
                                    try {
                                        ResponseBody response = dadaApiV1.dadaDetail(User.get().getUserid());
                                        if (response.isOk()) {
                                            Transporter transporter = response.getContentChildAs("transporter", Transporter.class);
                                            if (transporter == null) {
                                                Log.e("xxxxx", "fail load detail in 3");
                                            } else {
                                                // Replaces the cached Transporter with the freshly
                                                // loaded one.
                                                Transporter.put(transporter);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                throw new Exception("提交失败\n照片未上传成功，请重新提交");
                            }
                        }
                    })
                    .subscribeOn(RxSchedulers.web())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Pair<Integer, String>>() {
                        @Override
                        public void accept(Pair<Integer, String> integerStringPair) throws Exception {
                            // Pairs are tagged 1 for the front photo and 2 for the handheld photo,
                            // but neither case acts, so progress is shown only through the texts
                            // set elsewhere.
                            switch (integerStringPair.first) {
                                case 1:
                                    break;
                                case 2:
                                    break;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Joins the messages of both failed uploads with newlines into one
                            // toast. For example, a front "[-2]" and a handheld "[-1]" failure
                            // give a two-line message.
                            if (throwable instanceof CompositeException) {
                                List<Throwable> throwableList = ((CompositeException) throwable).getExceptions();
                                String message = throwableList.get(0).getMessage();
                                for (int i = 1; i < throwableList.size(); i++) {
                                    message += "\n" + throwableList.get(i).getMessage();
                                }
                                throwable = new Exception(message);
                            }
                            Toasts.shortToast(throwable.getMessage());
                            if (view != null) {
                                view.dismissProgress();
                            }
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs only after both uploads and the submit succeeded; the detail
                            // reload may still have failed quietly.
                            if (view != null) {
                                view.dismissProgress();
                                view.submitSuccess();
                            }
                        }
                    });
        }
    }
}
