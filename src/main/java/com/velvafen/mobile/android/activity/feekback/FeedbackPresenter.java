/*
 * Submits text with an optional photo through the evaluation API and reports the result to a
 * FeedbackView. submitSuggest checks login, then runs a Flowable that uploads the photo and emits
 * the upload's cache value, or an empty string when there is no path. flatMap turns that value
 * into the evaluation call, and the subscriber calls success() or fail() on the view. Photo-upload
 * errors are shown as a toast instead.
 */
package com.velvafen.mobile.android.activity.feekback;

import android.text.TextUtils;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.rxserver.DadaException;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.FileUploader;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

class FeedbackPresenter extends BasePresenter<FeedbackView> {

  IDadaApiV1 iDadaApiV1;

  public FeedbackPresenter(IDadaApiV1 iDadaApiV1) {
    this.iDadaApiV1 = iDadaApiV1;
  }

  public void submitSuggest(String suggest, String path, final int type, final long orderId, final long evaluationEntry) {
    // Without a logged-in user there is no user id for the request, so it stops with a toast and
    // nothing is sent.
    if (!User.isLogin()) {
      Toasts.shortToast("用户未登录, 请先登录后再试");
      return;
    }
    // Upload the picture first (if any), then submit the evaluation with the upload result.
    Flowable.create(new FlowableOnSubscribe<String>() {
      @Override
      public void subscribe(FlowableEmitter<String> emitter) throws Exception {
        // With no photo, an empty string is emitted so the chain still reaches the evaluation
        // call, with an empty cache argument.
        if (TextUtils.isEmpty(path)) {
          emitter.onNext("");
        } else {
          try {
            ResponseBody resp = FileUploader.uploadFile(path);
            if (!resp.isOk()) {
              throw new DadaException("照片上传失败" + resp.getErrorMsg());
            }
            // A response that is OK but carries no cache value is still treated as a failed
            // upload.
            if (resp.getCache() == null) {
              throw new DadaException("照片上传失败");
            }
            emitter.onNext(String.valueOf(resp.getCache()));
          } catch (Throwable throwable) {
            // A DadaException keeps its own message; any other throwable from the upload is
            // replaced by one with a fixed message. RxJava delivers the throw to onError, so
            // flatMap and the evaluation call are skipped.
            if (throwable instanceof DadaException) {
              throw (DadaException) throwable;
            }
            DadaException e = new DadaException("照片上传失败");
            throw e;
          }
        }
      }
    }, BackpressureStrategy.BUFFER)
      .flatMap(new Function<String, Publisher<ResponseBody>>() {
                 @Override
                 public Publisher<ResponseBody> apply(String cache) throws Exception {
                   return iDadaApiV1.evaluation(User.get().getUserid(), suggest, type, cache, orderId, evaluationEntry);
                 }
               }
      )
      .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
      .as(getView().<ResponseBody>bindAutoDisposable())
      .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {

        @Override public void onSuccess(ResponseBody data) {
          if (FeedbackPresenter.this.getView() != null) {
            FeedbackPresenter.this.getView().success();
          }
        }

        @Override public void onFailure(BaseException e) {
          if (FeedbackPresenter.this.getView() != null) {
            FeedbackPresenter.this.getView().fail(e.getMessage());
          }
        }

        @Override public void onError(Throwable t) {
          // Upload errors arrive as DadaException and are shown as a toast, with the view's dialog
          // dismissed. Any other error goes to ProgressSubscriber's default handling.
          if (t instanceof DadaException) {
            Toasts.shortToast(t.getMessage());
            if (FeedbackPresenter.this.getView() != null) {
              FeedbackPresenter.this.getView().dismissDialog();
            }
          } else {
            super.onError(t);
          }
        }
      });
  }
}
