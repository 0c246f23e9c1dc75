package com.velvafen.mobile.android.activity.idcert;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.user.auth.liveness.LivenessHelper;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The ID-check start screen's presenter: the card scan needs the camera and the ID-card SDK's license. It asks for
 * the camera first; with it granted, it fetches the license (off the main thread) and opens the scan only where a
 * license is then cached, else the screen reports a network problem.
 */
public class CertStartPresenter extends BasePresenter<CertStartView> {
    static final int REQUEST_CAMERA = 1001;

    public void startCert(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        checkLicense(activity.getApplicationContext());
    }

    public void onRequestPermissionsResult(WeakReference<Activity> activityRef, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLicense(activity.getApplicationContext());
        } else if (getView() != null) {
            getView().showCameraTutorial();
        }
    }

    private void checkLicense(final Context context) {
        Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                Manager manager = new Manager(context);
                IDCardQualityLicenseManager licenseManager = new IDCardQualityLicenseManager(context);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(LivenessHelper.getToken(context));
                return licenseManager.checkCachedLicense();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long expiry) {
                        CertStartView view = getView();
                        if (view == null) {
                            return;
                        }
                        if (expiry > 0) {
                            view.openIdCardScan();
                        } else {
                            view.showNetError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CertStartView view = getView();
                        if (view != null) {
                            view.showNetError();
                        }
                    }
                });
    }
}
