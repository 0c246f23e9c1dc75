/*
 * Shows an image whose URL arrives in the intent and lets the user replace it with a new photo.
 * The custom title-bar view starts the camera through PhotoTaker. A successful camera result comes
 * back through onActivityResult into handlePhotoResult, which compresses the photo and uploads the
 * file. On success it shows the uploaded URL and posts a RefreshEvent carrying that URL on the
 * event bus, so other screens can pick up the new photo.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.RefreshEvent;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.utils.PhotoUploader;
import uk.co.senab.photoview.PhotoView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class ActivityCheckPhoto extends ImdadaActivity {

    @BindView(R.id.pv_check_photo)
    PhotoView pvCheckPhoto;
    /**
     * onActivityResult only accepts results whose request code equals
     * photoTaker.getCameraRequestCode(), so it is this instance that decides which camera result
     * is handled here.
     */
    private PhotoTaker photoTaker = new PhotoTaker(1);
    IDadaApiV3 orderNavigator;

    /**
     * The "image_url" key must match the one onCreate reads back.
     */
    public static Intent newIntent(Activity ctx, String url) {
        Intent intent = new Intent(ctx, ActivityCheckPhoto.class);
        intent.putExtra("image_url", url);
        return intent;
    }

    @Override public int getLayoutId() {return R.layout.activity_check_photo;}

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看物品");
        // Clicking the custom right-hand title view leads to onCloseClicked, which opens the
        // camera rather than closing the screen.
        onCloseClicked2();
        getActivityComponent().inject(this);
        String imageUrl = getIntentExtras().getString("image_url");
        // With no URL extra the PhotoView is left empty, but the user can still take a new photo.
        if (imageUrl != null) {
            Glide.with(getContext()).load(imageUrl).into(pvCheckPhoto);
        }
    }

    private void onCloseClicked2() {
        setCustomView(R.layout.check_photo_right_title, new View.OnClickListener() {
            @Override public void onClick(View v) {
                onCloseClicked();
            }
        });
    }

    private void onCloseClicked() {photoTaker.takePhoto(getContext());}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code is ignored, so nothing is compressed or
        // uploaded.
        if (photoTaker != null && requestCode == photoTaker.getCameraRequestCode() &&
                resultCode == RESULT_OK) {
            handlePhotoResult(data);
        }
    }

    private void handlePhotoResult(final Intent intent) {
        // Compression happens inside the Flowable's subscribe, so it runs when the stream is
        // subscribed. The emitted local file path is then turned into the upload request by
        // flatMap.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                photoTaker.compressPhoto(getContext(), intent);
                emitter.onNext(photoTaker.getFilePath());
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function<String, Publisher<ResponseBody>>() {
            @Override public Publisher<ResponseBody> apply(String url) throws Exception {
                return PhotoUploader.upload(url, false);
            }
        }).compose(ResponseTransformer.create(getMvpView(), true, false))
                .as(getMvpView().<ResponseBody>autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(getMvpView()) {
                    @Override
                    public void onSuccess(ResponseBody data) {
                        showUploadedPhoto(data);
                    }

                    // The uploaded URL replaces the displayed image. The RefreshEvent lets a
                    // listener such as ActivityJDAfterService.refreshDada store the new URL for
                    // the row it last opened.
                    public void showUploadedPhoto(ResponseBody data) {
                        String finalUploadUrl = data.getFinalUploadUrl();
                        Glide.with(getContext()).load(finalUploadUrl).into(pvCheckPhoto);
                        RefreshEvent event = new RefreshEvent();
                        event.setUrl(finalUploadUrl);
                        eventBus.post(event);
                    }
                });
    }

}
