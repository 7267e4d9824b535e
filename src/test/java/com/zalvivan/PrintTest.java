package com.zalvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zalvivan.IBluetoothPrint.Describe;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Printing through WPXMain and the IBluetoothPrint that it hands out. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    private static final byte[] GS_T_1 = {0x1d, 0x54, 0x01};
    private static final byte[] LF = {'\n'};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Printer printer;
    private IBluetoothPrint print;

    @Before
    public void connect() throws Exception {
        WPXMain.init(RuntimeEnvironment.getApplication());
        printer = new Printer("00:11:22:33:10:01");
        assertTrue(WPXMain.connectDevice("00:11:22:33:10:01"));
        print = WPXMain.getBluetoothPrint();
    }

    @After
    public void release() {
        WPXMain.setEncoding(WPXMain.GBK);
        WPXMain.destory();
    }

    private static byte[] join(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object p : parts) {
            byte[] b = p instanceof String ? ((String) p).getBytes(Charset.forName("GBK")) : (byte[]) p;
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    private static byte[] b(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    /**
     * Reads the GS v 0 blocks from start on, each followed by its ESC J feed, and the closing
     * GS T 1 and line feed: one Color a dot, 384 dots a row.
     */
    private static int[] raster(byte[] out, int start) {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        int i = start;
        while (out[i] == 0x1d && out[i + 1] == 0x76) {
            assertArrayEquals(b(0x1d, 0x76, 0x30, 0, 48, 0), Arrays.copyOfRange(out, i, i + 6));
            int h = out[i + 6];
            rows.write(out, i + 8, 48 * h);
            i += 8 + 48 * h;
            assertArrayEquals(b(0x1b, 0x4a, h == 36 ? 64 : h), Arrays.copyOfRange(out, i, i + 3));
            i += 3;
        }
        assertArrayEquals(join(GS_T_1, LF), Arrays.copyOfRange(out, i, out.length));
        byte[] bits = rows.toByteArray();
        int[] dots = new int[bits.length * 8];
        for (int d = 0; d < dots.length; d++) {
            dots[d] = (bits[d / 8] & (0x80 >> d % 8)) != 0 ? Color.BLACK : Color.WHITE;
        }
        return dots;
    }

    private static String read(int[] dots) throws Exception {
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(384, dots.length / 384, dots)))).getText();
    }

    private String png(int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w / 2; x++) {
            for (int y = 0; y < h; y++) image.setRGB(x, y, 0xffffff);
        }
        File file = folder.newFile("image.png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    @Test
    public void rawCommandsGoOutWithPrintLineAndLineFeed() throws Exception {
        WPXMain.printCommand(b(0x1b, 0x40));
        WPXMain.printCommand(b(0x1b, 0x61), b(1), b(0x1d, 0x21, 0x11));
        assertArrayEquals(join(b(0x1b, 0x40), GS_T_1, LF, b(0x1b, 0x61, 1, 0x1d, 0x21, 0x11), GS_T_1, LF),
                printer.take());

        WPXMain.disconnectDevice();
        WPXMain.printCommand(b(0x1b, 0x40));
        WPXMain.printCommand(b(0x1b, 0x40), b(1));
        assertEquals(0, printer.take().length);

        // in an app that only uses BLE mode, nothing is sent and nothing throws
        WPXMain.destory();
        Object wpx = ReflectionHelpers.getStaticField(Class.forName("com.zalvivan.WPXMain$Bean"), "wpx");
        ReflectionHelpers.setField(wpx, "wbc", null);
        WPXMain.init(RuntimeEnvironment.getApplication(), true);
        WPXMain.printCommand(b(0x1b, 0x40));
        WPXMain.printCommand(b(0x1b, 0x40), b(1));
        assertEquals(0, printer.take().length);
    }

    @Test
    public void selfTestPageGoesOutInItsOrder() {
        WPXMain.setEncoding(WPXMain.UTF);
        WPXMain.sendSelfData();
        byte[] center = b(0x1b, 0x61, 1);
        assertArrayEquals(join(b(0x1b, 0x40), b(0x1d, 0x21, 0x11), b(0x1b, 0x45, 1), center,
                "\nPRINTCO", b(0x1d, 0x21, 0), b(0x1b, 0x45, 0), center,
                "\n无限移动互联网+\n智能蓝牙热敏打印机\n\nINTERFACE  INFORMATION\n", b(0x1b, 0x61, 0),
                "\nNAME:NP100\nADDR:00:00:5E:00:53:01\nMODE:BLE4.0 & BT3.00\n", center,
                "\n**COMPLETED**\n\n\n", b(0x1b, 0x40), GS_T_1, LF), printer.take());
    }

    @Test
    public void textGoesOutAfterItsDescribeInTheChosenEncoding() {
        Describe describe = new Describe().setGravity((byte) IBluetoothPrint.GRAVITY_CENTER)
                .addSetting(b(0x1b, 0x45, 1));
        describe.setTextSize(IBluetoothPrint.TEXT_SIZE_B);
        WPXMain.setEncoding(WPXMain.UTF);
        print.printText("你好", describe, false);
        assertArrayEquals(join(b(0x1b, 0x40, 0x1b, 0x61, 1, 0x1d, 0x21, 0x11, 0x1b, 0x45, 1),
                "你好".getBytes(Charset.forName("UTF-8")), GS_T_1), printer.take());

        print.printText("");
        print.printText(null, describe);
        assertEquals(0, printer.take().length);

        WPXMain.setEncoding(WPXMain.GBK);
        print.printText("你好");
        ((WPXBluetoothControl) print).printLine();
        assertArrayEquals(join("你好", GS_T_1, LF, LF, GS_T_1, LF), printer.take());
    }

    @Test
    public void barcodeGoesOutAsRasterBlocks() throws Exception {
        print.printOne("NP100-12345");
        byte[] out = printer.take();
        assertEquals('\n', out[0]);
        assertEquals("NP100-12345", read(raster(out, 1)));

        print.printOne("条形码");
        assertEquals(0, printer.take().length);
    }

    @Test
    public void qrCodeGoesOutAsRasterBlocks() throws Exception {
        print.printTwo("你好, printer");
        byte[] out = printer.take();
        assertEquals('\n', out[0]);
        int[] dots = raster(out, 1);
        assertEquals(384 * 384, dots.length);
        assertEquals("你好, printer", read(dots));
    }

    @Test
    public void imagesGoOutAsRowsPlacedByGravity() throws Exception {
        String path = png(100, 40);
        print.printImage(path);
        byte[] out = printer.take();
        int[] dots = raster(out, 1);
        assertEquals(384 * 40, dots.length);
        assertEquals(Color.WHITE, dots[39 * 384 + 49]);
        assertEquals(Color.BLACK, dots[39 * 384 + 50]);
        assertEquals(Color.BLACK, dots[39 * 384 + 99]);
        assertEquals(Color.WHITE, dots[39 * 384 + 100]);

        print.printDraw(path);
        assertArrayEquals(out, printer.take());

        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        print.printBitmap(bitmap, new Describe().setGravity((byte) IBluetoothPrint.GRAVITY_RIGHT));
        out = printer.take();
        assertArrayEquals(b(0x1b, 0x40, 0x1b, 0x61, 2, 0x1d, 0x21, 0, '\n'), Arrays.copyOf(out, 9));
        dots = raster(out, 9);
        assertEquals(Color.WHITE, dots[9 * 384 + 283]);
        assertEquals(Color.BLACK, dots[9 * 384 + 284]);

        print.printImage(RuntimeEnvironment.getApplication().getResources(),
                android.R.drawable.ic_menu_add);
        assertTrue(raster(printer.take(), 1).length > 0);

        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device
        print.printImage(folder.newFile("empty.png").getPath());
        print.printDraw(new File(folder.getRoot(), "missing.png").getPath());
        assertEquals(0, printer.take().length);
    }

    // Which commands a Describe sends.

    @Test
    public void describeTypesChooseTheirCommands() {
        Describe image = new Describe().setGravity((byte) 7);
        image.setType(IBluetoothPrint.TYPE_IMG);
        image.setTextSize(IBluetoothPrint.TEXT_SIZE_B);
        print.printText("a", image, false);
        Describe excel = new Describe().setGravity((byte) IBluetoothPrint.GRAVITY_RIGHT);
        excel.setType(IBluetoothPrint.TYPE_EXCEL);
        print.printText("b", excel, false);
        Describe small = new Describe().setGravity((byte) IBluetoothPrint.GRAVITY_RIGHT);
        small.setTextSize(IBluetoothPrint.TEXT_SIZE_S);
        print.printText("c", small, false);
        assertArrayEquals(join(b(0x1b, 0x40, 0x1b, 0x61, 0), "a", GS_T_1, b(0x1b, 0x40), "b", GS_T_1,
                b(0x1b, 0x40, 0x1b, 0x61, 2, 0x1d, 0x21, 0), "c", GS_T_1), printer.take());
    }
}
