package com.zalvivan.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Collections;
import java.util.Map;

/**
 * 用ZXing按打印宽度384生成条形码、二维码位图（白底黑码）
 */
public final class ZXingCodeCreate {

    private ZXingCodeCreate() {
    }

    /**
     * 生成CODE_128条形码 | createOneDCode
     *
     * @param content 条形码内容
     * @return 条形码位图, ZXing不能编码时返回null
     */
    public static Bitmap createOneDCode(String content) {
        return create(content, BarcodeFormat.CODE_128, GeneralAttributes.PAGE_WIDTH / 4, null);
    }

    /**
     * 生成二维码，按UTF-8编码以支持中文 | createTwoDCode
     *
     * @param content 二维码内容
     * @return 二维码位图, ZXing不能编码时返回null
     */
    public static Bitmap createTwoDCode(String content) {
        return create(content, BarcodeFormat.QR_CODE, GeneralAttributes.PAGE_WIDTH,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
    }

    private static Bitmap create(String content, BarcodeFormat format, int height,
                                 Map<EncodeHintType, ?> hints) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format,
                    GeneralAttributes.PAGE_WIDTH, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            WPXUtils.log(ZXingCodeCreate.class.getSimpleName(), "create code error: " + e.getMessage());
            return null;
        }
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
