package app.chat.util;

import android.content.Context;
import android.widget.ImageView;

import jd.jszt.chatmodel.bean.VideoMsgBean;

/** Shows a video message's snapshot from its local file, if there is one; the placeholder stays otherwise. */
public final class VideoImageLoader {

    private VideoImageLoader() {
    }

    public static void load(Context context, ImageView imageView, ImageView placeholderView, VideoMsgBean bean) {
        ImageLoadUtils.showFile(imageView, placeholderView, bean.thumbPath);
    }
}
