/*
 * An activity for entering a parcel code: it reads a delivery id and an intention from its intent
 * extras, highlights the first box of the input row, opens the keyboard and keeps the input
 * scrolled above it. Each text change redraws the boxes through the application's dialog helper.
 * Once the text grows past five characters, the code, delivery id and intention go to the injected
 * ParcelCodePresenter. The presenter can call clearInput back through ParcelCodeView.
 */
package com.velvafen.mobile.android.order.operation;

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

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.order.operation.contract.ParcelCodeView;
import com.velvafen.mobile.android.order.operation.presenter.ParcelCodePresenter;
import com.pelbeza.commons.tools.KeyboardUtils;

public class ActivityParcelCode extends ImdadaActivity implements ParcelCodeView {

    @BindView(R.id.et_parcel_code_finish)
    EditText etParcelCodeFinish;
    @BindView(R.id.tv_parcel_code_prompt)
    TextView tvParcelCodePrompt;
    @BindView(R.id.ll_parcel_code_input)
    LinearLayout llParcelCodeInput;
    @BindView(R.id.ll_parcel_code_root)
    View vParcelCodeRoot;

    @Inject
    ParcelCodePresenter presenter;
    private long deliveryId;
    private int intention;

    /**
     * Packs the two values under the same keys that onCreate reads back; a caller that omits them
     * gets 0 for both, since Bundle number getters default to zero.
     */
    public static Bundle buildArguments(long deliveryId, int intention) {
        Bundle arguments = new Bundle();
        arguments.putLong("barcodeDeliveryId", deliveryId);
        arguments.putInt("barcodeIntention", intention);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parcel_code;
    }

    @Override
    protected void initView() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入寄件码");
        deliveryId = getIntentExtras().getLong("barcodeDeliveryId");
        intention = getIntentExtras().getInt("barcodeIntention");
        // Registers the scroll-keeping listener before the keyboard is opened, so the first layout
        // pass with the keyboard up already adjusts the scroll.
        keepInputVisible(vParcelCodeRoot, etParcelCodeFinish);
        KeyboardUtils.showKeyboard(etParcelCodeFinish);
        // Marks the first box of the input row as the active one while the field is still empty.
        llParcelCodeInput.getChildAt(0)
                .setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        setupRightTitle();
    }

    private void setupRightTitle() {
        // The custom right-hand title view does one thing only: it closes the screen.
        setCustomView(R.layout.parcel_code_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnTextChanged(value = R.id.et_parcel_code_finish, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Redraws the boxes from the current text on every change, passing the chosen drawable
        // also used in onCreate and the plain one.
        DadaApplication.getInstance().getDialogUtil()
                .setSendCodeText(etParcelCodeFinish, llParcelCodeInput,
                        R.drawable.shape_square_parcel_code_choose_white,
                        R.drawable.shape_square_parcel_code_white);
        // Verification starts at six characters and repeats on each further change. Exactly five,
        // for example after deleting the sixth, restores the default gray prompt; shorter text
        // leaves the prompt as it is.
        if (etParcelCodeFinish.getText().length() > 5) {
            presenter.verifyParcelCode(etParcelCodeFinish.getText().toString(), deliveryId, intention);
        }else if(etParcelCodeFinish.getText().length() == 5){
            showPrompt(getString(R.string.parcel_code_prompt_default));
        }
    }

    /**
     * Always shows the prompt in gray; this screen sets no error colour of its own.
     */
    private void showPrompt(String prompt){
        tvParcelCodePrompt.setVisibility(View.VISIBLE);
        tvParcelCodePrompt.setText(prompt);
        tvParcelCodePrompt.setTextColor(ContextCompat.getColor(getActivity(),R.color.brand_text_gray));
    }

    /**
     * Tapping the row reopens the keyboard; the first box is re-highlighted only when nothing has
     * been typed.
     */
    @OnClick(R.id.ll_parcel_code_input)
    void onInputClick() {
        KeyboardUtils.showKeyboard(etParcelCodeFinish);
        if (TextUtils.isEmpty(etParcelCodeFinish.getText())) {
            llParcelCodeInput.getChildAt(0)
                    .setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        }
    }

    @Override
    public void clearInput() {
        // Clearing fires afterTextChanged with length 0, which redraws the boxes but neither
        // verifies nor changes the prompt.
        etParcelCodeFinish.setText("");
    }


    //防止键盘遮盖输入框
    public void  keepInputVisible(final View rootView, final View focusView){
        // The listener fires on each global layout pass, which includes the passes caused by the
        // keyboard opening or closing.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rootRect = new Rect();
                // The visible display frame leaves out the part of the window covered by the
                // keyboard, so its bottom is the lowest visible pixel.
                rootView.getWindowVisibleDisplayFrame(rootRect);
                int[] pos = new int[2];
                focusView.getLocationInWindow(pos);
                // Measured as if unscrolled, so a scroll already applied is not undone on the next pass.
                pos[1] += rootView.getScrollY();
                // Scrolls only when the input's bottom lies below the visible frame; the offset is
                // enough to bring its bottom edge into view. Example: top 1500, height 100,
                // visible bottom 1200 gives a scroll of 400.
                if(rootRect.bottom < pos[1] + focusView.getHeight()){
                    int y = pos[1] + focusView.getHeight() - rootRect.bottom;
                    rootView.scrollTo(0,y);
                }else{
                    // When the input fits, the scroll is reset to zero so the content returns once
                    // the keyboard closes.
                    rootView.scrollTo(0,0);
                }
            }
        });
    }
}
