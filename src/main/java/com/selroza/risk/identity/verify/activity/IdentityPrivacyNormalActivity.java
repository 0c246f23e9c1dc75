/*
 * Concrete consent page that fills the base screen with a title, a statement and agreement text
 * whose agreement name becomes a tappable link to the privacy URL. applyConfig layers config
 * overrides and an app-name fallback onto the defaults. updateViews repaints the text, the
 * optional redirect link and the checkbox and confirm styling each time consent flips. The
 * redirect link ends the page with result 800, and the back arrow reuses the base back handling.
 */
package com.selroza.risk.identity.verify.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jd.aips.common.utils.AppInfoUtil;
import com.jd.aips.common.utils.MiscUtils;
import com.jd.aips.verify.VerifyWebActivity;
import com.jd.aips.verify.identity.R;
import com.jd.aips.verify.utils.FsJsonStringChangeUtil;

public class IdentityPrivacyNormalActivity extends IdentityPrivacyActivity {
    public TextView nextView;

    /**
     * Title text; empty here and replaced in applyConfig by scene_name or, if that is empty, the
     * app name.
     */
    public String sceneName = "";
    public String statement = "申请使用人脸识别完成您的身份验证";
    public String agreementText = "您同意示例公司及您授权的第三方使用并传送您的身份信息和人脸信息用于身份核验，详情见《人脸识别服务协议》。请确认为本人操作，如非本人意愿操作请立即终止，并联系客服核实情况。";
    /**
     * Target of the agreement link; stays empty unless the config supplies privacy_agreemen_url,
     * which is passed through parseUrl with the tracker.
     */
    public String privacyUrl = "";
    public String jumpText = "切换其他方式验证";
    public String jumpColour = "#FF666666";

    @Override
    public int getLayoutResId() {
        return R.layout.vf_activity_privacy_agreement;
    }

    @Override
    public void applyConfig() {
        super.applyConfig();

        if (!TextUtils.isEmpty(config.verificationSdk.config.scene_name)) {
            sceneName = config.verificationSdk.config.scene_name;
        } else {
            sceneName = AppInfoUtil.getAppName(this);
        }

        if (!TextUtils.isEmpty(config.verificationSdk.config.privacy_agreemen_text)) {
            agreementText = config.verificationSdk.config.privacy_agreemen_text;
        }
        if (!TextUtils.isEmpty(config.verificationSdk.config.privacy_agreemen_url)) {
            privacyUrl = FsJsonStringChangeUtil.parseUrl(tracker, config.verificationSdk.config.privacy_agreemen_url, "privacy_agreemen_url");
        }
        if (!TextUtils.isEmpty(config.verificationSdk.config.jump_text)) {
            jumpText = config.verificationSdk.config.jump_text;
        }
        if (!TextUtils.isEmpty(config.verificationSdk.config.jump_colour)) {
            jumpColour = config.verificationSdk.config.jump_colour;
        }
        if (!TextUtils.isEmpty(config.verificationSdk.config.privacy_agreemen_statement)) {
            statement = config.verificationSdk.config.privacy_agreemen_statement;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        nextView = findViewById(R.id.identity_privacy_next);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a double tap cannot send a second Redirect event or result
                // before the page closes.
                v.setClickable(false);
                if (tracker != null) {
                    tracker.trackPrivacyResult(agreed, "authority_page", "Redirect");
                    tracker.trackRedirect();
                }
                setResult(800);
                finish();
            }
        });
        findViewById(R.id.identity_privacy_agr_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                // Delegating to onBackPressed keeps the base UserCancel tracking on this path too.
                onBackPressed();
            }
        });
    }

    @Override
    public void updateViews() {
        titleView.setText(sceneName);
        descView.setText(statement);
        agreementView.setText(format2Spanned(agreementText));
        // With the flag off, the redirect link is removed from the layout instead of showing
        // jumpText.
        if (config.verificationSdk.config.jump_other_verification_flag) {
            nextView.setText(jumpText);
        } else {
            nextView.setVisibility(View.GONE);
        }
        // Without a link movement method, the ClickableSpan in the agreement text would not
        // receive taps.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        // A colour that fails to parse leaves the text colour unchanged instead of aborting the
        // repaint.
        try {
            nextView.setTextColor(FsJsonStringChangeUtil.parseColor(tracker, jumpColour, "jump_colour"));
        } catch (Exception e) {
        }
        try {
            // buttonColour is rewritten on every call, so the alpha added last time is stripped
            // first. A 9-character #AARRGGBB becomes #RRGGBB, and the next line adds FF or 66
            // alpha. The default #EF4034 unticked gives #66EF4034; ticking strips it back to
            // #EF4034 and yields #FFEF4034. Without the strip, the result would be an 11-character
            // string that Color.parseColor rejects.
            if (buttonColour.length() == 9) {
                buttonColour = "#" + buttonColour.substring(3);
            }
            buttonColour = buttonColour.replace("#", agreed ? "#FF" : "#66");
            GradientDrawable agrStyle;
            if (agreed) {
                agrStyle = createButtonBackground(Color.parseColor(buttonColour), Color.parseColor(buttonColour),
                        MiscUtils.dipToPx(this, 1.0F), MiscUtils.dipToPx(this, 15.0F));
            } else {
                // Unticked, the checkbox has a transparent fill and a fully opaque border in the
                // button hue, for example #66EF4034 gives the border #FFEF4034.
                agrStyle = createButtonBackground(Color.parseColor(clearColour), Color.parseColor("#FF" + buttonColour.substring(3)),
                        MiscUtils.dipToPx(this, 1.0F), MiscUtils.dipToPx(this, 15.0F));
            }
            agreeIcon.setBackgroundDrawable(agrStyle);
            agreeIcon.setImageResource(
                    agreed ? R.drawable.jdcn_identity_agree_check_icon : 0);
            // The confirm button uses the same colour, so it looks faded at 0x66 alpha until
            // consent is given; any parse failure above skips all of this styling.
            confirmButton.setBackgroundDrawable(createButtonBackground(Color.parseColor(buttonColour), Color.parseColor(buttonColour),
                    0, MiscUtils.dipToPx(this, 25.0F)));
        } catch (Exception e) {
        }
    }

    /**
     * Links only the first occurrence of privacyAgreementName; if the text lacks it, the text is
     * returned without any span.
     */
    private Spanned format2Spanned(String text) {
        SpannableString spanString = new SpannableString(text);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tracks the click, then opens privacyUrl in the in-app web page.
                tracker.trackPrivacyAgreementClick();
                VerifyWebActivity.intentTo(IdentityPrivacyNormalActivity.this, privacyUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Suppresses the default link underline; the link colour comes from the
                // ForegroundColorSpan instead.
                ds.setUnderlineText(false);
            }
        };
        try {
            String privacyName = privacyAgreementName;
            int indexStart = text.indexOf(privacyName);
            if (indexStart >= 0) {
                int indexEnd = indexStart + privacyName.length();
                spanString.setSpan(privacySpan, indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                int nameColor = getResources().getColor(R.color.aips_vf_agreement_color);
                spanString.setSpan(new ForegroundColorSpan(nameColor), indexStart, indexEnd,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spanString;
        } catch (Exception e) {
            return spanString;
        }
    }

    /**
     * Builds a rounded rectangle with the given fill, a stroke width in pixels and a corner
     * radius; on any exception a blank drawable is returned, so callers always get a non-null
     * background.
     */
    public final GradientDrawable createButtonBackground(int background,
                                                         int border,
                                                         int borderWidth,
                                                         float radius) {
        try {
            GradientDrawable localGradientDrawable = new GradientDrawable();
            localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            localGradientDrawable.setColor(background);
            localGradientDrawable.setStroke(borderWidth, border);
            localGradientDrawable.setCornerRadius(radius);
            return localGradientDrawable;
        } catch (Exception e) {
            return new GradientDrawable();
        }
    }
}
