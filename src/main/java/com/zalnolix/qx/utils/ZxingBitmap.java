package com.zalnolix.qx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * A ticket's QR code (zxing core) with the logo in its centre.
 */
public class ZxingBitmap {

    private static final int DARK = 0xFF000000;
    private static final int GREY = 0xFF666666; // lighter greys fail to decode at some sizes
    private static final int LIGHT = 0xFFFFFFFF;

    /**
     * The QR code of content, about 200dp square, logo (only read, the caller recycles it) drawn
     * over its centre. An inactive code (used, expired) is drawn in grey with a grey logo.
     * Null when content is empty or cannot be encoded.
     */
    public static Bitmap createQRImage(Context context, String content, Bitmap logo, boolean active) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Size is in pixels. The writer may return a larger matrix when the code needs it, so
        // width and height below come from the matrix, not from size.
        int size = DisplayUtil.dip2px(context, 200);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // the highest correction level keeps the code readable under the logo
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module instead of zxing's default four lets the code fill more of
        // the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int dark = active ? DARK : GREY;
        // Row-major ARGB: index y * width + x, matching setPixels with stride width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? dark : LIGHT;
            }
        }
        Bitmap qr = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qr.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && !logo.isRecycled()) {
            // The logo square takes a fifth of the side and 1/25 of the area, well within what
            // level H restores. For example, a 600px code gets a 120px logo at 240,240.
            int logoSize = width / 5;
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // Zero saturation greys the logo to match the grey modules.
            if (!active) {
                ColorMatrix grey = new ColorMatrix();
                grey.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(grey));
            }
            // A null source rect scales the whole logo into the square. Only qr is drawn on; logo
            // is just read.
            new Canvas(qr).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), paint);
        }
        return qr;
    }
}
