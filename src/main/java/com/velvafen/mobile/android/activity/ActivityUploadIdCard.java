/*
 * Collects a real name, an ID number and two photos (a selfie holding the ID card and the card's
 * front), uploads each photo in the background, and submits the certification once both photos
 * have network URLs. Each PhotoTaker carries a photo's local file path and, after upload, its URL,
 * and the activity and both upload tasks read and write these shared takers. Photos arrive through
 * onActivityResult, and the task classes compress and upload them. A failed upload shows a retry
 * layout that the image click handlers check. uploadFinish validates input and starts any missing
 * uploads, submitting only on a later tap once both URLs exist; it then refreshes the stored
 * Transporter and opens the main screen.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.http.PictureUploader;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.HttpAsyTask;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 上传身份信息
 */
public class ActivityUploadIdCard extends BaseToolbarActivity {

    @InjectView(R.id.people_card_iv)
    ImageView peopleCardIV;
    @InjectView(R.id.front_card_iv)
    ImageView frontCardIV;
    @InjectView(R.id.people_card_failed_ll)
    LinearLayout peopleCardFailedLL;
    @InjectView(R.id.front_card_failed_ll)
    LinearLayout frontCardFailedLL;
    @InjectView(R.id.id_real_name)
    EditText etRealName;
    @InjectView(R.id.id_real_id)
    EditText etRealId;
    @InjectView(R.id.id_upload_finish)
    Button btUploadFinish;
    @InjectView(R.id.refuse_reason_tv)
    TextView refuseReasonTV;

    /**
     * Restored from extras in onCreate, created on first image tap if still null, and saved in
     * onSaveInstanceState under the same keys; null means no photo has been chosen yet.
     */
    PhotoTaker peopleCardTaker, frontCardTaker;

    public ActivityUploadIdCard() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected int contentView() {
        return R.layout.activity_upload_idcard;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing photo key leaves the taker null, which every later check treats as no photo.
        peopleCardTaker = (PhotoTaker) getIntentExtras().getSerializable("extra_photo_you");
        frontCardTaker = (PhotoTaker) getIntentExtras().getSerializable("extra_photo_id_card");
        // Previews appear only for takers that already have a local file path, so restored state
        // shows photos taken earlier.
        showPeopleCardIV();
        showFrontCardIV();
        etRealId.setText(getIntentExtras().getString("extra_your_id"));
        etRealName.setText(getIntentExtras().getString("extra_your_name"));

        setTitle("身份验证");
        // The refusal reason is wrapped in a red font tag and rendered through Html.fromHtml; with
        // no reason, the TextView keeps the visibility set by its layout.
        if (!TextUtils.isEmpty(Transporter.get().getRefuse_reason())) {
            refuseReasonTV.setVisibility(View.VISIBLE);
            refuseReasonTV.setText(Html.fromHtml("未通过原因：" + "<font color='red'>"+Transporter.get().getRefuse_reason()+"</font>"));
        }
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /*** 点击空白位置 隐藏软键盘 */
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    @OnClick(R.id.id_upload_finish)
    public void uploadFinish() {
        String name = etRealName.getText().toString().trim();
        String idCard = etRealId.getText().toString().trim();
        /*  验证用户输入 */
        if (null == name || name.equals("")) {
            Toasts.shortToast("请输入真实姓名!");
            return;
        }
        if (name.length() > 30) {
            Toasts.shortToast("姓名不能超过30个汉字!");
            return;
        }

        if (null == idCard || idCard.equals("")) {
            Toasts.shortToast("请输入身份证号!");
            return;
        }

        if (idCard.length() < 15 || !isIdCard(idCard)) {
            Toasts.shortToast("请输入正确的身份证号码!");
            return;
        }

        if (peopleCardTaker == null || TextUtils.isEmpty(peopleCardTaker.getFilePath())) {
            Toasts.shortToast("请上传手持身份证的自拍照片!");
            return;
        }

        if (frontCardTaker == null || TextUtils.isEmpty(frontCardTaker.getFilePath())) {
            Toasts.shortToast("请上传身份证正面照片!");
            return;
        }


        // Submitting needs both network URLs; if either is missing, or if an upload is still
        // running, the method only starts uploads.
        boolean uploading = (peopleCardTask != null && peopleCardTask.getStatus() == AsyncTask.Status.RUNNING) || (frontCardTask != null && frontCardTask.getStatus() == AsyncTask.Status.RUNNING);
        boolean isAllHasUrl = !TextUtils.isEmpty(peopleCardTaker.getNetworkUrl()) && !TextUtils.isEmpty(frontCardTaker.getNetworkUrl());

        if (uploading || !isAllHasUrl) {
            Toasts.shortToast("正在上传照片，建议在wifi下上传");
            // Only a photo without a URL and without a running upload is uploaded again, so no
            // upload is repeated. The method returns, and the user must tap again to submit.
            if (TextUtils.isEmpty(peopleCardTaker.getNetworkUrl()) && (peopleCardTask == null || peopleCardTask.getStatus() != AsyncTask.Status.RUNNING)) {
                peopleCardTask = new UploadPeopleCardAsyncTask(this, false);
                peopleCardTask.exec();
            }

            if (TextUtils.isEmpty(frontCardTaker.getNetworkUrl()) && (frontCardTask == null || frontCardTask.getStatus() != AsyncTask.Status.RUNNING)) {
                frontCardTask = new UploadFrontCardAsyncTask(this, false);
                frontCardTask.exec();
            }
            return;
        }

        // Login is checked only after both URLs exist, so photo uploads can start before this
        // toast is ever shown.
        if (!User.isLogin()) {
            Toasts.shortToast("请先登录!");
            return;
        }

        int userId = User.get().getUserid();
        ProgressDialog dialog = Dialogs.progressDialog(getActivity());

        DadaApi.v1_0().updateCertification(ChainMap.create(
                "userid", userId)
                .put("name", name)
                .put("idcard", idCard)
                .put("correctSidePicUrl", peopleCardTaker.getNetworkUrl())
                .put("oppositeSidePicUrl", frontCardTaker.getNetworkUrl())
                .map(), new RestOkCallback(this, dialog, false) {
            @Override
            public void onOk(ResponseBody json) {
                int trainingOnline = json.getContentChildAs("trainingOnline", Integer.class);
                // After the update succeeds, the user detail is fetched again and the returned
                // Transporter replaces the stored one, so later reads of Transporter.get(), such
                // as the refusal reason in onCreate, see the new state.
                DadaApi.v1_0().dadaDetai(ChainMap.create("userid", User.get().getUserid()).map(), new RestOkCallback(getActivity(), progressDialog(), true) {
                    @Override
                    public void onOk(ResponseBody json) {
                        Transporter transporter = json.getContentChildAs("transporter", Transporter.class);
                        Transporter.put(transporter);
                        Toasts.longToast("上传验证信息成功！如资料正确, 将在48小时内审核通过");

                        ActivityMain.startToMain(getActivity(), "from_upload_idcard");
                    }
                });
            }


        });

    }

    /**
     * 正则表达式验证  身份证验证
     */
    public static boolean isIdCard(String str) {
        // The pattern needs exactly 18 characters: 17 digits, then a digit or X in either case.
        // matches() tests the whole string, so any extra character fails, which is why
        // uploadFinish trims first.
        Pattern idCard18Number = Pattern.compile("\\d{17}[0-9Xx]");
        return idCard18Number.matcher(str).matches();
    }


    /**
     * 验证中国名字
     */
    public static boolean isHaveChinese(String str) {
        // Returns true as soon as one character lies outside U+4E00 to U+9FA5. An empty or all-Han
        // string gives false, and "ab" returns true at index 0.
        boolean flag = false;
        for (int i = 0; i < str.length(); i++) {
            if (!String.valueOf(str.charAt(i)).matches("[\u4E00-\u9FA5]")) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    @OnClick(R.id.people_card_iv)
    void showPeopleCardDialog() {
        if (peopleCardTaker == null) {
            peopleCardTaker = new PhotoTaker(0);
        }
        if (peopleCardFailedLL.getVisibility() == View.VISIBLE) {
            peopleCardTaker.showFailedDialog(this, new PhotoTaker.OnClickReUploadListener() {
                @Override
                public void onClickReUpload() {
                    new UploadPeopleCardAsyncTask(ActivityUploadIdCard.this, true).exec();
                }
            });
        } else {
            peopleCardTaker.showDialog(this);
        }
    }

    @OnClick(R.id.front_card_iv)
    void showFrontCardDialog() {
        if (frontCardTaker == null) {
            frontCardTaker = new PhotoTaker(2);
        }
        if (frontCardFailedLL.getVisibility() == View.VISIBLE) {
            frontCardTaker.showFailedDialog(this, new PhotoTaker.OnClickReUploadListener() {
                @Override
                public void onClickReUpload() {
                    new UploadFrontCardAsyncTask(ActivityUploadIdCard.this, true).exec();
                }
            });
        } else {
            frontCardTaker.showDialog(this);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (peopleCardTaker != null) {
            outState.putSerializable("extra_photo_you", peopleCardTaker);
        }
        DevUtil.d("dev", "onSaveInstanceState=" + JsonSerializer.toJson(peopleCardTaker));
        if (frontCardTaker != null) {
            outState.putSerializable("extra_photo_id_card", frontCardTaker);
        }
        outState.putString("extra_your_name", etRealName.getText().toString().trim());
        outState.putString("extra_your_id", etRealId.getText().toString().trim());
    }

    /**
     * Hold the last upload started from uploadFinish or onActivityResult; uploadFinish checks
     * their status so that it does not start a second upload while one is RUNNING.
     */
    UploadFrontCardAsyncTask frontCardTask;

    UploadPeopleCardAsyncTask peopleCardTask;


    /**
     * 显示手持身份证自拍图片
     */
    void showPeopleCardIV() {
        // Picasso loads the local file rather than the network URL, so the preview shows whether
        // or not the upload succeeded.
        if (peopleCardTaker != null  && !TextUtils.isEmpty(peopleCardTaker.getFilePath())) {
            Picasso.with(this).load(new File(peopleCardTaker.getFilePath()))
                    .into(peopleCardIV);
        }
    }


    /**
     * 显示身份证正面照片
     */
    void showFrontCardIV() {
        if (frontCardTaker != null && !TextUtils.isEmpty(frontCardTaker.getFilePath())) {

            Picasso.with(this).load(new File(frontCardTaker.getFilePath()))
                    .into(frontCardIV);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code picks the taker. The people taker is checked first, and a code that
        // matches neither is ignored.
        if (resultCode == RESULT_OK) { // 拍照成功后发送
            if (peopleCardTaker != null && (requestCode == peopleCardTaker.getCameraRequestCode() || requestCode == peopleCardTaker.getAlbumRequestCode())) {
                peopleCardTask = new UploadPeopleCardAsyncTask(ActivityUploadIdCard.this, true) {
                    @Override
                    protected ResponseBody workInBackground(Void... arg0) {
                        // Runs before super.workInBackground, so the upload reads the taker's file
                        // path only after compression has finished on the background thread.
                        peopleCardTaker.compressPhoto(ActivityUploadIdCard.this, intent);
                        return super.workInBackground(arg0);
                    }
                };
                peopleCardTask.exec();
            } else if (frontCardTaker != null && (requestCode == frontCardTaker.getCameraRequestCode() || requestCode == frontCardTaker.getAlbumRequestCode())) {
                frontCardTask = new UploadFrontCardAsyncTask(ActivityUploadIdCard.this, true) {
                    @Override
                    protected ResponseBody workInBackground(Void... arg0) {
                        frontCardTaker.compressPhoto(ActivityUploadIdCard.this, intent);
                        return super.workInBackground(arg0);
                    }
                };
                frontCardTask.exec();
            }
        }
    }

    class UploadFrontCardAsyncTask extends HttpAsyTask<Void, Void> {

        public UploadFrontCardAsyncTask(Activity activity, boolean cancelable) {
            super(activity, cancelable, "请稍候", "正在上传照片...");
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        protected void onPreExecute() {
            // Hides the retry layout at the start of each attempt; onFailed and onPostException
            // show it again.
            frontCardFailedLL.setVisibility(View.GONE);
        }

        @Override
        protected ResponseBody workInBackground(Void... params) {
            String url = PictureUploader.uploadPicture(frontCardTaker.getFilePath());
            frontCardTaker.setNetworkUrl(url);
            // publishProgress hands over to the UI thread, where onProgressUpdate dismisses the
            // progress dialog and refreshes the preview.
            publishProgress();
            return TextUtils.isEmpty(url) ? ResponseBody.failed("上传失败！") : ResponseBody.success();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            dissmisProgress();
            showFrontCardIV();
        }

        @Override
        public void onFailed(ResponseBody rb) {
            super.onFailed(rb);
            // The retry layout appears only when a local file exists, because a re-upload needs
            // one.
            if (!TextUtils.isEmpty(frontCardTaker.getFilePath())) {
                frontCardFailedLL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostException(Exception e) {
            super.onPostException(e);
            if (!TextUtils.isEmpty(frontCardTaker.getFilePath())) {
                frontCardFailedLL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onOk(ResponseBody rb) {
            Toasts.shortToast("上传成功！");
        }

    }

    class UploadPeopleCardAsyncTask extends HttpAsyTask<Void, Void> {

        public UploadPeopleCardAsyncTask(Activity activity, boolean cancelable) {
            super(activity, cancelable, "请稍候", "正在上传照片...");
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        protected void onPreExecute() {
            peopleCardFailedLL.setVisibility(View.GONE);
        }

        @Override
        protected ResponseBody workInBackground(Void... params) {
            String url = PictureUploader.uploadPicture(peopleCardTaker.getFilePath());
            peopleCardTaker.setNetworkUrl(url);
            publishProgress();
            return TextUtils.isEmpty(url) ? ResponseBody.failed("上传失败！") : ResponseBody.success();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            dissmisProgress();
            showPeopleCardIV();
        }

        @Override
        public void onFailed(ResponseBody rb) {
            super.onFailed(rb);
            if (!TextUtils.isEmpty(peopleCardTaker.getFilePath())) {
                peopleCardFailedLL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostException(Exception e) {
            super.onPostException(e);
            if (!TextUtils.isEmpty(peopleCardTaker.getFilePath())) {
                peopleCardFailedLL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onOk(ResponseBody rb) {
            Toasts.shortToast("上传成功！");
        }
    }

    @Override
    protected boolean onInterceptBack() {
        ActivityMain.startToMain(getActivity(), "from_upload_idcard");
        return true;
    }
}
