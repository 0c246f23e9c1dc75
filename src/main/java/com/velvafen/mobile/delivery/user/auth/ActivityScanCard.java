/*
 * Activity that scans an ID card with an OCRView and reports scanner failures as readable Chinese
 * messages. onCreate starts the OCR setup, which posts an init task to the view and schedules a
 * delayed background task whose integer result is delivered on the main thread, and then builds
 * the toolbar with a help link. Scanning pauses and resumes with the activity lifecycle.
 * getErrorMessage maps numeric return codes to messages.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.os.Bundle;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.scan.ocr.OCRView;
import com.pelrofen.idcardscan.sdk.IDCardScanSDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ActivityScanCard extends BaseActivity {
  @BindView(R.id.ocr_view)
  OCRView ocrView;
  
  String sdkKey = "YOUR_APP_KEY";
  
  IDCardScanSDK idCardScanSDK;
  
  private void initToolbar() {
    setTitle("扫描身份证");
    setCustomTextTitle("使用帮助", new HelpClickListener(this));
  }
  
  @Override
  public int getLayoutId() {
    return R.layout.ocr_id_card;
  }
  
  private void initOcr() {
    // Posting runs the init task after the view is attached and can be measured.
    this.ocrView.post(new InitOcrRunnable(this));
    // The source waits 2 seconds, runs on the computation scheduler and is observed on the main
    // thread so the observer can touch views. The activity's bindAutoDisposable converter decides
    // when the subscription is disposed.
    Observable.create(new OcrSourceOnSubscribe(this)).delay(2L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).as(this.<Integer>bindAutoDisposable()).subscribe(new OcrResultObserver(this));
    this.ocrView.setCompleteListener(new OcrCompleteListener(this));
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initOcr uses ocrView, so the view must already be bound when super.onCreate returns.
    initOcr();
    initToolbar();
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    // Scanning stops while the activity is not in the foreground and restarts in onResume.
    this.ocrView.pauseScan();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    this.ocrView.resumeScan();
  }
  
  /**
   * Codes 101 to 104 match the outer switch and every other code falls into the inner one. For
   * example, 101 breaks out and returns "package name error", 205 breaks out of the inner switch
   * and returns "package name/signature error", and 150 hits the inner default, "unknown error".
   */
  final String getErrorMessage(int returnCode) {
    switch (returnCode) {
      default:
        switch (returnCode) {
          default:
            return "未知错误";
          case 201:
            return "签名错误";
          case 202:
            return "其他错误";
          case 203:
            return "服务器错误";
          case 204:
            return "网络错误";
          case 205:
            break;
        } 
        return "包名/签名错误";
      case 104:
        return "达到设备上限";
      case 103:
        return "超过时间限制";
      case 102:
        return "appKey错误";
      case 101:
        break;
    } 
    return "包名错误";
  }
}
