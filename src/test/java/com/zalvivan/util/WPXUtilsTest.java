package com.zalvivan.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Rules of the raster and command helpers that the printed bytes would not show on their own. */
@RunWith(RobolectricTestRunner.class)
public class WPXUtilsTest {

    private static Bitmap leftHalfBlack(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        int[] black = new int[w / 2 * h];
        Arrays.fill(black, Color.BLACK);
        bitmap.setPixels(black, 0, w / 2, 0, 0, w / 2, h);
        return bitmap;
    }

    @Test
    public void repairBitmapScalesDownWideImagesAndPlacesNarrowOnes() {
        Bitmap wide = WPXUtils.repairBitmap(leftHalfBlack(768, 40), 2);
        assertEquals(384, wide.getWidth());
        assertEquals(20, wide.getHeight());
        assertEquals(Color.BLACK, wide.getPixel(180, 10));
        assertEquals(Color.WHITE, wide.getPixel(200, 10));

        int[] gravities = {0, 1, 2, 7};
        int[] expected = {0, 187, 374, 0};
        for (int i = 0; i < gravities.length; i++) {
            Bitmap page = WPXUtils.repairBitmap(leftHalfBlack(10, 2), gravities[i]);
            assertEquals(384, page.getWidth());
            assertEquals(2, page.getHeight());
            int x = expected[i];
            if (x > 0) assertEquals(Color.WHITE, page.getPixel(x - 1, 1));
            assertEquals(Color.BLACK, page.getPixel(x, 1));
            assertEquals(Color.BLACK, page.getPixel(x + 4, 1));
            assertEquals(Color.WHITE, page.getPixel(x + 5, 1));
        }
        Bitmap transparent = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        transparent.eraseColor(Color.TRANSPARENT);
        assertEquals(Color.WHITE, WPXUtils.repairBitmap(transparent, 0).getPixel(0, 0));
    }

    @Test
    public void packersPutTheLeftDotHighAndDarkBelowTheMiddle() {
        byte[] rgba = new byte[384 * 2 * 4];
        Arrays.fill(rgba, (byte) 255);
        rgba[0] = rgba[1] = rgba[2] = 0;                  // dot 0: black
        rgba[8] = rgba[9] = rgba[10] = 127;               // dot 2: just below the middle
        rgba[12] = rgba[13] = rgba[14] = (byte) 128;      // dot 3: the middle
        rgba[4 * 391] = (byte) 255;                       // row 1, dot 7: pure red
        rgba[4 * 391 + 1] = rgba[4 * 391 + 2] = 0;
        byte[] out = new byte[96];
        out[5] = (byte) 0xff;                             // stale bits are cleared
        WPXUtils.convertToBytes(rgba, out, 4);
        byte[] expected = new byte[96];
        expected[0] = (byte) 0xa0;
        expected[48] = 0x01;
        assertArrayEquals(expected, out);

        short[] rgb565 = new short[384];
        Arrays.fill(rgb565, (short) 0xffff);
        rgb565[0] = 0;
        rgb565[1] = (short) 0xf800;                       // red: dark
        rgb565[2] = 0x07e0;                               // green: light
        rgb565[9] = 0x001f;                               // blue: dark
        out = new byte[48];
        WPXUtils.convertToBytes16(rgb565, out);
        assertEquals((byte) 0xc0, out[0]);
        assertEquals(0x40, out[1]);

        Bitmap slice = Bitmap.createBitmap(9, 2, Bitmap.Config.ARGB_8888);
        slice.eraseColor(Color.WHITE);
        slice.setPixel(0, 0, Color.BLACK);
        slice.setPixel(8, 1, Color.BLACK);
        assertArrayEquals(new byte[]{0x1d, 0x76, 0x30, 0, 2, 0, 2, 0, (byte) 0x80, 0, 0, (byte) 0x80},
                WPXUtils.decodeBitmap(slice));
        assertNull(WPXUtils.decodeBitmap(null));
    }

    @Test
    public void eachPaperFeedIsAFreshArray() {
        byte[] first = WPXUtils.addSuffix2Paper((byte) 64);
        first[2] = 5;
        assertArrayEquals(new byte[]{0x1b, 0x4a, 64}, WPXUtils.addSuffix2Paper((byte) 64));
        assertArrayEquals(new byte[]{0x1b, 0x4a}, GeneralAttributes.INSTRUCTIONS_ESC_PAPER);
    }
}
