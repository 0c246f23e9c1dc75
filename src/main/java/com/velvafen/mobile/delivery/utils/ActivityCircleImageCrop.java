/*
 * Loads an image from a source URI into a fixed-ratio crop view, decoded at a reduced size that
 * fits the device's texture limit, and writes the cropped result as a JPEG to an output URI.
 * Callers build the launch intent with newIntent and read the saved URI with getOutputUri. The
 * activity finishes in one of four ways: RESULT_OK with the output URI, code 999 with the error,
 * 100 or 101 when camera or album is chosen instead, or no result set when no output URI was
 * given.
 */
package com.velvafen.mobile.delivery.utils;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.pelbeza.commons.tools.DevUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivityCircleImageCrop extends ImdadaActivity{

	/**
	 * Both values start at 10 and are carried across recreation through the instance-state bundle.
	 */
	public int aspectRatioX = 10;
	public int aspectRatioY = 10;
	public Bitmap croppedBitmap;
	public Uri outputUri;

	@BindView(R.id.civImageView)
	public CropImageView civImageView;
	@BindView(R.id.btnDone)
	public TextView btnDone;
	@BindView(R.id.btnCamera)
	public TextView btnCamera;
	@BindView(R.id.btnAlbum)
	public TextView btnAlbum;

	/** Static builder for the crop activity. */
	public static Intent newIntent(Context context, Uri sourceImage, Uri outputImage) {
		return new Intent(context, ActivityCircleImageCrop.class)
			.putExtra("srcCropImage", sourceImage)
			.putExtra("toImage", outputImage);
	}

	/** Get the uri of the cropped image from the result given by the activity. */
	public static Uri getOutputUri(Intent intent) {
		return intent.getParcelableExtra("output");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature only takes effect before any content is added, so it comes ahead of
		// super.onCreate. civImageView is used right after, so the views must be bound by the time
		// super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setTitle("编辑剪裁");

		InputStream inputStream = null;
		Uri sourceUri = getIntent().getParcelableExtra("srcCropImage");
		outputUri = getIntent().getParcelableExtra("toImage");

		civImageView.setFixedAspectRatio(true);

		try {
			// The source is opened twice: first inside calculateSampleSize to read only its
			// bounds, then here to decode the pixels at that sample size.
			int sampleSize = calculateSampleSize(sourceUri);
			inputStream = getContentResolver().openInputStream(sourceUri);
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, option);
			if (bitmap != null) {
				civImageView.setImageBitmap(bitmap);
			} else {
				throw new IOException("图片解析失败!");
			}
		} catch (IOException e) {
			DevUtil.e("Error reading image: " + e.getMessage(), e);
			// Read or decode failures finish with result code 999 and the throwable under "error".
			setErrorResult(e);
			finish();
		} catch (OutOfMemoryError e) {
			DevUtil.e("OOM reading image: " + e.getMessage(), e);
			setErrorResult(e);
			finish();
		} finally {
			closeQuietly(inputStream);
		}
	}
	/**
	 * Doubles the sample size until both decoded dimensions fit the limit, using integer division.
	 * For example, a 5000x3000 image with a 4096 limit fails at 1 (5000 > 4096) and passes at 2
	 * (2500 and 1500), so it returns 2. Bounds that are zero or negative never enter the loop and
	 * give 1.
	 */
	public final int calculateSampleSize(Uri uri) throws IOException {
		InputStream inputStream = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			inputStream = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			closeQuietly(inputStream);
		}
		int maxSize = getMaxBitmapSize();
		int sampleSize = 1;
		while (options.outHeight / sampleSize > maxSize || options.outWidth / sampleSize > maxSize) {
			sampleSize = sampleSize << 1;
		}
		return sampleSize;
	}

	public final void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) closeable.close();
		} catch (Throwable ignored) {
		}
	}

	public final int getMaxBitmapSize() {
		int maxTextureSize = queryMaxTextureSize();
		// The int array starts zeroed, so a query that writes nothing yields 0 and falls back to
		// 2048. Any reported value is capped at 4096, so 8192 gives 4096 and 2048 stays 2048.
		return (maxTextureSize == 0) ? 2048 : Math.min(maxTextureSize, 4096);
	}

	public final int queryMaxTextureSize() {
		int[] values = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, values, 0);
		return values[0];
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_circle_crop;
	}

	public final void saveBitmap(Bitmap bitmap) {
		// Without an output URI no result is set before finish, so the caller receives the default
		// cancelled result.
		if (outputUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(outputUri);
				if (outputStream == null) {
					throw new IOException("Cannot open output stream");
				}
				// JPEG at quality 90.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
					throw new IOException("Cannot compress bitmap");
				}
				setOutputResult(outputUri);
			} catch (Exception e) {
				setErrorResult(e);
				DevUtil.e("Cannot open file: " + outputUri, e);
			} finally {
				closeQuietly(outputStream);
			}
		}
		// The activity finishes whether or not the save succeeded, and only the result code tells
		// the caller which happened.
		finish();
	}

	public final void setErrorResult(Throwable e) {
		// Callers must check for 999 to detect failure; the throwable travels as a Serializable
		// extra.
		setResult(999, new Intent().putExtra("error", e));
	}

	public final void setOutputResult(Uri uri) {
		setResult(RESULT_OK, new Intent().putExtra("output", uri));
	}

	@OnClick({R.id.btnDone, R.id.btnCamera, R.id.btnAlbum})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnDone:
				croppedBitmap = civImageView.getCroppedImage();
				saveBitmap(croppedBitmap);
				break;
			case R.id.btnCamera:
				//拍照
				setResult(100);
				ActivityCircleImageCrop.this.finish();
				break;
			case R.id.btnAlbum:
				//本地相册
				setResult(101);
				ActivityCircleImageCrop.this.finish();
				break;
			default:
				break;
		}
	}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
		aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ASPECT_RATIO_X", aspectRatioX);
		outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
	}
}
