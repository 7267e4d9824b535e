/*
 * Drives a Bluetooth printer over an RFCOMM serial socket, using one shared instance held in Bean.
 * init must run first so that the default adapter is fetched. connectDevice then opens the socket
 * and its output stream and sets isConnection, which the print paths check before writing. Text,
 * barcodes, QR codes and images can each send a Describe's instructions first (printer init,
 * alignment, text size, custom bytes) and then their payload; images are cut into 36-row raster
 * blocks by printBitmapSelf and doPrintBitmap. An IOException in print or printBitmap disconnects,
 * which clears the flag so that the next connectDevice builds a new socket.
 */
package com.zalvivan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.zalvivan.util.CallBack;
import com.zalvivan.util.GeneralAttributes;
import com.zalvivan.util.WPXUtils;
import com.zalvivan.util.ZXingCodeCreate;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * <p>
 * 描述：采用单例模式
 */
public final class WPXBluetoothControl implements IBluetoothMethod, IBluetoothPrint {

    private Context context;

    /**
     * Holds the shared instance, created when Bean is first loaded. init and most methods read and
     * write state through Bean.wbc, so whatever init sets is what getInstance callers see.
     */
    public static final class Bean {
        private static WPXBluetoothControl wbc = new WPXBluetoothControl();

        /**
         * @return 返回单例
         */
        public static synchronized WPXBluetoothControl getInstance() {
            return wbc;
        }
    }

    public static final String TAG = WPXBluetoothControl.class.getSimpleName();

    private BluetoothAdapter adapter;
    private static final String ENTER = "\n";
    /**
     * 已配对的设备列表
     */
    private List<String> bondDeviceAddresses = new ArrayList<>();

    /**
     * 客户端蓝牙连接
     */
    private BluetoothSocket bluetoothSocket = null;

    /**
     * 蓝牙对应的输出流
     */
    private OutputStream outputStream = null;

    /**
     * 打印所用的UUID
     */
    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * 是否已连接
     */
    private boolean isConnection = false;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        // Must run before any other call: each adapter-using method checks Bean.wbc.adapter for
        // null and only logs when it is missing. getDefaultAdapter returns null on hardware
        // without Bluetooth, which leaves the class in that uninitialised state.
        WPXUtils.log(TAG, "init");
        Bean.wbc.context = context;
        Bean.wbc.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 是否已连接到打印设备
     *
     * @return true:已连接; fasle:未连接
     */
    @Override
    public boolean isConnected() {
        // Reports only the flag set by connectDevice and cleared by disconnectDevice; it does not
        // query the socket, unlike isSocketConnected, which print uses.
        return isConnection;
    }

    /**
     * 打开蓝牙
     */
    @Override
    public void openBluetooth() {
        WPXUtils.log(TAG, "openBluetooth");
        // enable and disable only ask the system to change the radio state and return before the
        // change completes, so isBluetoothEnabled may still report the old state right afterwards.
        if (Bean.wbc.adapter != null) {
            Bean.wbc.adapter.enable();
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * 关闭蓝牙
     */
    @Override
    public void closeBluetooth() {
        WPXUtils.log(TAG, "closeBluetooth");
        if (Bean.wbc.adapter != null) {
            Bean.wbc.adapter.disable();
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * 蓝牙是否可用
     *
     * @return true:可用; fasle:不可用
     */
    @Override
    public boolean isBluetoothEnabled() {
        WPXUtils.log(TAG, "isBluetoothEnabled");
        if (Bean.wbc.adapter != null) {
            return Bean.wbc.adapter.isEnabled();
        } else {
            WPXUtils.log(TAG, "未初始化！");
            return false;
        }
    }

    /**
     * 判断设备是否已经配对
     *
     * @param address 需要判断的蓝牙设备地址
     * @return true:已配对; fasle:未配对
     */
    public boolean isBondDevice(String address) {
        WPXUtils.log(TAG, "startSearchDevices");
        // Answers from bondDeviceAddresses, which only startSearchDevices fills. Before that call
        // every address gives false, even for a paired device.
        if (Bean.wbc.adapter != null) {
            return Bean.wbc.bondDeviceAddresses.contains(address);
        } else {
            WPXUtils.log(TAG, "未初始化！");
            return false;
        }
    }

    /**
     * 搜索打印设备
     */
    public void startSearchDevices() {
        WPXUtils.log(TAG, "startSearchDevices");
        if (Bean.wbc.adapter != null) {
            // Copies each bonded address into bondDeviceAddresses and skips ones already present,
            // so repeated searches do not grow the list; nothing in this class removes entries.
            // Devices found by the discovery started below are not collected here.
            Set<BluetoothDevice> bluetoothDevices = Bean.wbc.adapter.getBondedDevices();
            if (bluetoothDevices != null) {
                for (BluetoothDevice bd : bluetoothDevices) {
                    String address = bd.getAddress();
                    if (!Bean.wbc.bondDeviceAddresses.contains(address)) {
                        Bean.wbc.bondDeviceAddresses.add(address);
                    }
                }
            }
            Bean.wbc.adapter.startDiscovery();
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * 关闭打印设备搜索
     *
     * @param cb 当搜索打印设备停止时需要做的事情
     */
    public void stopSearchDevices(CallBack cb) {
        WPXUtils.log(TAG, "stopSearchDevices");
        if (Bean.wbc.adapter != null) {
            // The callback runs on the calling thread right after the cancel request, and is
            // skipped entirely when there is no adapter.
            Bean.wbc.adapter.cancelDiscovery();
            if (cb != null) {
                cb.doSomeThing();
            }
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
    }

    /**
     * 获取已配对设备集合
     *
     * @return 已配对设备集合
     */
    @Override
    public Set<BluetoothDevice> getBondedDevices() {
        if (Bean.wbc.adapter != null) {
            // Returns null rather than an empty set when init supplied no adapter, so callers must
            // check for null.
            return Bean.wbc.adapter.getBondedDevices();
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
        return null;
    }

    /**
     * 断开设备
     */
    @Override
    public void disconnectDevice() {
        WPXUtils.log(TAG, "disconnectDevice");
        // Clearing the flag first makes the next connectDevice open a fresh socket instead of
        // returning true early; the socket is closed before its output stream.
        Bean.wbc.isConnection = false;
        closeSocket();
        closeOutPutStream();
    }

    /**
     * 关闭蓝牙Socket
     */
    public void closeSocket() {
        WPXUtils.log(TAG, "closeSocket");
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
                bluetoothSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭蓝牙输出流
     */
    public void closeOutPutStream() {
        WPXUtils.log(TAG, "closeOutPutStream");
        if (outputStream != null) {
            try {
                outputStream.close();
                outputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断当前Socket是否连接
     *
     * @return true:连接, false:未连接
     */
    private boolean isSocketConnected() {
        // Must only be reached with a non-null socket. print guarantees this by testing
        // isConnection first, and that flag is set only after the socket was created. A dropped
        // socket is torn down here before false is returned, so the flag matches the link.
        boolean isConn = bluetoothSocket.isConnected();
        if (!isConn) disconnectDevice();
        return isConn;
    }

    /**
     * 打印byte数组 | printByteArray
     *
     * @param buf 需要打印的byte数组
     */
    public void printByteArray(byte[] buf) {
        WPXUtils.log(TAG, "printByteArray");
        // Delegates to print, so a line feed is appended after the bytes.
        print(buf);
    }

    /**
     * 连接需要打印的设备
     *
     * @param device 打印设备对象
     * @return 是否连接成功, true:成功连接, false:连接失败
     */
    @Override
    public boolean connectDevice(BluetoothDevice device) {
        // Reduces to the address overload; a null device fails without logging.
        if (device == null) return false;
        return connectDevice(device.getAddress());
    }

    /**
     * 连接需要打印的设备
     *
     * @param address 打印设备地址
     * @return 是否连接成功, true:成功连接, false:连接失败
     */
    @Override
    public boolean connectDevice(String address) {
        WPXUtils.log(TAG, "connectDevice");
        if (!TextUtils.isEmpty(address)) {
            // Returns true whenever any device is already connected, even if address names a
            // different one, so switching printers needs disconnectDevice first.
            if (Bean.wbc.isConnection) return true;

            try {
                // Relies on init having set the adapter. A null adapter, an invalid address
                // (getRemoteDevice throws IllegalArgumentException) or a failed connect all land
                // in the catch below, which closes the partly built socket and returns false.
                BluetoothDevice bluetoothDevice = Bean.wbc.adapter.getRemoteDevice(address);
                bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
                // connect blocks the calling thread until the link is up or has failed, so this
                // method should not run on the UI thread.
                bluetoothSocket.connect();
                outputStream = bluetoothSocket.getOutputStream();
                // The flag is set only after the stream exists; isSocketConnected and the print
                // paths depend on this.
                Bean.wbc.isConnection = true;
                // A scan started by startSearchDevices is stopped once the connection is up.
                if (Bean.wbc.adapter.isDiscovering()) {
                    WPXUtils.log(TAG, "close bluetoothadapter");
                    Bean.wbc.adapter.cancelDiscovery();
                }
            } catch (Exception e) {
                e.printStackTrace();
                closeSocket();
                WPXUtils.log(TAG, "connected faild!");
                return false;
            }
            WPXUtils.log(TAG, "connected sucess!");
            return true;
        } else {
            WPXUtils.log(TAG, "设备地址为null！");
            return false;
        }
    }

    /**
     * 给打印参数设置分对齐方式相关的ESC指令
     *
     * @param list    需要打印的参数byte数组
     * @param gravity 对齐方式, 0：左对齐, 1：居中对齐, 2：右对齐
     * @return 设置指令后的参数byte数组
     */
    private ArrayList<byte[]> addGravity(ArrayList<byte[]> list, int gravity) {
        // Any value other than the three gravity constants falls back to left alignment.
        if (gravity == GRAVITY_CENTER) {
            list.add(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_CENTER);
        } else if (gravity == GRAVITY_LEFT) {
            list.add(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_LEFT);
        } else if (gravity == GRAVITY_RIGHT) {
            list.add(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_RIGHT);
        } else {
            list.add(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_LEFT);
        }
        return list;
    }

    /**
     * 给打印参数设置文字大小相关的成GS指令
     *
     * @param list 需要打印的参数byte数组
     * @param size 文字大小, 2：2*2倍大小, 其余：默认大小
     * @return 设置指令后的参数byte数组
     */
    private ArrayList<byte[]> addTextSize(ArrayList<byte[]> list, int size) {
        // Only TEXT_SIZE_B selects the double-size instruction; TEXT_SIZE_S, TEXT_SIZE_N and any
        // other value all send the default size, so small prints the same as normal.
        if (size == TEXT_SIZE_S) {
            list.add(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT);
        } else if (size == TEXT_SIZE_N) {
            list.add(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT);
        } else if (size == TEXT_SIZE_B) {
            list.add(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_DOUBLE_SIZE);
        } else {
            list.add(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT);
        }
        return list;
    }

    /**
     * 设置指令 | 将describe的各个属性设置给list
     *
     * @param describe {@link Describe} 描述对象
     * @return 设置指令的byte数组集合
     */
    private byte[][] getDescribe2ByteArray(Describe describe) {
        // 需要设置
        ArrayList<byte[]> list = new ArrayList<>();
        // 初始化打印机
        list.add(GeneralAttributes.INSTRUCTIONS_ESC_INIT);
        // 居中对齐值
        int gravity = describe.getGravity();
        // 字体大小值
        int size = describe.getTextSize();
        // 自定义指令集
        ArrayList<byte[]> setting = describe.getSetting();
        // 打印类型
        int type = describe.getType();
        // TYPE_TEXT sets alignment and text size, TYPE_IMG to TYPE_TWO set only alignment, and
        // other types add neither.
        switch (type) {
            case TYPE_TEXT:
                list = addGravity(list, gravity);
                list = addTextSize(list, size);
                break;
            case TYPE_IMG:
                list = addGravity(list, gravity);
                break;
            case TYPE_ONE:
                list = addGravity(list, gravity);
                break;
            case TYPE_TWO:
                list = addGravity(list, gravity);
                break;
            default:
                break;
        }
        // Custom instructions are added after the init, alignment and size bytes, so they are sent
        // last. For TYPE_TEXT with GRAVITY_CENTER and TEXT_SIZE_B the sequence is ESC_INIT,
        // ALIGN_CENTER, DOUBLE_SIZE, then the setting entries.
        if (setting != null) {
            int s = setting.size();
            if (s > 0) list.addAll(setting);
        }
        // The list is copied into a jagged array, which doDescribeData joins into one buffer
        // through WPXUtils.sumByteArray.
        int length = list.size();
        byte[][] buf = new byte[length][];
        for (int i = 0; i < length; i++) {
            buf[i] = list.get(i);
        }
        return buf;
    }

    //------------------------------function | print--------------------------

    /**
     * 默认换行打印  | print
     *
     * @param buf 需要打印的byte数组
     */
    @Override
    public synchronized void print(byte[] buf, byte[]... end) {
        // Defaults isEnter to true, so a line feed follows the payload.
        print(true, buf, end);
    }

    /**
     * 打印byte数组 | print
     *
     * @param buf 需要打印的byte数组
     */
    @Override
    public synchronized void print(boolean isEnter, byte[] buf, byte[]... end) {
        WPXUtils.log(TAG, "print");
        // Evaluation order matters: isSocketConnected dereferences the socket, so it runs only
        // once the flag is set. If any test fails, the call sends nothing and reports nothing.
        if (Bean.wbc.isConnection && buf != null && isSocketConnected()) {
            try {
                // 拼接附加数据
                if (end != null) {
                    // A varargs call with no extras passes an empty array, not null, so this
                    // branch normally runs. With buf and two extras, b has three slots (buf,
                    // end[0], end[1]), and they are joined into one array written in a single
                    // call.
                    int len = end.length;
                    byte[][] b = new byte[len + 1][];
                    b[0] = buf;
                    for (int i = 1; i < len + 1; i++) {
                        b[i] = end[i - 1];
                    }
                    buf = WPXUtils.sumByteArray(b);
                }
                // 写数据到输出流
                Bean.wbc.outputStream.write(buf, 0, buf.length);
                // 正向打印
                Bean.wbc.outputStream.write(GeneralAttributes.INSTRUCTIONS_GS_PRINT2LINE_PRINT);
                // The optional line feed is written after the print instruction and before the
                // flush.
                if (isEnter) {
                    Bean.wbc.outputStream.write(ENTER.getBytes(), 0, ENTER.getBytes().length);
                }
                Bean.wbc.outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // The socket is closed and the flag cleared, so the next connectDevice opens a new
                // socket instead of returning early.
                disconnectDevice();
                Log.d(TAG, "break conn!");
                WPXUtils.log(TAG, "设置指令失败！");
            }
        }
    }

    /**
     * 换行 | printLine
     */
    public void printLine() {
        try {
            // print defaults isEnter to true, so this sends the encoded line feed, the print
            // instruction, and then a second line feed: two lines in all.
            print(ENTER.getBytes(WPXMain.getEncoding())); // 换行数据
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印文字 | printText
     *
     * @param text 需要打印的文字
     */
    @Override
    public void printText(String text) {
        printText(text, null);
    }

    /**
     * 打印文字 | print text
     *
     * @param text     需要打印的文字
     * @param describe {@link Describe} 描述对象
     */
    @Override
    public void printText(String text, Describe describe) {
        printText(text, describe, true);
    }

    /**
     * 打印文字 | print text
     *
     * @param text     需要打印的文字
     * @param describe {@link Describe} 描述对象
     * @param isEnter  是否换行
     */
    @Override
    public void printText(String text, Describe describe, boolean isEnter) {
        WPXUtils.log(TAG, "printText");
        try {
            // Null or empty text sends nothing, not even the Describe instructions.
            if (!TextUtils.isEmpty(text)) {
                if (describe != null) {
                    // The Describe bytes are written and flushed as a separate write before the
                    // text. Both branches then send the same text, so describe only adds that
                    // prefix. The broad catch also absorbs an unsupported encoding.
                    doDescribeData(describe);
                    print(isEnter, text.getBytes(WPXMain.getEncoding()));
                } else {
                    print(isEnter, text.getBytes(WPXMain.getEncoding()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WPXUtils.log(TAG, "printText  error");
        }
    }

    /**
     * 打印条形码 | printOne
     *
     * @param one 需要打印的条形码
     */
    @Override
    public void printOne(String one) {
        printOne(one, null);
    }

    /**
     * 打印条形码 | printOne
     *
     * @param one      需要打印的条形码
     * @param describe {@link Describe} 描述对象
     */
    @Override
    public void printOne(String one, Describe describe) {
        WPXUtils.log(TAG, "printOne");
        if (!TextUtils.isEmpty(one)) {
            // isUseCode2PrintOne starts false, so unless it is changed, ZXing draws the barcode
            // into a bitmap, which is printed as an image instead of being sent as a barcode
            // instruction.
            if (isUseCode2PrintOne) {
                printOneByCode(one, describe);
            } else {
                Bitmap bitmap = ZXingCodeCreate.createOneDCode(one);
                printBitmap(bitmap, describe);
            }
        }
    }

    /**
     * Chooses instruction-based barcodes in printOne; only its initializer assigns it in this
     * class.
     */
    private boolean isUseCode2PrintOne = false;
    /**
     * A compile-time false constant, so printBitmap always takes printBitmapSelf.
     */
    public static final boolean isCommon = false;

    /**
     * 尝试直接通过指令打印一维
     *
     * @param one      需要打印的条形码
     * @param describe {@link Describe} 描述对象
     */
    private void printOneByCode(String one, Describe describe) {
        WPXUtils.log(TAG, "printOneByCode");
        if (!TextUtils.isEmpty(one)) {
            // Unlike print, this checks only the flag and not the socket, and an IOException is
            // logged without disconnecting.
            if (isConnection) {
                try {
                    if (describe != null) {
                        doDescribeData(describe); // 设置打印参数
                    }
                    Bean.wbc.outputStream.write(ENTER.getBytes(), 0, ENTER.getBytes().length);
                    byte[] oneBuf = one.getBytes(WPXMain.getEncoding()); // 条形码数据
                    // The barcode bytes are combined with a 0 byte and then joined after the
                    // GS_PRINT_CODE instruction. The result is one buffer, written between two
                    // line feeds.
                    oneBuf = WPXUtils.addSuffix2Instructions(oneBuf, (byte) 0);
                    byte[] buf = WPXUtils.addSuffix2Instructions(GeneralAttributes.INSTRUCTIONS_GS_PRINT_CODE, oneBuf);
                    // 写数据到输出流
                    Bean.wbc.outputStream.write(buf, 0, buf.length);
                    // 换行
                    Bean.wbc.outputStream.write(ENTER.getBytes(), 0, ENTER.getBytes().length);
                    Bean.wbc.outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    WPXUtils.log(TAG, "printOneByCode  error");
                }
            } else {
                WPXUtils.log(TAG, "printOneByCode  not connected");
            }
        }
    }

    /**
     * 打印二维码 | printTwo
     *
     * @param two 需要打印的二维码
     */
    @Override
    public void printTwo(String two) {
        printTwo(two, null);
    }

    /**
     * 打印二维码 | printTwo
     *
     * @param two      需要打印的二维码
     * @param describe {@link Describe} 描述对象
     */
    @Override
    public void printTwo(String two, Describe describe) {
        WPXUtils.log(TAG, "printTwo");
        if (!TextUtils.isEmpty(two)) {
            // The QR bitmap goes through printBitmap, which ignores a null bitmap and recycles a
            // non-null one afterwards.
            Bitmap bitmap = ZXingCodeCreate.createTwoDCode(two);
            printBitmap(bitmap, describe);
        }
    }

    /**
     * 打印图片 | printImage
     *
     * @param path 图片路径
     */
    @Override
    public void printImage(String path) {
        printImage(path, null);
    }

    /**
     * 打印图片 | printImage
     *
     * @param path     图片路径
     * @param describe {@link Describe} 描述对象
     */
    @Override
    public void printImage(String path, Describe describe) {
        WPXUtils.log(TAG, "printImage");
        if (!TextUtils.isEmpty(path)) {
            // decodeFile returns null for a missing or undecodable file, and printBitmap then
            // skips it silently.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            printBitmap(bitmap, describe);
        }
    }

    /**
     * 打印图片 | printImage
     *
     * @param res     资源
     * @param imgResId 图片resId
     */
    @Override
    public void printImage(Resources res, int imgResId) {
        printImage(res, imgResId, null);
    }

    /**
     * 打印图片 | printImage
     *
     * @param res      资源
     * @param imgResId 图片resId
     * @param describe {@link Describe} 描述对象
     */
    @Override
    public void printImage(Resources res, int imgResId, Describe describe) {
        WPXUtils.log(TAG, "printImage");
        // Resource id 0 is skipped. Any other id is decoded, and a failed decode gives null, which
        // printBitmap ignores.
        if (imgResId != 0) {
            // 加载资源中的图片
            Bitmap bitmap = BitmapFactory.decodeResource(res, imgResId);
            printBitmap(bitmap, describe);
        }
    }

    /**
     * 打印绘制的图片 | printDraw
     *
     * @param name 图片路径
     */
    @Override
    public void printDraw(String name) {
        printDraw(name, null);
    }

    /**
     * 打印绘制的图片 | printDraw
     *
     * @param name     图片路径
     * @param describe {@link Describe} 描述对象
     */
    @Override
    public void printDraw(String name, Describe describe) {
        WPXUtils.log(TAG, "printDraw");
        if (!TextUtils.isEmpty(name)) {
            // Same path as printImage(String, Describe): the file at name is decoded and printed
            // as a bitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(name);
            printBitmap(bitmap, describe);
        }
    }

    /**
     * 打印位图  | printBitmap
     *
     * @param bitmap 需要打印的位图
     */
    @Override
    public void printBitmap(Bitmap bitmap) {
        printBitmap(bitmap, null);
    }

    /**
     * 打印位图 | printBitmap
     *
     * @param bitmap   需要打印的位图
     * @param describe {@link Describe} 描述对象
     */
    @Override
    public synchronized void printBitmap(Bitmap bitmap, Describe describe) {
        WPXUtils.log(TAG, "printBitmap");
        // Does nothing unless the flag is set and the bitmap is non-null; unlike print, the socket
        // itself is not rechecked.
        if (Bean.wbc.isConnection && bitmap != null) {
            try {
                int gravity = 0;
                // Gravity defaults to 0 without a describe and is handed to repairBitmap together
                // with the bitmap.
                if (describe != null) gravity = describe.getGravity();
                // The Describe bytes and a line feed are flushed before any image data, so the
                // settings reach the printer first.
                doDescribeData(describe); // 设置打印参数
                Bean.wbc.outputStream.write(ENTER.getBytes(), 0, ENTER.getBytes().length);
                Bean.wbc.outputStream.flush();
                Bitmap bmp = WPXUtils.repairBitmap(bitmap, gravity);
                // Because isCommon is a false constant, this always runs printBitmapSelf, which
                // also recycles bmp.
                if (isCommon) printBitmapCommon(bmp);
                else printBitmapSelf(bmp);
                if (Bean.wbc.outputStream != null) {
                    Bean.wbc.outputStream.flush();
                    Bean.wbc.outputStream.write(ENTER.getBytes(), 0, ENTER.getBytes().length);
                    Bean.wbc.outputStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                disconnectDevice();
                Log.d(TAG, "break conn!");
            }
            // Runs after both success and an IOException, so the caller's bitmap cannot be used
            // after this call, even if printing failed.
            bitmap.recycle(); // 回收位图
        }
    }

    /**
     * 设置打印参数
     *
     * @param describe {@link Describe} 描述对象
     * @throws IOException 输出流异常
     */
    private void doDescribeData(Describe describe) throws IOException {
        if (describe != null) {
            // Joins ESC_INIT, alignment, optional text size and custom instructions into one
            // buffer and flushes it; a null describe writes nothing. This needs an open
            // outputStream, so callers check the connection first.
            byte[][] d = getDescribe2ByteArray(describe);
            byte[] buf = WPXUtils.sumByteArray(d);
            Bean.wbc.outputStream.write(buf, 0, buf.length); // 设置参数
            Bean.wbc.outputStream.flush();
        }
    }

    /**
     * 打印位图 | printBitmapCommon
     *
     * @param bitmap 需要打印数据的位图
     * @throws IOException 输出流异常 | EPIpe
     */
    private void printBitmapCommon(Bitmap bitmap) throws IOException {
        WPXUtils.log(TAG, "printBitmapCommon");
        // wRada is w over PAGE_WIDTH. At 1 or more, width is capped at PAGE_WIDTH and hh is h
        // divided by wRada, so a bitmap twice PAGE_WIDTH wide gets hh = h / 2. Narrower bitmaps
        // keep w and h.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // 打印宽度最大为384
        float wRada = (1.0f * w) / GeneralAttributes.PAGE_WIDTH;
        int width = wRada >= 1 ? GeneralAttributes.PAGE_WIDTH : w;
        int hh = (int) (wRada >= 1 ? h / wRada : h);
        // 按每块不超过255的高度分块打印
        int size = hh % GeneralAttributes.PAGE_HEIHGT > 0 ? hh / GeneralAttributes.PAGE_HEIHGT + 1
                : hh / GeneralAttributes.PAGE_HEIHGT;
        // size is hh divided by PAGE_HEIHGT and rounded up, and each strip gets the integer share
        // hh / size. For example, hh = 2.5 × PAGE_HEIHGT gives 3 strips of hh / 3 rows each.
        int height = hh / size;
        Log.d(TAG, "w=" + w + ", h=" + h + ", width=" + width + ", height=" + height);
        for (int i = 0; i < size; i++) {
            int y = i * height;
            Log.d(TAG, "x=0, y=" + y);
            // Each strip is cut at row y, converted by decodeBitmap, written only if conversion
            // produced data and a stream exists, and recycled before the next strip.
            Bitmap newB = Bitmap.createBitmap(bitmap, 0, y, width, height, new Matrix(), true);
            Log.d(TAG, "newB.getWidth()=" + newB.getWidth() + ", newB.getHeight()=" + newB.getHeight());
            // 打印位图
            byte[] data = WPXUtils.decodeBitmap(newB);
            if (data != null && Bean.wbc.outputStream != null) {
                Bean.wbc.outputStream.write(data, 0, data.length);
            }
            newB.recycle();
        }
        Bean.wbc.outputStream.write(ENTER.getBytes(), 0, ENTER.getBytes().length);
    }

    /**
     * 打印位图 | printBitmapSelf
     *
     * @param bmp 需要打印数据的位图
     * @throws IOException 输出流异常 | EPIpe
     */
    private synchronized void printBitmapSelf(Bitmap bmp) throws IOException {
        WPXUtils.log(TAG, "printBitmapSelf");
        if (bmp != null) {
            // bytesPerPixel is the byte count divided by the pixel count: 2 for a 16-bit config, 4
            // for ARGB_8888. outbuf holds ROW_BYTES bytes per pixel row, the layout that
            // doPrintBitmap slices into blocks.
            int nlen = bmp.getHeight() * bmp.getWidth();
            int bytesPerPixel = bmp.getByteCount() / nlen;
            int nh = bmp.getHeight();
            byte[] outbuf = new byte[ROW_BYTES * nh];

            // 16-bit pixels are read as shorts for convertToBytes16; other formats are read as raw
            // bytes, and convertToBytes is told the pixel size.
            if (bytesPerPixel == 2) {
                ShortBuffer shortBuffer = ShortBuffer.allocate(nlen * 2);
                bmp.copyPixelsToBuffer(shortBuffer);
                // copyPixelsToBuffer leaves the position after the copied data. flip sets the
                // limit there and the position back to 0; without it, get would start past the
                // data and throw.
                shortBuffer.flip();
                short[] pixels = new short[nlen];
                shortBuffer.get(pixels);
                WPXUtils.convertToBytes16(pixels, outbuf);
            } else {
                ByteBuffer byteBuffer = ByteBuffer.allocate(bmp.getByteCount());
                bmp.copyPixelsToBuffer(byteBuffer);
                byteBuffer.flip();
                byte[] pixels = new byte[bmp.getByteCount()];
                byteBuffer.get(pixels);
                WPXUtils.convertToBytes(pixels, outbuf, bytesPerPixel);
            }
            doPrintBitmap(outbuf, nh);
            // bmp is recycled here, so the bitmap passed in must not be used afterwards.
            bmp.recycle();
        }
    }

    /**
     * 打印位图核心方法 | doPrintBitmap
     *
     * @param bufin   待打印的byte数组
     * @param nHeight  需要打印的高
     * @throws IOException 输出流异常 | EPIPE
     */
    private synchronized void doPrintBitmap(byte[] bufin, int nHeight) throws IOException {
        WPXUtils.log(TAG, "doPrintBitmap");
        // end is the feed instruction built with 64. The last partial block later overwrites
        // end[2] with its own row count.
        byte[] end = WPXUtils.addSuffix2Paper((byte) 64);
        // Each block is 36 dot rows of 48 bytes. For nHeight = 100 this gives nline = 2 full blocks
        // and nLeft = 28 leftover rows.
        int nline = nHeight / BLOCK_ROWS;
        int nLeft = nHeight % BLOCK_ROWS;
        byte[] buf = new byte[BLOCK_BYTES + 8];
        // The header is GS_PRINT_BITMAP followed by ROW_BYTES, 0, BLOCK_ROWS, 0. Its first 8 bytes
        // stay at the front of buf and are reused for every block.
        byte[] head = WPXUtils.addSuffix2Instructions(GeneralAttributes.INSTRUCTIONS_GS_PRINT_BITMAP,
                (byte) ROW_BYTES, (byte) 0, (byte) BLOCK_ROWS, (byte) 0);
        System.arraycopy(head, 0, buf, 0, 8);// 设置头
        if (nline > 0) {
            for (int i = 0; i < nline; i++) {
                // Block i starts at byte i × 1728 of bufin, so bufin must hold at least 48 ×
                // nHeight bytes.
                System.arraycopy(bufin, i * BLOCK_BYTES, buf, 8, BLOCK_BYTES);
                // Each full block writes the whole 1736-byte buf (8 header bytes plus 1728 data
                // bytes), followed by the feed instruction.
                Bean.wbc.outputStream.write(buf);// 打印一块
                Bean.wbc.outputStream.write(end);// 纸移动一行
            }
        }
        // 最后一次打印
        if (nLeft > 0) {
            // For the partial block, buf[6] is set to nLeft and only nLeft × 48 + 8 bytes are
            // written, so stale data from earlier blocks past that length is never sent. With
            // nLeft = 28 this is 1352 bytes.
            buf[6] = (byte) nLeft;
            System.arraycopy(bufin, nline * BLOCK_BYTES, buf, 8, nLeft * ROW_BYTES);
            Bean.wbc.outputStream.write(buf, 0, nLeft * ROW_BYTES + 8);
            // The feed after the last block uses the same row count that was placed in buf[6].
            end[2] = buf[6];
            try {
                // Pauses 100 ms before the final feed; an interrupt only ends the pause early.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Bean.wbc.outputStream.write(end);
        }
        // 正向打印
        Bean.wbc.outputStream.write(GeneralAttributes.INSTRUCTIONS_GS_PRINT2LINE_PRINT);
        Bean.wbc.outputStream.flush();
    }
    //------------------------------function | print--------------------------

    /**
     * 得到蓝牙适配器状态 | getAdapterState
     *
     * @return 蓝牙适配器状态
     */
    @Override
    public int getAdapterState() {
        WPXUtils.log(TAG, "getAdapterState");
        // Returns the adapter's state constant, or -1 when init supplied no adapter.
        if (Bean.wbc.adapter != null) {
            return Bean.wbc.adapter.getState();
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
        return -1;
    }

    /**
     * 根据地址获取设备 | getDeviceByAddress
     *
     * @param address 蓝牙设备地址
     * @return {@link BluetoothDevice} 蓝牙设备
     */
    @Override
    public BluetoothDevice getDeviceByAddress(String address) {
        WPXUtils.log(TAG, "getDeviceByAddress");
        if (Bean.wbc.adapter != null) {
            // getRemoteDevice throws IllegalArgumentException for a malformed address; null is
            // returned only when there is no adapter.
            return Bean.wbc.adapter.getRemoteDevice(address);
        } else {
            WPXUtils.log(TAG, "未初始化！");
        }
        return null;
    }

    /**
     * 48 bytes per row × 36 rows per block = 1728 bytes: the raster blocks that doPrintBitmap
     * sends.
     */
    private static final int ROW_BYTES = 48, BLOCK_ROWS = 36, BLOCK_BYTES = 1728;

}
