/*
 * Collects a sender's real name and ID number for one delivery and hands them to a presenter for
 * upload. createIntent packs the delivery id and a serializable process object as extras, and
 * onCreate reads them back under the same keys before starting the presenter. A text watcher on
 * the name field strips unwanted characters as the user types. When the upload button is tapped,
 * both fields are trimmed and sent to the presenter with the stored delivery data.
 */
package com.velvafen.mobile.android.samecity.zone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;

public class ActivitySenderIdCertification extends BaseMvpActivity<SenderIdPresenter> implements SenderIdView {

    @BindView(R.id.et_id_name) EditText etIdName;
    @BindView(R.id.et_id_number) EditText etIdNumber;
    private long deliveryId;
    private IDeliveryProcess processInfo;

    public static Intent createIntent(Activity activity, long deliveryId, IDeliveryProcess processInfo) {
        Intent intent = new Intent(activity, ActivitySenderIdCertification.class);
        // These extra keys must match the ones read in onCreate, or the activity gets 0 and null.
        intent.putExtra("delivery_id", deliveryId);
        intent.putExtra("processInfo", processInfo);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sender_id_certification;
    }

    @Override
    protected void initViews() {
        // Runs the app component's injection for this activity.
        getAppComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("实名认证");
        // Both extras are read before presenter.start(), so uploadIdInfo always sends the values
        // the intent carried.
        deliveryId = getIntentExtras().getLong("delivery_id");
        processInfo = (IDeliveryProcess) getIntentExtras().getSerializable("processInfo");

        // The pattern matches any character that is not a Latin letter, the middle dot or a
        // character from 一 to 龥. Each match is deleted, so typing "张三1" leaves "张三".
        etIdName.addTextChangedListener(new RegexInputWatcher(etIdName, "[^a-zA-Z·一-龥]"));
        presenter.start();
    }

    /**
     * No view id is given here; the binding class wires btn_id_upload to this method.
     */
    @OnClick public void uploadIdInfo() {
        String idName = etIdName.getText().toString().trim();
        String idNumber = etIdNumber.getText().toString().trim();
        presenter.uploadIdInfo(deliveryId, processInfo, idName, idNumber);
    }

    /**
     * 输入过滤
     */
    public class RegexInputWatcher implements TextWatcher {
        /**
         * Pattern whose matches are deleted; it is supplied by the caller.
         */
        private String regex;
        private EditText editText = null;
        private String nonChineseRegex = "[^\u4e00-\u9fa5]";

        public RegexInputWatcher(EditText editText, String regex) {
            this.editText = editText;
            this.regex = regex;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
            String str = s.toString();
            // 删除所有匹配正则的字符
            String tempStr = filter(regex, str);
            // Replacing the text fires afterTextChanged again, so the watcher detaches itself
            // first to avoid endless recursion and reattaches after the edit.
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), tempStr.trim());
            editText.addTextChangedListener(this);
        }

        /**
         * Deletes every match of the pattern by replacing it with an empty string.
         */
        private String filter(String regex, String str) {
            return str.replaceAll(regex, "");
        }
    }
}
