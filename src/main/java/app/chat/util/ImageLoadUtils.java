package app.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import jd.jszt.chatmodel.bean.ImageMsgBean;

/** Shows an image message from its local file, if there is one; the placeholder stays otherwise. */
public final class ImageLoadUtils {

    private ImageLoadUtils() {
    }

    public static void loadImage(Context context, ImageView imageView, ImageView placeholderView, ImageMsgBean bean) {
        showFile(imageView, placeholderView, bean.imgPath);
    }

    static void showFile(ImageView imageView, ImageView placeholderView, String path) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, imageView);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            placeholderView.setVisibility(View.GONE);
        }
    }

    private static int sampleSize(BitmapFactory.Options options, ImageView imageView) {
        int reqWidth = imageView.getResources().getDisplayMetrics().widthPixels;
        int reqHeight = imageView.getResources().getDisplayMetrics().heightPixels;
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
