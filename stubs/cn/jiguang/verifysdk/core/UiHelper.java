// Stand-in for JVerification (cn.jiguang.verifysdk, the carrier one-tap login SDK; not served): the auth page's views,
// built plainly in code: the number to log in with, the privacy box, the login button (id 1007, off once the attempts
// are used up), a back button (id 1001) and a progress bar. No custom views are configured, so no custom click arises.
package cn.jiguang.verifysdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.config.ui.UiConfigProvider;
import cn.jiguang.verifysdk.listener.UiClickListener;

public class UiHelper {
    public enum Operator {
        OPERATOR_CU, OPERATOR_CT
    }

    private final Operator operator;
    private final String phone;
    private final boolean checked;
    private final boolean loginUsedUp;
    private final View.OnClickListener clickListener;
    private final CompoundButton.OnCheckedChangeListener checkListener;
    private final JVerifyUIConfig config;
    private Button loginButton;
    private ProgressBar progress;

    public UiHelper(Operator operator, String phone, boolean checked, int orientation, boolean loginUsedUp,
                    View.OnClickListener clickListener, CompoundButton.OnCheckedChangeListener checkListener) {
        this.operator = operator;
        this.phone = phone;
        this.checked = checked;
        this.loginUsedUp = loginUsedUp;
        this.clickListener = clickListener;
        this.checkListener = checkListener;
        this.config = UiConfigProvider.getInstance().forOrientation(orientation);
    }

    public JVerifyUIConfig getConfig() {
        return config;
    }

    public void setClickListener(UiClickListener listener) {
    }

    public boolean showPage(Activity activity) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(activity);
        back.setId(1001);
        back.setText("返回");
        back.setOnClickListener(clickListener);
        TextView number = new TextView(activity);
        number.setText((phone == null ? "" : phone) + (operator == Operator.OPERATOR_CT ? " 中国电信认证" : " 中国联通认证"));
        CheckBox privacy = new CheckBox(activity);
        privacy.setText("同意隐私条款");
        privacy.setChecked(checked);
        privacy.setOnCheckedChangeListener(checkListener);
        loginButton = new Button(activity);
        loginButton.setId(1007);
        loginButton.setText("本机号码一键登录");
        loginButton.setEnabled(!loginUsedUp);
        loginButton.setOnClickListener(clickListener);
        progress = new ProgressBar(activity);
        progress.setVisibility(View.GONE);
        page.addView(back);
        page.addView(number);
        page.addView(privacy);
        page.addView(loginButton);
        page.addView(progress);
        activity.setContentView(page);
        return true;
    }

    public void hidePage(Activity activity) {
        dismissLoading();
    }

    public void release() {
        loginButton = null;
        progress = null;
    }

    public void showLoading() {
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoading() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    public void onResult() {
        dismissLoading();
    }

    public void setLoginEnabled(boolean enabled) {
        if (loginButton != null) {
            loginButton.setEnabled(enabled);
        }
    }

    public void showToast(Context context) {
        Toast.makeText(context, "请先同意隐私条款", Toast.LENGTH_SHORT).show();
    }

    /** The page keeps its views when it comes back. */
    public void resume(Activity activity) {
    }
}
