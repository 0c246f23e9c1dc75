/*
 * Loads an image from a source URI, shows it in a fixed-ratio crop view, and writes the crop as
 * JPEG to a target URI. onCreate reads both URIs from the intent, measures the image to pick a
 * power-of-two sample size under the GL texture limit, then decodes the scaled bitmap. Done saves
 * the crop and returns RESULT_OK with the output URI. Camera and album return 100 and 101, and any
 * load or save failure returns 999 with the throwable. Callers build the intent with createIntent
 * and read the result with getOutputUri.
 */
package com.velvafen.mobile.android.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.pelbeza.commons.tools.DevUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityCircleImageCrop extends BaseToolbarActivity {

    @BindView(R.id.civImageView)
    CropImageView civImageView;
    @BindView(R.id.btnDone)
    TextView btnDone;
    @BindView(R.id.btnCamera)
    TextView btnCamera;
    @BindView(R.id.btnAlbum)
    TextView btnAlbum;

    /**
     * May be null; saveBitmap then writes nothing and finishes without setting a result.
     */
    Uri toImageUri;
    Bitmap croppedBitmap;

    private int aspectRatioX = 10;
    private int aspectRatioY = 10;

    public static Intent createIntent(Context context,Uri sourceUri, Uri saveUri){
        // The extra keys here must match the ones onCreate reads.
        return new Intent(context, ActivityCircleImageCrop.class)
                .putExtra("srcCropImage",sourceUri)
                .putExtra("toImage",saveUri);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override public int getLayoutId() {
        return R.layout.activity_circle_crop;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        Uri srcCropUri = getIntent().getParcelableExtra("srcCropImage");
        toImageUri = getIntent().getParcelableExtra("toImage");
        // Window features must be requested before any content view is set, so this call comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        this.setTitle("编辑剪裁");
        civImageView.setFixedAspectRatio(true);
        InputStream is = null;
        try {
            // The URI is opened twice: once to read bounds only, and again here for the real
            // decode, because the first stream is consumed and closed.
            int sampleSize = calculateInSampleSize(srcCropUri);
            is = getContentResolver().openInputStream(srcCropUri);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = sampleSize;
            Bitmap srcImage = BitmapFactory.decodeStream(is, null, option);
            if (srcImage != null) {
                civImageView.setImageBitmap(srcImage);
            } else {
                DevUtil.d("ActivityCircleImageCrop", "srcImageUri : " + srcCropUri + "   is : " + is +
                        "   srcImage : " + srcImage);
                // A null decode is turned into an IOException so it takes the same error-result
                // path as a read failure.
                throw new IOException("图片解析失败!");
            }
        } catch (IOException e) {
            DevUtil.e("Error reading image: " + e.getMessage(), e);
            // On failure the activity finishes with result code 999 and the throwable in
            // "error".
            setErrorResult(e);
            finish();
        } catch (OutOfMemoryError e) {
            DevUtil.e("OOM reading image: " + e.getMessage(), e);
            setErrorResult(e);
            finish();
        } finally {
            // closeQuietly accepts null, so this is fine even when opening the stream failed.
            closeQuietly(is);
        }
    }

    private int calculateInSampleSize(Uri srcCropUri) throws IOException {
        InputStream is = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        // With bounds-only decoding, outWidth and outHeight are filled in without allocating
        // pixels.
        option.inJustDecodeBounds = true;
        try {
            is = getContentResolver().openInputStream(srcCropUri);
            BitmapFactory.decodeStream(is, null, option);
        } finally {
            closeQuietly(is);
        }

        int sampleSize = 1;
        int maxSize = getMaxBitmapSize();
        // Doubles until both edges fit. Example: for 5000x3000 with a limit of 4096, 5000/1
        // exceeds the limit, so the size becomes 2, and 2500 and 1500 fit, giving 2. Non-positive
        // bounds stop at 1.
        while (option.outHeight / sampleSize > maxSize
                || option.outWidth / sampleSize > maxSize) {
            sampleSize = sampleSize << 1;
        }
        return sampleSize;
    }

    // Largest bitmap edge allowed: the GL texture limit, capped at 4096 (2048 if unknown)
    private int getMaxBitmapSize() {

        int maxTextureSize = queryMaxTextureSize();
        // The query array starts at 0, so 0 means nothing was written and the 2048 fallback
        // applies. Otherwise 8192 gives 4096, and 2048 stays 2048.
        if (maxTextureSize == 0) {
            return 2048;
        } else {
            return Math.min(maxTextureSize, 4096);
        }
    }

    private int queryMaxTextureSize() {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    private void closeQuietly(@Nullable Closeable stream) {
        if (stream != null) {
            try {
                // Any Throwable from close is swallowed so cleanup never masks the real outcome.
                stream.close();
            } catch (Throwable ignored) {
            }
        }
    }

    private void setErrorResult(Throwable error) {
        // Throwable is Serializable, so it can travel as an extra.
        setResult(999, new Intent()
                .putExtra("error", error));
    }

    private void setOutputResult(Uri outputUri) {
        setResult(RESULT_OK, new Intent()
                .putExtra("output", outputUri));
    }

    public static Uri getOutputUri(Intent result) {
        return result.getParcelableExtra("output");
    }

    /**
     * Writes JPEG at quality 90. A null stream or a failed compress becomes an IOException and a
     * 999 result. The activity finishes in every case.
     */
    private void saveBitmap(Bitmap croppedBitmap) {
        if (toImageUri != null) {
            OutputStream os = null;
            try {
                os = getContentResolver().openOutputStream(toImageUri);
                if (os != null) {

                    if (!croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                        throw new IOException("Cannot compress bitmap");
                    }
                } else {
                    throw new IOException("Cannot open output stream");
                }
                // Reached only after a successful compress, so RESULT_OK always carries a written
                // file.
                setOutputResult(toImageUri);
            } catch (Exception e) {
                setErrorResult(e);
                DevUtil.e("Cannot open file: " + toImageUri, e);
            } finally {
                closeQuietly(os);
            }
        }
        finish();
    }

    @OnClick
    public void onClick(View view) {
        // The binding class attaches the listeners for the three buttons; this switch picks the
        // action by view id.
        switch (view.getId()){
            case R.id.btnDone:
                croppedBitmap = civImageView.getCroppedImage();
                saveBitmap(croppedBitmap);
                break;
            case R.id.btnCamera:
                // Returns without data, leaving the caller to start the camera or album flow.
                setResult(100);
                finish();
                break;
            case R.id.btnAlbum:
                setResult(101);
                finish();
                break;
        }
    }


}
