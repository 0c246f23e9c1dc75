/*
 * Shows an image, given by URL, in a zoomable PhotoView and lets the user take a new photo, which
 * is then uploaded. createIntent puts the URL under "image_url" and onCreate loads it. The
 * toolbar's custom view gets a click listener, and takePhoto launches the camera through
 * photoTaker. onActivityResult accepts only photoTaker's request code with RESULT_OK, and then
 * handleImage turns the result into a bitmap, uploads it and reports through a subscriber.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.pojo.UploadBeanForRx;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.utils.ImageLoader;
import uk.co.senab.photoview.PhotoView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class ActivityCheckPhoto extends BaseToolbarActivity {

    IDadaApiV3 uploadService;

    @BindView(R.id.pv_check_photo) PhotoView pvCheckPhoto;

    /**
     * photoTaker both launches the camera and supplies the request code checked in
     * onActivityResult, so the two always match.
     */
    PhotoTaker photoTaker = new PhotoTaker(1);

    public static Intent createIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, ActivityCheckPhoto.class);
        intent.putExtra("image_url", url);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_photo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看物品");
        initToolbar();

        // Injection fills uploadService.
        getActivityComponent().inject(this);

        String imageUrl = getIntentExtras().getString("image_url");
        // With no URL extra, the PhotoView is left empty.
        if (imageUrl != null) {
            ImageLoader.load(getActivityContext(), imageUrl).into(pvCheckPhoto);
        }
    }

    private void initToolbar() {
        addActionBarCustomView(R.layout.check_photo_right_title, new CheckPhotoTitleClickListener(this));
    }

    /**
     * The camera result comes back to onActivityResult with photoTaker's request code.
     */
    final void takePhoto() {
        photoTaker.takePhoto(getActivityContext());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and results for other requests are ignored.
        if (photoTaker != null && requestCode == photoTaker.getCameraRequestCode() && resultCode == RESULT_OK) {
            handleImage(data);
        }
    }

    private void handleImage(final Intent data) {
        // A new uploadBean is made for each image and shared by the upload function and the
        // subscriber, so both work on the same object.
        final UploadBeanForRx uploadBean = new UploadBeanForRx();

        // The bitmap source feeds flatMap, which starts the upload. The BUFFER strategy queues
        // whatever the source emits until downstream is ready.
        Flowable.create(new CheckPhotoBitmapSource(this, data), BackpressureStrategy.BUFFER)
        .flatMap(new CheckPhotoUploadFunction(this, uploadBean))
        .compose(RxTransformers.applySchedulers(this.asMvpView(), true, false))
        .as(this.asMvpView().bindLifecycle())
        .subscribe(new CheckPhotoUploadSubscriber(this, this.asMvpView(), uploadBean));
    }
}
