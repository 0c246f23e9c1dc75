/*
 * Shows one item photo full-screen and lets the user replace it with a new camera shot. The image
 * URL arrives as the "image_url" extra built by newIntent and is loaded into a zoomable PhotoView
 * in onCreate. The right title button starts the camera through photoTaker. onActivityResult then
 * passes the returned intent to uploadPhoto, which compresses and uploads the file. On success it
 * shows the uploaded URL and posts it as a PhotoEvent, so other screens such as the after-service
 * list can record it.
 */
package com.velvafen.mobile.android.landdelivery.jdafterservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RetryWithDelay;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import uk.co.senab.photoview.PhotoView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

public class ActivityCheckPhoto extends ImdadaActivity {
    @BindView(R.id.pv_check_photo) PhotoView pvCheckPhoto;

    /**
     * The same instance opens the camera and later compresses the result and reports its file
     * path, so it carries state between takePhoto and onActivityResult.
     */
    private PhotoTaker photoTaker = new PhotoTaker(1);
    IDadaApiV3 presenter;

    public static Intent newIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, ActivityCheckPhoto.class);
        intent.putExtra("image_url", url);
        return intent;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_check_photo;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看物品");
        initRightTitle();
        getActivityComponent().inject(this);
        // Without the extra the PhotoView stays empty, but the title button can still take and
        // upload a photo.
        String imageUrl = getIntentExtras().getString("image_url");
        if (imageUrl != null) {
            Glide.with(getActivityContext()).load(imageUrl).into(pvCheckPhoto);
        }
    }

    private void initRightTitle() {
        setCustomView(R.layout.check_photo_right_title, new View.OnClickListener() {
            @Override public void onClick(View v) {
                takePhoto();
            }
        });
    }

    private void takePhoto() {
        photoTaker.takePhoto(getActivityContext());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for this PhotoTaker's camera request code starts an upload; a
        // cancelled shot leaves the shown image unchanged.
        if (photoTaker != null && requestCode == photoTaker.getCameraRequestCode() && resultCode == RESULT_OK) {
            uploadPhoto(data);
        }
    }

    /**
     * The emitter yields the compressed file's path, flatMap turns it into the upload request, and
     * applySchedulers sets the threads with the given flags. uploadBeanForRx is shared with the
     * upload so onSuccess can read the final URL from it once the request finishes.
     */
    private void uploadPhoto(final Intent intent){
        final UploadBeanForRx uploadBeanForRx = new UploadBeanForRx();

        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override public void subscribe(FlowableEmitter<String> e) throws Exception {
                photoTaker.compressPhoto(getActivityContext(), intent);
                e.onNext(photoTaker.getFilePath());
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function<String, Publisher<ResponseBody>>() {
            @Override public Publisher<ResponseBody> apply(String fileName) throws Exception {
                // retryWhen resubscribes to the upload whenever the RetryWithDelay handler
                // signals, so a failed upload can run again before the error reaches the
                // subscriber.
                return ImageUploader.upload(fileName, uploadBeanForRx, false)
                    .retryWhen(new RetryWithDelay(2, 0));
            }
        }).compose(RxTransformers.applySchedulers(getActivity(), true, false))
            .as(this.<ResponseBody>autoDisposable())
            .subscribe(new ResponseSubscriber<ResponseBody>(getActivity()) {

            // The response body is not read; the URL to show comes from uploadBeanForRx, which the
            // upload filled in.
            @Override public void onSuccess(final ResponseBody body) {
                final String finalUrl = uploadBeanForRx.getFinalUrl();
                Glide.with(getActivityContext()).load(finalUrl).into(pvCheckPhoto);
                PhotoEvent event = new PhotoEvent();
                event.setUrl(finalUrl);
                // ActivityJDAfterService receives this event and stores the URL on the list row it
                // last had clicked.
                eventBus.post(event);
            }
        });

    }
}
