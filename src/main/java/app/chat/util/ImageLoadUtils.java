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
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            placeholderView.setVisibility(View.GONE);
        }
    }
}
