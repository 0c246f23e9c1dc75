/*
 * Screen where the user types a parcel code into an EditText whose characters are mirrored in a
 * row of boxes in llParcelCodeInput. Each edit restyles the boxes, and once more than five
 * characters are present the code goes to ParcelCodePresenter with the delivery id and intention.
 * The presenter can call back resetInput to clear the field. A global-layout listener on the root
 * keeps the input above the soft keyboard.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.order.operation.contract.ParcelCodeView;
import com.velvafen.mobile.delivery.order.operation.presenter.ParcelCodePresenter;
import app.util3.KeyboardUtil;

public class ActivityParcelCode extends BaseActivity implements ParcelCodeView {

    ParcelCodePresenter presenter;

    @BindView(R.id.et_parcel_code_finish)
    EditText etParcelCodeFinish;
    @BindView(R.id.tv_parcel_code_prompt)
    TextView tvParcelCodePrompt;
    @BindView(R.id.ll_parcel_code_input)
    LinearLayout llParcelCodeInput;
    @BindView(R.id.ll_parcel_code_root)
    View vParcelCodeRoot;

    private long deliveryId;
    private int intention;

    /**
     * These keys must match those read in onCreate through getIntentExtras.
     */
    public static Bundle buildArguments(long deliveryId, int intention) {

        Bundle argument = new Bundle();
        argument.putLong("barcodeDeliveryId", deliveryId);
        argument.putInt("barcodeIntention", intention);
        return argument;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parcel_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入寄件码");
        // A missing key reads as 0 from the Bundle getters.
        deliveryId = getIntentExtras().getLong("barcodeDeliveryId");
        intention = getIntentExtras().getInt("barcodeIntention");
        // The listener is attached once here and stays for the activity's life.
        adjustScrollForKeyboard(vParcelCodeRoot,etParcelCodeFinish);
        KeyboardUtil.showSoftInput(etParcelCodeFinish);
        // Marks the first box as active before any text is entered.
        llParcelCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        initRightTitle();
    }

    private void initRightTitle() {
        setCustomView(R.layout.parcel_code_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initInjector() {
        // Creates the presenter and attaches this activity as its view, so the presenter can call
        // resetInput.
        presenter = new ParcelCodePresenter();
        presenter.attachView(this);
    }

    @OnTextChanged(value = R.id.et_parcel_code_finish, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable et) {
        // The boxes are restyled on every edit, including the empty text set by resetInput.
        DadaApplication.getInstance().getAppConfig().resetVerifyCodeBoxes(etParcelCodeFinish, llParcelCodeInput);
        // Six or more characters trigger verification. Exactly five, as when deleting back from
        // six, restores the default gray prompt. Fewer than five leave the prompt as it was.
        if (etParcelCodeFinish.getText().length() > 5) {
            presenter.verifyParcelCode(etParcelCodeFinish.getText().toString(), deliveryId, intention);
        } else if (etParcelCodeFinish.getText().length() == 5) {
            showPrompt(getString(R.string.parcel_code_prompt_default));
        }
    }

    private void showPrompt(String text) {
        tvParcelCodePrompt.setVisibility(View.VISIBLE);
        tvParcelCodePrompt.setText(text);
        tvParcelCodePrompt.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
    }

    @OnClick(R.id.ll_parcel_code_input)
    void onInputClick() {
        KeyboardUtil.showSoftInput(etParcelCodeFinish);
        // Re-highlights the first box only when nothing has been typed.
        if (TextUtils.isEmpty(etParcelCodeFinish.getText())) {
            llParcelCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        }
    }

    @Override
    public void resetInput(){
        // Setting empty text fires afterTextChanged, which restyles the boxes. No verification
        // follows, because the length is 0.
        etParcelCodeFinish.setText("");
    }


    /**
     * Runs on every global layout pass. When the keyboard shrinks the visible frame so that
     * targetView's bottom sits below its bottom, the layout scrolls so the view's bottom edge lines
     * up with the frame bottom. For example, a view at y 900 with height 100 and a frame bottom of
     * 800 gives a scroll of 200. Otherwise the scroll goes back to 0.
     */
    public void adjustScrollForKeyboard(View scrollView, final View targetView) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int scrollY = 0;
                Rect r = new Rect();
                //获取当前界面可视部分
                scrollView.getWindowVisibleDisplayFrame(r);
                //获取targetView在窗口中的位置
                int[] location = new int[2];
                targetView.getLocationInWindow(location);
                //加上已滚动的距离，按未滚动时的位置计算
                location[1] += scrollView.getScrollY();
                // Without adding getScrollY above, a view already scrolled into sight would test
                // as uncovered. The else branch would then reset the scroll to 0 on the next pass.
                if (r.bottom < location[1] + targetView.getHeight()) {
                    int targetViewHeight = targetView.getHeight();
                    scrollY = location[1] + targetViewHeight - r.bottom;
                    //滚动布局
                    scrollView.scrollTo(0, scrollY);
                } else {
                    scrollView.scrollTo(0, 0);
                }

            }
        });
    }
}
