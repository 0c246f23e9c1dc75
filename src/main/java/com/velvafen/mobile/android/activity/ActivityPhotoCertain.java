/*
 * Shows a captured photo for confirmation and, once the user confirms, uploads it and reports the
 * result. onCreate reads a PhotoTaker and a NoticePhotoInfo from the intent, picks the first
 * notice button as the selected action, and shows that button's warning text and the photo.
 * Retaking goes through PhotoTaker, and onActivityResult compresses the new image inside a
 * Flowable before reloading the preview. Upload is a chain: send the image file, register its URL
 * with the API, fetch the photo result for actions other than 8, then post a PhotoUploadEvent and
 * close the screen.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RetryWithDelay;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.event.PhotoUploadEvent;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.ToastUtils;
import uk.co.senab.photoview.PhotoView;

import javax.inject.Inject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * 上传照片
 */
public class ActivityPhotoCertain extends ImdadaActivity {


    /**
     * Filled by ActivityPhotoCertain_ViewBinding when the layout is bound; Glide loads the photo
     * file into it.
     */
    @BindView(R.id.iv_photo)
     PhotoView ivPhoto;
    @BindView(R.id.tv_waring)
     TextView tvWarning;

    /**
     * Set by getActivityComponent().inject(this) in onCreate, before any upload can use it.
     */
    @Inject
    IDadaApiV1 photoApi;

    /**
     * Holds the local photo file used for the preview, retake, compression and upload.
     */
    private PhotoTaker photoTaker;
    private NoticePhotoInfo noticeInfo;
    /**
     * Set only in onCreate, to the first notice button; its action code chooses the upload
     * endpoints and how success and failure are handled.
     */
    private   NoticePhotoInfo.Button selectedButton;


    /**
     * The extra keys "pt" and "notcie" must match, spelling included, the keys that onCreate reads
     * back.
     */
    public static Intent newIntent(Activity activity, PhotoTaker photoTaker, NoticePhotoInfo info) {
        return new Intent(activity, ActivityPhotoCertain.class).putExtra("pt", photoTaker).putExtra("notcie", info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_certain;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because photoApi is null until this call.
        getActivityComponent().inject(this);
        if (!Transporter.isLogin()) {
            finish();
        }
        setTitle("上传照片");
        noticeInfo = (NoticePhotoInfo) getIntentExtras().getSerializable("notcie");
        photoTaker = (PhotoTaker) getIntentExtras().get("pt");
        // A notice is required; the else branch reads getButtons().get(0), so a notice with an
        // empty button list would throw there.
        if (noticeInfo == null) {
            finish();
        } else {
            selectedButton = noticeInfo.getButtons().get(0);
            String warning = noticeInfo.getButtons().get(0).getParamsByKey("warning");
            // An empty or null warning hides the text view instead of leaving an empty gap.
            tvWarning.setVisibility(TextUtils.isEmpty(warning) ? View.GONE : View.VISIBLE);
            tvWarning.setText(warning);
            Glide.with(ActivityPhotoCertain.this).load(photoTaker.getFilePath()).into(ivPhoto);
        }
    }

    @OnClick(R.id.tv_retake_photo)
    void retake() {
        // The captured photo returns through onActivityResult, which acts only on request code 100
        // with RESULT_OK.
        photoTaker.takePhoto(ActivityPhotoCertain.this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoTaker == null) {
            return;
        }
        // Any other request code, or a cancelled capture, leaves the current preview as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Compression runs inside the Flowable, so it starts only on subscription, on whatever
            // schedulers applySchedulers sets; the emitted ResponseBody.success() only signals
            // that it is done, and an exception from compressPhoto reaches onError as a short
            // toast.
            Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                    photoTaker.compressPhoto(ActivityPhotoCertain.this, data);
                    e.onNext(ResponseBody.success());
                }
            }, BackpressureStrategy.BUFFER).compose(RxTransformers.applySchedulers(this, true)).as(autoDisposable()).subscribe(new ResponseSubscriber(this) {
                @Override
                public void onSuccess(Object o) {
                    this.handleSuccess((ResponseBody) o);
                }

                public void handleSuccess(ResponseBody data) {
                    // Reloads from the same file path, which now holds the compressed image.
                    Glide.with(ActivityPhotoCertain.this).load(photoTaker.getFilePath()).into(ivPhoto);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showShort(e.getMessage());
                }
            });
        }

    }

    @OnClick(R.id.tv_up_load)
    void upLoad() {

        new MultiDialogView("upLoadPhoto", getString(R.string.confirm_to_upload), getString(R.string.confirm_upload_message), getString(R.string.cancel), (String[]) null, new String[]{getString(R.string.sure)}, this, MultiDialogView.Style.Alert, 2, new DialogItemClickListener(this) {
            public void onDialogItemClick(Object o, int which) {
                // Index 0 is the single "sure" button; any other index leaves the dialog without
                // uploading.
                if (which == 0) {
                    // Created before the chain because ImageUploader fills it, and the later steps
                    // read getFinalUrl() from it, including onFailure.
                    final UploadBeanForRx uploadBean = new UploadBeanForRx();
                    ImageUploader.uploadImage(photoTaker.getFilePath(), uploadBean, false).flatMap(new Function<Object, Publisher<ResponseBody>>() {
                        @Override
                        public Publisher<ResponseBody> apply(Object o) throws Exception {
                            // Action 8 registers the URL as the user photo with the user id; any
                            // other action registers it against that action code; either call is
                            // retried with RetryWithDelay(2, 0).
                            return selectedButton.getAction() == 8 ? photoApi.uploadUserPhoto(uploadBean.getFinalUrl(), Transporter.getUserId()).retryWhen(new RetryWithDelay(2, 0)) : photoApi.uploadActionPhoto(uploadBean.getFinalUrl(), selectedButton.getAction()).retryWhen(new RetryWithDelay(2, 0));
                        }
                    }).flatMap(new Function<Object, Publisher<ResponseBody>>() {
                        @Override
                        public Publisher<ResponseBody> apply(Object o) throws Exception {
                            final ResponseBody body = (ResponseBody) o;
                            // For action 8 the registration response is passed on unchanged;
                            // otherwise the photo result for the action is fetched, and its
                            // content carries the dailySelfie URL that handleSuccess reads.
                            return (Publisher<ResponseBody>) (selectedButton.getAction() == 8 ? Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                                public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                                    e.onNext(body);
                                }
                            }, BackpressureStrategy.BUFFER) : photoApi.getPhotoResult(Transporter.getUserId(), selectedButton.getAction()).retryWhen(new RetryWithDelay(2, 0)));
                        }
                    }).compose(RxTransformers.applySchedulers(ActivityPhotoCertain.this, true, 0, "处理中", false)).as(ActivityPhotoCertain.this.autoDisposable()).subscribe(new ResponseSubscriber(ActivityPhotoCertain.this) {
                        @Override
                        public void onSuccess(Object o) {
                            this.handleSuccess((ResponseBody) o);
                        }

                        public void handleSuccess(ResponseBody body) {
                            // Action 8 needs no result screen: notify listeners, confirm, close.
                            if (selectedButton.getAction() == 8) {
                                eventBus.post(new PhotoUploadEvent());
                                ToastUtils.showShort("上传成功！");
                                finish();
                            } else {
                                String photo_url_today = null;
                                try {
                                    // optString gives an empty string when dailySelfie is missing;
                                    // if the content is not valid JSON, the exception is only
                                    // logged, so the screen stays open and no event is posted.
                                    photo_url_today = (new JSONObject(body.getContent())).optString("dailySelfie");
                                    startActivity(ActivityMyPhotos.createJsonIntent(getActivity(), photo_url_today, selectedButton.getAction()));
                                    eventBus.post(new PhotoUploadEvent());
                                    finish();
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }

                            }

                        }

                        @Override
                        public void onFailure(BaseException e) {
                            super.onFailure(e);
                            String error = this.getResponse().getErrorCode();
                            // Only error codes 350 and 351 close the screen; for actions other
                            // than 8 it first opens ActivityMyPhotos with the uploaded URL and the
                            // server's message, and any other code leaves the user here to retry.
                            if (error.equals("350") || error.equals("351")) {
                                if (selectedButton.getAction() != 8) {
                                    startActivity(ActivityMyPhotos.createUrlIntent(getActivity(), uploadBean.getFinalUrl(), this.getResponse().getErrorMsg(), selectedButton.getAction()));
                                }
                                finish();
                            }
                            // Posted on every failure, so listeners refresh whether or not the
                            // screen closes.
                            eventBus.post(new PhotoUploadEvent());
                        }
                    });
                }

            }
        })
                .setCancelable(true).show();
    }

}
