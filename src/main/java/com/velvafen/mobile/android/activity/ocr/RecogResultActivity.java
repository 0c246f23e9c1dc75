/*
 * Shows the result of an ID card scan passed in through the Intent. It loads the trimmed card
 * image, then shows either the front-side fields and an optional avatar image or the back-side
 * fields, choosing the panel by isFront. Images are read from file paths through loadBitmap, which
 * returns null instead of throwing, so each image view is filled only when decoding succeeds.
 * getComoleteTips turns the integer quality code into text, and onClick closes the screen.
 */
package com.velvafen.mobile.android.activity.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.pelrofen.idcardscan.sdk.ResultData;

@Deprecated
public class RecogResultActivity extends Activity {

    public RecogResultActivity() {
        // Never runs; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recog);

        Intent intent = getIntent();
        // The caller must put a ResultData under this key; otherwise resultData is null and the
        // next line throws.
        ResultData resultData = (ResultData) intent.getSerializableExtra("EXTRA_KEY_RESULT");

        String imagePath = resultData.getTrimImagePath();
        // An empty or missing trimmed-image path leaves img_trim as the layout defines it.
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = loadBitmap(imagePath);
            if (bitmap != null)
                ((ImageView) findViewById(R.id.img_trim)).setImageBitmap(bitmap);
        }

        Log.e("RecogResultActivity", "image angel >>> " + resultData.getAngel());

        View layout_front = findViewById(R.id.layout_front);
        View layout_back = findViewById(R.id.layout_back);

        // 正面结果
        if (resultData.isFront()) {
            // Exactly one of the two panels is visible, so views in the hidden panel are filled
            // only on their own side's branch.
            layout_front.setVisibility(View.VISIBLE);
            layout_back.setVisibility(View.GONE);

            // 姓名
            ((TextView) findViewById(R.id.tv_label_name)).setText(resultData.getName());
            // 性别
            ((TextView) findViewById(R.id.tv_label_sex)).setText(resultData.getSex());
            // 民族
            ((TextView) findViewById(R.id.tv_label_national)).setText(resultData.getNational());
            // 生日
            ((TextView) findViewById(R.id.tv_label_birthday)).setText(resultData.getBirthday());
            // 地址
            ((TextView) findViewById(R.id.tv_label_address)).setText(resultData.getAddress());
            // 实名证件号码
            ((TextView) findViewById(R.id.tv_label_id)).setText(resultData.getId());
            // 检测结果
            ((TextView) findViewById(R.id.tv_label_complete)).setText(getComoleteTips(resultData.isComplete()));
            // 是否彩色
            ((TextView) findViewById(R.id.tv_label_color_image)).setText(resultData.isColorImage() ? "图片有彩色" : "图片无彩色");

            // The avatar path comes as a separate string extra, not from ResultData.
            String avatar = intent.getStringExtra("EXTRA_KEY_RESULT_AVATAR");
            ImageView imgAvatar = ((ImageView) findViewById(R.id.img_avatar));
            // Every branch sets the avatar's visibility explicitly, so the view is hidden both
            // when no path was passed and when decoding fails.
            if (!TextUtils.isEmpty(avatar)) {
                Bitmap bitmap = loadBitmap(avatar);
                if (bitmap != null) {
                    imgAvatar.setImageBitmap(bitmap);
                    imgAvatar.setVisibility(View.VISIBLE);
                } else {
                    imgAvatar.setVisibility(View.GONE);
                }
            } else {
                imgAvatar.setVisibility(View.GONE);
            }
        } else {
            // 反面结果
            layout_front.setVisibility(View.GONE);
            layout_back.setVisibility(View.VISIBLE);

            // 签发机关
            ((TextView) findViewById(R.id.tv_label_issueauthority)).setText(resultData.getIssueauthority());
            // 有效期限
            ((TextView) findViewById(R.id.tv_label_validity)).setText(resultData.getValidity());
            // 检测结果
            ((TextView) findViewById(R.id.tv_label_complete_back)).setText(getComoleteTips(resultData.isComplete()));
            // 是否彩色
            ((TextView) findViewById(R.id.tv_label_color_image_back)).setText(resultData.isColorImage() ? "彩色图片" : "图片无彩色");
        }
    }

    /**
     * Ends the activity no matter which view was clicked.
     */
    public void onClick(View v) {
        finish();
    }

    /**
     * Decodes with RGB_565, which takes 2 bytes per pixel and has no alpha, instead of the default
     * 4. For example, a 1000x600 image needs about 1.2 MB instead of 2.4 MB. Exceptions and
     * OutOfMemoryError are caught and printed, and the method returns null then, as it does when
     * decodeFile cannot read the file.
     */
    public static Bitmap loadBitmap(String imagePath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(imagePath, opts);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Maps the quality code to a fixed Chinese message for 1, 0, -1, -2, -3 and -4. Any other
     * value is shown as its digits, so -5 becomes "-5". The front and back panels both use this
     * mapping.
     */
    private String getComoleteTips(int value) {
        String tips = "";
        if (value == 0) {
            tips = "不支持";
        } else if (value == 1) {
            tips = "图像质量完好";
        } else if (value == -1) {
            tips = "图像有遮挡";
        } else if (value == -2) {
            tips = "身份正面人物头像有反光";
        } else if (value == -3) {
            tips = "身份证反面国徽有遮挡";
        } else if (value == -4) {
            tips = "身份证正面头像有遮挡";
        } else {
            tips = "" + value;
        }
        return tips;
    }

}
