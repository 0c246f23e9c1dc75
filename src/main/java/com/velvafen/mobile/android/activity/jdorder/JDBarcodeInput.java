/*
 * Lets the user type a barcode by hand and delivers it in one of two ways. Submitting, by the
 * bound button or the keyboard's Done action, converts the text to half-width with Strings.ToDBC.
 * By default the code goes back to the caller as an activity result, made of the caller's own
 * extras plus the "result" key. When the launch extras hold for_what 6, the code is instead
 * checked on the server against the order in the extras, and the returned count is posted through
 * EventBus.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.CarloadCheckEvent;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Strings;

import org.greenrobot.eventbus.EventBus;

public class JDBarcodeInput extends BaseToolbarActivity {

  /**
   * Key for the entered code in the result extras; JDCaptureManager puts scanned codes under the
   * same key.
   */
  public static final String INPUT_BARCODE_RESULT = "result";

  /**
   * The intent carries no extras; for_what and order, which onSubmit and checkValid read, have to
   * be added to it before launch.
   */
  public static Intent getLaunchIntent(Activity activity) {
    Intent intent = new Intent();
    intent.setClass(activity, JDBarcodeInput.class);
    return intent;
  }

  @BindView(R.id.qr_code_input_et)
  EditText codeEt;

  @Override public int getLayoutId() {
    return R.layout.activity_jdqrinput;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivityComponent().inject(this);
    setTitle("输入条码");
    // Returning true for Done consumes the action so onSubmit runs once; any other action returns
    // false and gets default handling.
    codeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          onSubmit();
          return true;
        }
        return false;
      }
    });
  }

  @OnClick void onSubmit() {
    String result = Strings.ToDBC(String.valueOf(codeEt.getText()));
    // A missing for_what reads as 0, which takes the plain result path.
    int forWhat = getIntentExtras().getInt("for_what", 0);
    if (forWhat == 6) {
      checkValid(result);
    } else {
      Intent data = new Intent();
      // Reusing the launch extras means the caller gets back everything it passed in, with the
      // code added under the result key.
      Bundle bundle = getIntentExtras();
      bundle.putString(INPUT_BARCODE_RESULT, result);
      data.putExtras(bundle);
      setResult(RESULT_OK, data);
      finish();
    }
  }

  private void checkValid(final String result) {
    Order order = (Order) getIntentExtras().getSerializable("order");
    DadaApplication.getInstance()
        .getApiV1()
        .checkCarloadNumberValid(order.getId(), result, 1)
        .compose(RxSchedulers.io_main(this, true))
        .as(this.<ResponseBody>bindAutoDisposable())
        .subscribe(new ProgressSubscriber<ResponseBody>(this) {
          @Override public void onSuccess(ResponseBody responseBody) {
            // With no count in the response, no event is posted and the activity stays open.
            Integer count = responseBody.getContentChildAs("count", Integer.class);
            if (count != null) {
              EventBus.getDefault().post(new CarloadCheckEvent(count));
              finish();
            }
          }
        });
  }
}
