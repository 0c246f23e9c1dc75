/*
 * Opens an image full screen in a PhotoView: the path comes from the extra_image intent extra and
 * Picasso loads it. On success a PhotoViewAttacher is attached so the image can be zoomed; on
 * failure a toast is shown.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityLargeImage extends BaseToolbarActivity {

    @BindView(R.id.large_image_iv)
    PhotoView imageIV;
    Callback callback = new Callback() {
        @Override
        public void onSuccess() {
            new PhotoViewAttacher(imageIV);
        }

        @Override
        public void onError() {
            Toasts.shortToast("加载图片失败！");
        }
    };

    @Override
    protected int contentView() {
        return R.layout.activity_large_image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看图片");
        Bundle bundle = getIntentExtras();
        String path = bundle.getString("extra_image");
        // A null or empty path closes the activity at once.
        if (TextUtils.isEmpty(path)) {
            finish();
        } else {
            // Paths starting with http, including https, are loaded as URLs; any other value is
            // read as a local file.
            if (path.startsWith("http")) {
                Picasso.with(this).load(path).into(imageIV, callback);
            } else {
                Picasso.with(this).load(new File(path)).into(imageIV, callback);
            }
        }
    }
}
