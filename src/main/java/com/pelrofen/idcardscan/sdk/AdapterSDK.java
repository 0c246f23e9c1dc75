/*
 * Runs native card recognition on one preview frame and copies the recognized text lines into a
 * ResultData, returning null when recognition fails or yields nothing usable.
 * IDCardScan.RecognizeCardPreview fills an IDCardScan.Result. Its card type picks one of two
 * branches, and within a branch each line's lineType decides which ResultData method receives that
 * line's text. Only in the type-0 branch, when saving is requested and a directory is given,
 * bitmaps are built through inherited helpers. A file name is formed from a() plus ".jpg" in that
 * directory, and the absolute path is passed to card.a.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelrofen.nativelib.IDCardScan;

import java.io.File;

/**
 * 傻瓜接口封装
 */
public class AdapterSDK extends SDK {
    /**
     * 识别证件, 可配置是否保存证件图像
     */
    public ResultData recognize(byte[] data, int width, int height, boolean isSaveImage,
                                String saveCardImgDir) {
        IDCardScan.Result result = new IDCardScan.Result();
        int ret = IDCardScan.RecognizeCardPreview(data, width, height, result);
        // A result is accepted only when the call returns a positive code or exactly -7 and the
        // result is non-empty; any other return, such as 0 or -1, falls through to the null at the
        // end.
        if ((ret > 0 || ret == -7) && !result.isEmpty()) {
            ResultData card = new ResultData();
            if (0 == result.getCardType()) {
                card.b(true);
                // 正面
                for (int i = 0; i < result.linesNum; i++) {
                    // The loop is bounded by result.linesNum, so array slots past that count are
                    // never read.
                    String text = result.lineText[i];
                    switch (result.lineType[i]) {
                        case 0:
                            card.e(text);
                            if (isSaveImage) {
                                // The image work sits inside case 0, so it runs once for each
                                // type-0 line found; a frame with no such line produces no image
                                // path.
                                Bitmap bitmap = b(data, width, height, result);
                                if (bitmap != null && !TextUtils.isEmpty(saveCardImgDir)) {
                                    Bitmap bitmapTran = b(bitmap, result);
                                    String fileName = a() + ".jpg";
                                    File file = new File(saveCardImgDir, fileName);
                                    String path = file.getAbsolutePath();
                                    a(saveCardImgDir, fileName, bitmapTran);
                                    card.a(path);
                                    // bitmapTran may be null and is checked, while bitmap was
                                    // already checked above; both are recycled only after the path
                                    // has been handed to the card.
                                    if (bitmapTran != null) {
                                        bitmapTran.recycle();
                                    }
                                    bitmap.recycle();
                                }
                            }
                            break;
                        case 1:
                            card.f(text);
                            break;
                        case 2:
                            card.g(text);
                            break;
                        case 3:
                            card.h(text);
                            break;
                        case 4:
                            card.i(text);
                            break;
                        case 5:
                            card.j(text);
                            break;
                        default:
                            break;
                    }
                }
                // Returning here means a type-0 result never reaches the type-2 check; any other
                // card type returns null.
                return card;
            }
            if (2 == result.getCardType()) {
                card.b(false);
                // 反面
                for (int i = 0, length = result.lineType.length; i < length; i++) {
                    // This branch walks every entry of lineType rather than linesNum, so lineText
                    // must be at least as long as lineType or the indexing throws.
                    String text = result.lineText[i];
                    switch (result.lineType[i]) {
                        case 14:
                            card.k(text);
                            break;
                        case 7:
                            card.l(text);
                            break;
                        default:
                            break;
                    }
                }
                return card;
            }
        }
        return null;
    }
}
