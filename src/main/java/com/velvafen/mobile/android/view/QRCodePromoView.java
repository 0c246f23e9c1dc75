/*
 * Shows a promotion card with a title, body text, an optional red invite code and a QR code for
 * the promotion link. setPromo hides the view when there is no promotion or its switch is 0;
 * otherwise it fills the texts and starts building the QR image. The QR code carries the
 * downloaded logo when there is one and falls back to no logo when the download yields nothing.
 * Generated images are looked up as PNGs in the app-private qr_promo directory, under a name
 * derived from the link and logo, before any new one is built.
 */
package com.velvafen.mobile.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.promote.IndexPromote;
import app.common.permission.FileLoader;
import app.order.timer.qrcode.QrCodeUtil;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.MD5;
import com.pelbeza.commons.tools.ScreenUtils;

import java.io.File;

public class QRCodePromoView extends LinearLayout {
    @BindView(R.id.qr_title_tv)
    TextView qrTitleTv;
    @BindView(R.id.qr_content_tv)
    TextView qrContentTv;
    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIv;
    private IndexPromote mIndexPromote;

    public QRCodePromoView(Context context) {
        this(context, null);
    }

    public QRCodePromoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodePromoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this layout, then binding fills the three annotated fields; they are null
        // before this runs.
        View.inflate(context, R.layout.qr_code_promo_ll, this);
        ButterKnife.bind(this);
    }


    public void setPromo(IndexPromote indexPromote) {
        this.mIndexPromote = indexPromote;
        // A null promotion or a switch value of 0 hides the view and skips all other work, so
        // earlier texts and image stay as they were.
        if (mIndexPromote == null || mIndexPromote.getPromoteSwitch() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setQRCode(mIndexPromote.getQcode(), qrCodeIv, mIndexPromote.getSmallImg());
        qrTitleTv.setText(mIndexPromote.getTitle());
        qrContentTv.setText(mIndexPromote.getContent());
        // Appended after setText, so the invite code follows the content text; three leading
        // spaces separate it, and the red color covers the whole span.
        if (!TextUtils.isEmpty(mIndexPromote.getInviteCode())) {
            String code = "   " + mIndexPromote.getInviteCode();
            SpannableString span = new SpannableString(code);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0,
                    span.length(), 256);
            qrContentTv.append(span);
        }
    }

    private void setQRCode(final String url, final ImageView imageView, final String logoLink) {
        // An empty link leaves the image view untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(logoLink)) {
            setQRCode(url, null, imageView, null);
        } else {
            // The logo download is asynchronous and the QR code is set from its callback. A null
            // file and a failure both fall back to a logo-free code with a null logoLink, so they
            // share the cache name of the no-logo case.
            FileLoader.downloadAsync(logoLink, new FileLoader.DownloadListener() {
                @Override
                public void onProgress(int percent, int downloadedBytes, int totalBytes, String link) {

                }

                @Override
                public void onSuccess(File file, boolean isFromCache) {
                    if (file == null) {
                        setQRCode(url, null, imageView, null);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        setQRCode(url, bitmap, imageView, logoLink);
                    }
                }

                @Override
                public void onFailure(Exception error) {
                    setQRCode(url, null, imageView, null);
                }
            });
        }
    }

    final void setQRCode(final String url, Bitmap logo, final ImageView imageView, final String logoLink) {
        // The cache name joins the MD5 of the link and of the logo link, so the same link with a
        // different logo gets its own file.
        final String fileName = MD5.getMD5(url) + MD5.getMD5(logoLink);
        File file = new File(getContext().getDir("qr_promo", Context.MODE_PRIVATE), fileName + ".png");
        if (file.exists()) {
            PicassoUtil.load(getContext(), file.getPath()).into(imageView);
        } else {

            // The code is a 180dp square converted to pixels.
            int size = ScreenUtils.dip2px(getContext(), 180);
            Bitmap bitmap = QrCodeUtil.createDefaultQrBitmap(url, size, size);

            bitmap = QrCodeUtil.addLogo(bitmap, logo);
            // The save result is ignored; the freshly built bitmap is shown below without waiting
            // for the save.
            FileUtil.saveBitmapAsFile(bitmap, getContext()
                    .getDir("qr_promo", Context.MODE_PRIVATE).getPath(), fileName, new FileUtil.OnSaveLisetner() {
                @Override
                public void onSuccess(String filePath) {

                }

                @Override
                public void onFiled() {

                }
            });
            imageView.setImageBitmap(bitmap);
        }
    }
}
