package com.tencent.qbar;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent QBar (WeChat scan) engine, which no registry serves and which is native
 * code: only the members this app calls. It decodes the NV21 frame with ZXing instead.
 */
public class WechatScanner {

    /** One decoded code: its raw bytes and their charset name. */
    public static class ScanResult {
        public final String typeName;
        public final byte[] data;
        public final String charset;

        public ScanResult(String typeName, byte[] data, String charset) {
            this.typeName = typeName;
            this.data = data;
            this.charset = charset;
        }
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean qrEnabled = true;
    private boolean oneDEnabled = true;

    /** The engine unpacks its model files from the assets; ZXing needs none. */
    public void releaseAssert(Context context, String assetDir) throws IOException {
    }

    public void init(Context context, String assetDir) throws IOException {
        applyHints();
    }

    /** Reader types as the engine numbers them: 1 one-dimensional codes, 2 QR codes. */
    public void setReader(int[] readers) {
        qrEnabled = false;
        oneDEnabled = false;
        if (readers != null) {
            for (int r : readers) {
                if (r == 1) {
                    oneDEnabled = true;
                } else if (r == 2) {
                    qrEnabled = true;
                }
            }
        }
        applyHints();
    }

    /**
     * Decodes the part of the NV21 frame (size in {@code size}) inside {@code crop}. The rotation
     * is not needed: QR codes decode in any orientation and TRY_HARDER also tries 1D codes turned.
     */
    public List<ScanResult> onPreviewFrame(byte[] nv21, Point size, Rect crop, int rotation) {
        if (nv21 == null || size == null) {
            return Collections.emptyList();
        }
        Rect area = crop != null ? crop : new Rect(0, 0, size.x, size.y);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, size.x, size.y,
                    area.left, area.top, area.width(), area.height(), false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            List<ScanResult> list = new ArrayList<>();
            String text = result.getText();
            if (text != null) {
                list.add(new ScanResult(result.getBarcodeFormat().name(),
                        text.getBytes(StandardCharsets.UTF_8), "UTF-8"));
            }
            return list;
        } catch (Exception e) {
            return Collections.emptyList();
        } finally {
            reader.reset();
        }
    }

    private void applyHints() {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if (qrEnabled) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (oneDEnabled) {
            formats.addAll(EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }
}
