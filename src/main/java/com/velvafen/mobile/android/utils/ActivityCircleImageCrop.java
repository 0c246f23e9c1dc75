/*
 * Shows the image from the "srcCropImage" Uri in a crop view with a fixed aspect ratio. The image
 * is downsampled by a power of two so that neither side exceeds a size taken from the GL texture
 * limit. Done writes the crop as JPEG at quality 90 to the "toImage" Uri and returns that Uri
 * under "output" with RESULT_OK. The camera and album buttons finish with codes 100 and 101, and
 * read, decode or write failures finish with 999 and the Throwable under "error". Callers build
 * the intent with createIntent and read the result with getOutputUri.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.pelbeza.commons.tools.DevUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityCircleImageCrop extends ImdadaActivity {
    @BindView(R.id.civImageView)
    CropImageView civImageView;
    @BindView(R.id.btnDone)
    TextView btnDone;
    @BindView(R.id.btnCamera)
    TextView btnCamera;
    @BindView(R.id.btnAlbum)
    TextView btnAlbum;

    Uri outputUri;
    Bitmap croppedBitmap;

    private int aspectRatioX = 10;
    private int aspectRatioY = 10;

    /**
     * uri is the image to crop, and uri1 is the destination written on Done; both travel as
     * Parcelable extras.
     */
    public static Intent createIntent(Context context, Uri uri, Uri uri1) {
        return new Intent(context, ActivityCircleImageCrop.class).putExtra("srcCropImage", uri).putExtra("toImage", uri1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_crop;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Placed before super.onCreate because a window feature must be requested before any
        // content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setTitle("编辑剪裁");

        Uri srcCropImage = getIntent().getParcelableExtra("srcCropImage");

        outputUri = getIntent().getParcelableExtra("toImage");

        civImageView.setFixedAspectRatio(true);


        InputStream is = null;
        try {

            // The source is opened twice, first for its bounds and then again here for the real
            // decode, because each decode consumes its stream.
            int sampleSize = calculateInSampleSize(srcCropImage);
            is = getContentResolver().openInputStream(srcCropImage);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

            // A null bitmap means the data could not be decoded, so it is turned into an
            // IOException to share the error path.
            if (bitmap != null) {
                civImageView.setImageBitmap(bitmap);
            } else {
                throw new IOException("图片解析失败!");
            }
        } catch (IOException e) {
            DevUtil.e("Error reading image: " + e.getMessage(), e);
            setErrorResult(e);
            finish();
        } catch (OutOfMemoryError e) {
            DevUtil.e("OOM reading image: " + e.getMessage(), e);
            setErrorResult(e);
            finish();
        } finally {
            // The activity finishes after an error, with the error result set.
            closeQuietly(is);
        }
    }

    /**
     * Decodes only the bounds, then doubles the sample size until both divided sides fit reqSize,
     * using integer division. For 5000x3000 with reqSize 2048: 1 gives 5000, 2 gives 2500, and 4
     * gives 1250 and 750, so 4 is returned.
     */
    private int calculateInSampleSize(Uri srcCropImage) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(srcCropImage);
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            closeQuietly(is);
        }

        int sampleSize = 1;
        int reqSize = onCloseClicked2();

        while (options.outHeight / sampleSize > reqSize || options.outWidth / sampleSize > reqSize) {
            sampleSize = sampleSize << 1;
        }

        return sampleSize;
    }

    /**
     * A reported maximum of 0 becomes 2048, and larger values are capped at 4096. For example,
     * 8192 gives 4096 and 2048 stays 2048.
     */
    private int onCloseClicked2() {
        int maxSize = onCloseClicked();
        return maxSize == 0 ? 2048 : Math.min(maxSize, 4096);
    }

    /**
     * If the GL query writes nothing, the array keeps its initial 0, which the caller maps to
     * 2048.
     */
    private int onCloseClicked() {
        int size[] = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);
        return size[0];
    }

    /**
     * Swallows every Throwable from close, so cleanup in a finally block never replaces the
     * outcome already set.
     */
    private void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable e) {
            // silent
        }
    }

    private void setErrorResult(Throwable error) {
        // Result code 999 marks failure, and the Throwable is put as a Serializable extra under
        // "error".
        setResult(999, new Intent().putExtra("error", error));
    }

    private void setOutputResult(Uri outputUri) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("output", outputUri));
    }

    public static Uri getOutputUri(Intent intent) {
        return intent.getParcelableExtra("output");
    }

    /**
     * With no output Uri nothing is written and no result is set here, but the activity still
     * finishes.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream == null) {
                    throw new IOException("Cannot open output stream");
                }
                // compress reports failure by returning false, which is turned into an IOException
                // so it reaches the same catch.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                    throw new IOException("Cannot compress bitmap");
                }
                // RESULT_OK is set only after the bytes have been written.
                setOutputResult(outputUri);
            } catch (Exception e) {
                setErrorResult(e);
                DevUtil.e("Cannot open file: " + outputUri, e);
            } finally {
                closeQuietly(outputStream);
            }
        }
        finish();
    }

    @OnClick({R.id.btnCamera, R.id.btnAlbum, R.id.btnDone})
    public void onClick(View view) {
        // Camera and album pick no image here; they only finish with codes 100 and 101 and leave
        // any follow-up to the caller.
        switch (view.getId()) {
            case R.id.btnDone:
                croppedBitmap = civImageView.getCroppedImage();
                saveBitmap(croppedBitmap);
                break;
            case R.id.btnCamera:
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
