package com.zalvivan.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.zalvivan.IBluetoothPrint;

/**
 * 工具类：日志、指令拼接与位图转换
 */
public final class WPXUtils {

    private WPXUtils() {
    }

    /**
     * 调试日志 | log
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * 按顺序拼接成一个新数组 | sumByteArray
     *
     * @param arrays 需要拼接的byte数组
     * @return 拼接后的byte数组
     */
    public static byte[] sumByteArray(byte[]... arrays) {
        int length = 0;
        for (byte[] a : arrays) length += a.length;
        byte[] sum = new byte[length];
        int pos = 0;
        for (byte[] a : arrays) {
            System.arraycopy(a, 0, sum, pos, a.length);
            pos += a.length;
        }
        return sum;
    }

    /**
     * 给指令加参数，返回新数组，指令常量本身不变 | addSuffix2Instructions
     *
     * @param instructions 指令
     * @param suffix       参数
     * @return 指令 + 参数
     */
    public static byte[] addSuffix2Instructions(byte[] instructions, byte... suffix) {
        return sumByteArray(instructions, suffix);
    }

    /**
     * 走纸指令 ESC J n，每次返回新数组 | addSuffix2Paper
     *
     * @param n 走纸点行数
     * @return ESC J n
     */
    public static byte[] addSuffix2Paper(byte n) {
        return addSuffix2Instructions(GeneralAttributes.INSTRUCTIONS_ESC_PAPER, n);
    }

    /**
     * byte的无符号值 | getInt2Byte
     *
     * @param b byte
     * @return 0 ~ 255
     */
    public static int getInt2Byte(byte b) {
        return b & 0xff;
    }

    /**
     * 把位图放到384点宽的白色页面上：过宽的等比缩小，过窄的按对齐方式放置 | repairBitmap
     *
     * @param bitmap  原位图
     * @param gravity 对齐方式, 0：左对齐, 1：居中对齐, 2：右对齐, 其余：左对齐
     * @return 新的ARGB_8888位图，宽为GeneralAttributes.PAGE_WIDTH
     */
    public static Bitmap repairBitmap(Bitmap bitmap, int gravity) {
        int width = GeneralAttributes.PAGE_WIDTH;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w > width) {
            h = Math.max(1, h * width / w);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, h, true);
            w = width;
        }
        int left = gravity == IBluetoothPrint.GRAVITY_CENTER ? (width - w) / 2
                : gravity == IBluetoothPrint.GRAVITY_RIGHT ? width - w : 0;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // 透明部分按白色处理
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(pixels[i]) < 128) pixels[i] = Color.WHITE;
        }
        Bitmap page = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        page.setPixels(pixels, 0, w, left, 0, w, h);
        return page;
    }

    /**
     * 把每行384个像素转成每行48个字节的点阵，左边的点在高位 | convertToBytes
     *
     * @param pixels        像素数据，每个像素的前三个字节为R、G、B
     * @param out           点阵数据
     * @param bytesPerPixel 每个像素的字节数
     */
    public static void convertToBytes(byte[] pixels, byte[] out, int bytesPerPixel) {
        for (int i = 0; i < pixels.length / bytesPerPixel; i++) {
            int p = i * bytesPerPixel;
            setDot(out, i, isDark(pixels[p] & 0xff, pixels[p + 1] & 0xff, pixels[p + 2] & 0xff));
        }
    }

    /**
     * 同convertToBytes，像素为RGB_565 | convertToBytes16
     *
     * @param pixels RGB_565像素数据
     * @param out    点阵数据
     */
    public static void convertToBytes16(short[] pixels, byte[] out) {
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 11) & 0x1f, g = (pixels[i] >> 5) & 0x3f, b = pixels[i] & 0x1f;
            setDot(out, i, isDark(r << 3 | r >> 2, g << 2 | g >> 4, b << 3 | b >> 2));
        }
    }

    /**
     * 位图转成一条GS v 0光栅位图指令，位图宽不超过384、高不超过255 | decodeBitmap
     *
     * @param bmp 位图
     * @return GS v 0 0 xL xH yL yH + 点阵数据, 位图为null时返回null
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        if (bmp == null) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        int rowBytes = (w + 7) / 8;
        byte[] head = addSuffix2Instructions(GeneralAttributes.INSTRUCTIONS_GS_PRINT_BITMAP,
                (byte) rowBytes, (byte) (rowBytes >> 8), (byte) h, (byte) (h >> 8));
        byte[] data = sumByteArray(head, new byte[rowBytes * h]);
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                setDot(data, (head.length + y * rowBytes) * 8 + x,
                        isDark(Color.red(c), Color.green(c), Color.blue(c)));
            }
        }
        return data;
    }

    /**
     * 亮度低于一半的像素打印为黑点
     */
    private static boolean isDark(int r, int g, int b) {
        return (299 * r + 587 * g + 114 * b) / 1000 < 128;
    }

    /**
     * 设置第index个点（从数组开头按位计，每字节高位在前）
     */
    private static void setDot(byte[] out, int index, boolean dark) {
        int bit = 0x80 >> (index & 7);
        if (dark) out[index >> 3] |= bit;
        else out[index >> 3] &= ~bit;
    }
}
