package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import javax.inject.Inject;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.pelbeza.commons.tools.SoftInputUtil;

/**
 * Screen for typing a code tied to one delivery id; once the input passes five characters the code
 * is checked with the server.
 */
public class ActivityParcelCode extends BaseToolbarActivity
{

    @Inject
    IDialogUtil dialogUtil;
    private long deliveryId;

    @BindView(R.id.et_parcel_code_finish)
    EditText etParcelCodeFinish;

    @BindView(R.id.ll_parcel_code_input)
    LinearLayout llParcelCodeInput;

    @BindView(R.id.tv_parcel_code_prompt)
    TextView tvParcelCodePrompt;

    @BindView(R.id.ll_parcel_code_root)
    View vParcelCodeRoot;

    /**
     * The delivery id travels under "delivery_id", the same key onCreate reads back.
     */
    public static Intent getLaunchIntent(Activity activity, long l)
    {
        Intent intent = new Intent(activity, ActivityParcelCode.class);
        intent.putExtra("delivery_id", l);
        return intent;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_parcel_code;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Injection must happen before afterTextChanged can run, since that uses dialogUtil.
        getActivityComponent().inject(this);
        setTitle("\u8F93\u5165\u5BC4\u4EF6\u7801");
        // Keeps the input field scrolled into view when the soft keyboard shrinks the visible
        // area.
        addLayoutListener(vParcelCodeRoot, etParcelCodeFinish);
        deliveryId = getIntentExtras().getLong("delivery_id");
        SoftInputUtil.openSoftInput(etParcelCodeFinish);
        // Highlights the first input box as the active one; the layout must have at least one
        // child.
        llParcelCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        setCustomView(R.layout.parcel_code_right_title, new ActivityParcelCode$1(this));
    }

    @OnTextChanged(value = R.id.et_parcel_code_finish, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable)
    {
        dialogUtil.setSendCodeText(etParcelCodeFinish, llParcelCodeInput,
                R.drawable.shape_square_parcel_code_choose_white, R.drawable.shape_square_parcel_code_white);
        // Only lengths above five trigger a server check; exactly five resets the prompt, and
        // shorter input only refreshes the box styling.
        if (etParcelCodeFinish.getText().length() > 5)
        {
            checkSendCode(etParcelCodeFinish.getText().toString());
            return;
        }
        if (etParcelCodeFinish.getText().length() == 5)
        {
            updatePromptText(false, getString(R.string.parcel_code_prompt_default));
        }
    }

    private void checkSendCode(String code)
    {
        // Bound to this activity's lifecycle so the request is disposed when the screen goes away.
        DadaApplication.getInstance().getApiV1().checkCarloadNumberValid(deliveryId, code, 2)
                .compose(RxSchedulers.io_main(this, true)).as(bindAutoDisposable())
                .subscribe(new ActivityParcelCode$2(this, this));
    }

    private void updatePromptText(boolean isError, String text)
    {
        tvParcelCodePrompt.setVisibility(View.VISIBLE);
        tvParcelCodePrompt.setText(text);
        tvParcelCodePrompt.setTextColor(isError ? ContextCompat.getColor(getActivity(), R.color.brand_danger)
                : ContextCompat.getColor(getActivity(), R.color.brand_text_gray));
    }

    @OnClick
    void onInputClick()
    {
        SoftInputUtil.openSoftInput(etParcelCodeFinish);
        // The first box is re-highlighted only when nothing has been typed yet.
        if (TextUtils.isEmpty(etParcelCodeFinish.getText()))
        {
            llParcelCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        }
    }

    public void addLayoutListener(View rootView, View lastView)
    {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ActivityParcelCode$3(this, rootView, lastView));
    }
}
