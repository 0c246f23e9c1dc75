package app.image.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** Loads an image uri into a view, with an image shown when it cannot be read. */
public final class ImageLoader {

    private Uri uri;
    private int defaultImage;

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageLoader defaultImage(int res) {
        defaultImage = res;
        return this;
    }

    public void into(ImageView view) {
        view.setImageURI(uri);
        if (view.getDrawable() == null && defaultImage != 0) {
            view.setImageResource(defaultImage);
        }
    }
}
