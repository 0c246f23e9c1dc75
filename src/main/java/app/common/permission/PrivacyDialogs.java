/*
 * Shows two agreement dialogs that share one privacy layout inside a MultiDialogView.
 * showPrivacyDialog asks for consent and records it on accept, while showExitDialog's decline
 * button sends the user to the home screen and kills the process. Both load HTML text from
 * resources, swap in a debug variant in debug builds, make its links clickable and cover it with a
 * NoUnderlineSpan. Touching outside dismisses neither dialog, and both ignore rapid repeat taps
 * through ClickDebounceUtils. Apart from the exit and the stored consent flag, what follows a
 * choice is left to the caller's callback.
 */
package app.common.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.view.NoUnderlineSpan;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.pelbeza.commons.tools.DevUtil;

import app.core.click.ClickDebounceUtils;
import app.util3.SharedPrefs;

public class PrivacyDialogs {
    /**
     * Accepting only dismisses and calls agreeCallback.onAgree; unlike showPrivacyDialog, it
     * stores no consent itself. Declining dismisses and then calls exitApp.
     */
    public static void showExitDialog(final Context context, final AgreeCallback agreeCallback) {
        // 获取自定义视图的布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_agreement, null);
        ScrollView svPrivacyAgreementContainer = view.findViewById(R.id.svPrivacyAgreementContainer);
        TextView tvPrivacyAgreementContent = (TextView) view.findViewById(R.id.dialogPrivacyAgreementContent);
        TextView tvPrivacyAgreementTitle = (TextView) view.findViewById(R.id.dialogPrivacyAgreementTitle);
        CommonButtonLinearLayout btnLeft = (CommonButtonLinearLayout) view.findViewById(R.id.dialogPrivacyAgreementNegativeBtn);
        CommonButtonLinearLayout btnRight = (CommonButtonLinearLayout) view.findViewById(R.id.dialogPrivacyAgreementPositiveBtn);

        // 设置滚动条自适应内容高度
        ViewGroup.LayoutParams layoutParams = svPrivacyAgreementContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        svPrivacyAgreementContainer.setLayoutParams(layoutParams);


        tvPrivacyAgreementTitle.setText(R.string.wel_license_greement);
        String agreementContent = context.getResources().getString(R.string.not_agree_auth_dialog_content);
        // Debug builds show a separate debug copy of the text.
        if(DevUtil.isDebug()){
            agreementContent = context.getResources().getString(R.string.not_agree_auth_dialog_content_debug);
        }
        // Html.fromHtml with a flags argument exists only from Android N (API 24), so older
        // devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvPrivacyAgreementContent.setText(Html.fromHtml(agreementContent,
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvPrivacyAgreementContent.setText(Html.fromHtml(agreementContent));
        }
        // Makes the link spans in the parsed HTML respond to taps.
        tvPrivacyAgreementContent.setMovementMethod(LinkMovementMethod.getInstance());
        NoUnderlineSpan underlineSpan = new NoUnderlineSpan();
        // The span can only be added to mutable text, so the check guards the cast; the span
        // covers the whole text from 0 to its length.
        if (tvPrivacyAgreementContent.getText() instanceof Spannable){
            Spannable sp = (Spannable) tvPrivacyAgreementContent.getText();
            sp.setSpan(underlineSpan, 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        btnLeft.setText(R.string.not_agree);
        btnRight.setText(R.string.wel_btn_agree);
        // Built as an alert that touching outside does not cancel, so outside taps leave it open
        // until a button is used.
        final MultiDialogView dialog = new MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 0,"exitAppAlert")
                .setCustomView(view)
                .setMessageGravity(Gravity.CENTER)
                .create()
                .setTouchOutsideCancel(false)
                .show();
        // 设置监听事件
        btnLeft.setOnClickListener(v -> {
            // Rapid repeat taps are ignored so the exit cannot run twice.
            if(ClickDebounceUtils.isFastClick(v)){
                return;
            }
            if (dialog != null){
                dialog.dismiss();
            }
            exitApp();
        });
        btnRight.setOnClickListener(v -> {
            if(ClickDebounceUtils.isFastClick(v)){
                return;
            }
            if (dialog != null){
                dialog.dismiss();
            }
            agreeCallback.onAgree();
        });
    }

    /**
     * The home intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
     * started outside an Activity context. System.exit(0) then ends the process at once, so
     * callers never get control back.
     */
    public static void exitApp() {
        // 回到桌面后结束进程
        Intent i= new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DadaApplication.getInstance().startActivity(i);
        System.exit(0);
    }

    /**
     * Notified only when the user accepts in showExitDialog; declining never returns.
     */
    public interface AgreeCallback {
        void onAgree();
    }

    /**
     * Unlike showExitDialog, it leaves the layout's title and scroll height as inflated and sets
     * no message gravity. Declining dismisses and calls onDisagree without storing anything.
     */
    public static void showPrivacyDialog(final Context context, final PrivacyCallback callback) {

        // 获取自定义视图的布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_agreement, null);
        final TextView tvPrivacyAgreementContent = (TextView) view.findViewById(R.id.dialogPrivacyAgreementContent);
        CommonButtonLinearLayout btnLeft = (CommonButtonLinearLayout) view.findViewById(R.id.dialogPrivacyAgreementNegativeBtn);
        CommonButtonLinearLayout btnRight = (CommonButtonLinearLayout) view.findViewById(R.id.dialogPrivacyAgreementPositiveBtn);

        String agreementContent = context.getResources().getString(R.string.privacy_agreement_dialog_content);
        if(DevUtil.isDebug()){
            agreementContent = context.getResources().getString(R.string.privacy_agreement_dialog_content_debug);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvPrivacyAgreementContent.setText(Html.fromHtml(agreementContent,
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvPrivacyAgreementContent.setText(Html.fromHtml(agreementContent));
        }
        tvPrivacyAgreementContent.setMovementMethod(LinkMovementMethod.getInstance());
        NoUnderlineSpan underlineSpan = new NoUnderlineSpan();
        if (tvPrivacyAgreementContent.getText() instanceof Spannable) {
            Spannable sp = (Spannable) tvPrivacyAgreementContent.getText();
            sp.setSpan(underlineSpan, 0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        btnLeft.setText(R.string.not_agree);
        btnRight.setText(R.string.agree_and_use_app);
        final MultiDialogView dialog = new MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 0,"privacyAgreementAlert")
                .setCustomView(view)
                .create()
                .setTouchOutsideCancel(false)
                .show();
        // 设置监听事件
        btnLeft.setOnClickListener(v -> {
            // Debounced so one quick double tap cannot fire onDisagree twice.
            if(ClickDebounceUtils.isFastClick(v)){
                return;
            }
            if (dialog != null){
                dialog.dismiss();
            }
            callback.onDisagree();
        });
        btnRight.setOnClickListener(v -> {
            if(ClickDebounceUtils.isFastClick(v)){
                return;
            }
            if (dialog != null){
                dialog.dismiss();
            }
            // Consent is recorded in memory and in the default preferences under
            // agree_private_protocol_flag before onAgree runs, so the callback already sees it as
            // given.
            DadaApplication.privacyAgreed = true;
            SharedPrefs.getDefaultInstance().putBoolean2("agree_private_protocol_flag", true);
            callback.onAgree();
        });
    }

    /**
     * Each button dismisses the dialog before calling its method here.
     */
    public interface PrivacyCallback {
        void onAgree();

        void onDisagree();
    }
}
