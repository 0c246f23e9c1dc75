package com.velvafen.mobile.android.common.barcode.parcel;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.barcode.BarcodeView;
import com.pelbeza.commons.tools.KeyboardUtils;

/**
 * Screen for entering a parcel code. onCreate reads the delivery id and intention, installs a
 * layout listener that scrolls the input above the soft keyboard, opens the keyboard and
 * highlights the first box of the input row. Every text change redraws the row of boxes. A length
 * of exactly 5 shows the default prompt, and any longer length submits the code to the presenter.
 * Tapping the row reopens the keyboard, and the custom right-title view closes the screen.
 */
public class ActivityParcelCode extends ImdadaActivity implements BarcodeView {

    @BindView(R.id.et_parcel_code_finish)
    EditText etParcelCodeFinish;
    @BindView(R.id.tv_parcel_code_prompt)
    TextView tvParcelCodePrompt;
    @BindView(R.id.ll_parcel_code_input)
    LinearLayout llParcelCodeInput;
    @BindView(R.id.ll_parcel_code_root)
    View vParcelCodeRoot;
    private int intention;
    private long deliveryId;
    /**
     * Built when the field is initialised, with this activity as its view.
     */
    ParcelCodePresenter presenter = new ParcelCodePresenter(this);

    /**
     * Takes the same keys as the manual-entry screen, but with the delivery id as the first
     * parameter.
     */
    public static Bundle buildArguments(long deliveryId, int intention) {
        Bundle bundle = new Bundle();
        bundle.putLong("barcodeDeliveryId", deliveryId);
        bundle.putInt("barcodeIntention", intention);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parcel_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("输入寄件码");
        // Without defaults, absent extras read as 0 for both values. Unlike the manual screen, no
        // finish check is made.
        deliveryId = getIntentExtras().getLong("barcodeDeliveryId");
        intention = getIntentExtras().getInt("barcodeIntention");
        // The listener is installed before the keyboard opens, so the layout pass caused by the
        // keyboard already scrolls the input into view.
        keepInputAboveKeyboard(vParcelCodeRoot, etParcelCodeFinish);
        KeyboardUtils.showSoftInput(etParcelCodeFinish);
        // This needs the input row to have at least one child. The first box gets the chosen
        // background as typing starts.
        llParcelCodeInput.getChildAt(0).
                setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        initRightTitle();
    }

    private void initRightTitle() {
        // The listener passed with the right-title layout simply finishes the activity.
        setCustomView(R.layout.parcel_code_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    @OnTextChanged(R.id.et_parcel_code_finish)
    void afterTextChanged(Editable editable) {
        // The edit text, the box row and the chosen and plain box backgrounds are handed over so
        // the boxes can be redrawn to match the text.
        DadaApplication.getInstance().getDialogUtil()
                .setSendCodeText(etParcelCodeFinish, llParcelCodeInput, R.drawable.shape_square_parcel_code_choose_white, R.drawable
                        .shape_square_parcel_code_white);
        if (etParcelCodeFinish.getText().length() > 5) {
            presenter.submitParcelCode(etParcelCodeFinish.getText().toString(), deliveryId, intention);
        } else if (etParcelCodeFinish.getText().length() == 5) {
            showPrompt(getString(R.string.parcel_code_prompt_default));
        }
    }

    private void showPrompt(String message) {
        tvParcelCodePrompt.setVisibility(View.VISIBLE);
        tvParcelCodePrompt.setText(message);
        // The prompt is made visible and gray every time, whatever state it was in before.
        tvParcelCodePrompt.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
    }


    @OnClick(R.id.ll_parcel_code_input)
    void onInputClick() {
        KeyboardUtils.showSoftInput(etParcelCodeFinish);
        // The first box is restyled only when the field is empty. Otherwise the boxes keep the
        // state set by the text-change handler.
        if (TextUtils.isEmpty(etParcelCodeFinish.getText())) {
            llParcelCodeInput.getChildAt(0).
                    setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        }
    }

    @Override
    public void clearInput() {
        // Clearing goes through afterTextChanged with length 0, which redraws the boxes without
        // submitting.
        etParcelCodeFinish.setText("");
    }

    // Scrolls the root so that the given view stays above the visible area's bottom (e.g. the soft keyboard)
    public void keepInputAboveKeyboard(final View root, final View view) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // r receives the window's visible area, whose bottom rises when the soft keyboard
                // covers part of the window.
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // A negative value means the view's bottom sits below the bottom of the visible
                // frame, for example behind the soft keyboard.
                int isShow = r.bottom - (location[1] + root.getScrollY() + view.getHeight());
                if (isShow < 0) {
                    // Adding the root's current scroll cancels the shift from an earlier scroll
                    // when the view is inside root, so repeated layout passes reach the same
                    // target. Example: r.bottom 1000, view top 900, scrollY 0 and height 150 give
                    // isShow -50, so the root scrolls to 50.
                    int ss = location[1] + root.getScrollY() + view.getHeight() - r.bottom;
                    root.scrollTo(0, ss);

                } else {
                    // Once the view fits, for example after the keyboard closes, the root returns
                    // to the top.
                    root.scrollTo(0, 0);
                }
            }
        });
    }


}
